package com.talbevel.app.uilib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

/**
 * Registered by Home for connectivity changes. It keeps the online flag up to date and, when the
 * connection comes back while a user is logged in, starts a sync.
 */
public class InternetConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean wasOnline = ApplicationUtil.internetOnFlagDoAction;
        boolean online = ApplicationUtil.checkInternetConn(context);
        ApplicationUtil.internetOnFlagDoAction = online;
        if (online && !wasOnline && ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.isEmpty()) {
            ApplicationConstantBase.MANUAL_SYNC_FLAG = true;
            SyncEventManager.getInstance().fireSyncStarted(ApplicationConstantBase.MANUAL_SYNC_FLAG, context);
        }
    }
}
