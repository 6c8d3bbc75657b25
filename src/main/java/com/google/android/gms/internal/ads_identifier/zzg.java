/*
 * Client-side proxy implementing zze over a remote IBinder, passing the service's interface
 * descriptor to the superclass constructor. Each method sends a numeric code (6, 2 or 1) through
 * the superclass's a, reads a single value from the returned Parcel and recycles it.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class zzg extends zza implements zze {

    public zzg(IBinder remote) {
        super(remote, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final boolean H() throws RemoteException {
        Parcel parcel = a(6, s());
        boolean reply = zzc.a_6(parcel);
        parcel.recycle();
        return reply;
    }

    @Override
    public final boolean a(boolean limit) throws RemoteException {
        Parcel parcel = s();
        zzc.a(parcel);
        parcel = a(2, parcel);
        boolean reply = zzc.a_6(parcel);
        parcel.recycle();
        return reply;
    }

    @Override
    public final String getId() throws RemoteException {
        Parcel parcel = a(1, s());
        // The string is read before recycle, because a recycled Parcel must not be read again.
        String reply = parcel.readString();
        parcel.recycle();
        return reply;
    }
}
