/*
 * Binder interface of three remote calls returning booleans or a string; each may throw
 * RemoteException.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IInterface;
import android.os.RemoteException;

public interface zze extends IInterface {
    boolean H() throws RemoteException;

    boolean a(boolean limit) throws RemoteException;

    String getId() throws RemoteException;
}
