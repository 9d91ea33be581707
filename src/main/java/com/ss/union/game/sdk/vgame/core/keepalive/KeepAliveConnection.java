/*
 * Keeps a binding to a keep-alive service in a companion package and reports whether that binder
 * is still alive. bindService picks the target package, starts the service, then binds with this
 * object as the connection. The service callbacks set or clear the held binder, and isBinderAlive
 * reads it. unBindService releases the binding only when the caller says a connection was made.
 */
package com.ss.union.game.sdk.vgame.core.keepalive;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

public class KeepAliveConnection implements ServiceConnection {
    /**
     * Set in onServiceConnected and cleared on disconnect or unbind; null means there is no usable
     * binding.
     */
    private IBinder iBinderService;

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        iBinderService = service;
        KeepAliveLogger.log("onServiceConnected");
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        iBinderService = null;
        KeepAliveLogger.log("onServiceDisconnected");
    }

    @Override
    public void onBindingDied(ComponentName name) {
        KeepAliveLogger.log("onBindingDied");
    }

    /**
     * Any throwable from the binder check counts as dead, so callers get false instead of an
     * exception.
     */
    public boolean isBinderAlive() {
        try {
            return iBinderService != null && iBinderService.isBinderAlive();
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * 绑定远程进程服务
     */
    public boolean bindService(Context context) {
        // A host whose own package is the first companion name targets the 64 package; every other
        // host targets the first package.
        String packageName = KeepAliveUtils.isHavefunPackage(context.getPackageName()) ? KeepAliveUtils.getHavefun64Package() : KeepAliveUtils.getHavefunPackage();
        ComponentName serviceComponent = new ComponentName(packageName, "com.bd.ad.mira.keepalive.KeepAliveService");
        Intent intent = new Intent();
        intent.setComponent(serviceComponent);

        // A failed start is only printed, so the bind below is still attempted.
        try {
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result only says whether the bind request was accepted; the binder itself arrives
        // later in onServiceConnected.
        return context.bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    /**
     * connectionState guards the call because unbinding a connection that was never bound throws
     * IllegalArgumentException.
     */
    public void unBindService(Context context, boolean connectionState) {
        if (connectionState) {
            context.unbindService(this);
            iBinderService = null;
        }
    }
}
