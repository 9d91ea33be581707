/*
 * A process-wide singleton that keeps a link to the companion keep-alive package. startKeepAlive
 * first tries to bind its service and, if the bind is refused, opens its keep-alive activity
 * instead. The shared connection overrides the disconnect callback, so losing the service also
 * launches that activity. Only the application context is kept.
 */
package com.ss.union.game.sdk.vgame.core.keepalive;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class KeepAliveManager {
    private static KeepAliveManager instance;
    private final Context context;
    /**
     * After the base class clears the binder, a disconnect relaunches the companion activity.
     */
    private KeepAliveConnection connection = new KeepAliveConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            super.onServiceDisconnected(name);
            launchActivity();
        }
    };

    private KeepAliveManager(Context context) {
        this.context = context;
    }

    /**
     * The first caller's context sets the stored application context; later calls return the same
     * instance whatever their argument.
     */
    public static KeepAliveManager getInstance(Context context) {
        if (instance == null) {
            synchronized (KeepAliveManager.class) {
                if (instance == null) {
                    instance = new KeepAliveManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Returns true when either the bind request or the fallback activity launch succeeded.
     */
    public boolean startKeepAlive() {
        boolean status = bindService();
        if (!status) {
            return launchActivity();
        }
        return status;
    }

    public boolean tryBindService() {
        return bindService();
    }

    public boolean isConnectionAlive() {
        return connection != null && connection.isBinderAlive();
    }

    /**
     * Chooses the target package by the same rule as KeepAliveConnection.bindService. Returns
     * false when no activity in that package handles the action, or when starting it throws.
     */
    public boolean launchActivity() {
        KeepAliveLogger.log("start launch Activity");
        String packageName = KeepAliveUtils.isHavefunPackage(context.getPackageName()) ? KeepAliveUtils.getHavefun64Package() : KeepAliveUtils.getHavefunPackage();
        Intent intent = new Intent();
        intent.setPackage(packageName);
        intent.setAction("com.sample.server.action.KEEPALIVE_ACTIVITY");
        // NEW_TASK is required because the stored context is the application context, not an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Resolving first means a missing package gives false rather than
            // ActivityNotFoundException.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Any throwable, such as a SecurityException, becomes false so that startKeepAlive falls back
     * to the activity.
     */
    private boolean bindService() {
        KeepAliveLogger.log("start bind Service");
        try {
            return connection.bindService(context);
        } catch (Throwable t) {
            return false;
        }
    }
}
