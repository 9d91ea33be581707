/*
 * Robolectric tests for the keep-alive pieces: binding the companion service, falling back to
 * launching a companion activity, picking the 64-bit companion package, unbinding, and the ARM
 * library check on an APK. Each test starts from a cleared KeepAliveManager singleton. The second
 * test runs its steps in order on one manager, so each step builds on the shadow state the earlier
 * steps left.
 */
package com.ss.union.game.sdk.vgame.core.keepalive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Binder;
import android.os.Looper;

import com.wy.llxxdzz.mmy.MainActivity;
import com.wy.llxxdzz.mmy.MainActivityTest;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveTest {
    /**
     * Action of the companion activity that the fallback starts; the test checks it on each
     * started activity.
     */
    private static final String ACTION = "com.sample.server.action.KEEPALIVE_ACTIVITY";
    /**
     * The companion service component; it is used both to hand the bind a binder and to make
     * binding fail.
     */
    private final ComponentName service = new ComponentName("com.playgame.havefun", "com.bd.ad.mira.keepalive.KeepAliveService");
    private Application app;

    @Before
    public void freshProcess() throws Exception {
        // Clearing the static instance makes getInstance build a new manager from this test's
        // context.
        MainActivityTest.reset(KeepAliveManager.class, "instance", null);
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void appStartBindsCompanionService() {
        // Registers a binder for the companion service so that a bind from the app reports a
        // connected service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(service), service, new Binder());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Service connection callbacks are posted to the main looper; idling runs them before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(KeepAliveManager.getInstance(activity).isConnectionAlive());
    }

    @Test
    public void fallbacksAndPackageRules() throws Exception {
        KeepAliveManager manager = KeepAliveManager.getInstance(app);
        assertTrue(manager.tryBindService());
        // The connection from the first successful bind is kept so that a disconnect can be sent
        // to it by hand.
        ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);

        // From here on the service cannot be bound, so startKeepAlive has only the activity path
        // left.
        shadowOf(app).declareComponentUnbindable(service);
        // No activity resolves yet, so both paths fail and the call returns false.
        assertFalse(manager.startKeepAlive());
        ResolveInfo companion = new ResolveInfo();
        companion.activityInfo = new ActivityInfo();
        companion.activityInfo.packageName = "com.playgame.havefun";
        companion.activityInfo.name = "com.playgame.havefun.KeepAliveActivity";
        Intent launch = new Intent(ACTION).setPackage("com.playgame.havefun").addCategory(Intent.CATEGORY_DEFAULT);
        // Resolution matches this exact intent (action, package and default category), so the
        // fallback's launch intent now finds the companion activity.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launch, companion);
        assertTrue(manager.startKeepAlive());
        assertEquals(ACTION, shadowOf(app).getNextStartedActivity().getAction());
        // A dropped service connection starts the keep-alive activity again, as the next assertion
        // shows.
        connection.onServiceDisconnected(service);
        assertEquals(ACTION, shadowOf(app).getNextStartedActivity().getAction());

        // Clearing first makes the next started service the one from this bind.
        shadowOf(app).clearStartedServices();
        // A context that reports the companion's own package makes the connection target the
        // package with the 64 suffix.
        new KeepAliveConnection().bindService(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.playgame.havefun";
            }
        });
        assertEquals("com.playgame.havefun64", shadowOf(app).getNextStartedService().getComponent().getPackageName());

        // With false, nothing is unbound, so no connection shows up as unbound.
        new KeepAliveConnection().unBindService(app, false);
        assertTrue(shadowOf(app).getUnboundServiceConnections().isEmpty());

        // An APK with an armeabi-v7a library counts as having ARM libs; one with only an x86_64
        // library counts as having none.
        assertFalse(KeepAliveUtils.hasNoArmLibs(zip("lib/armeabi-v7a/libgame.so")));
        assertTrue(KeepAliveUtils.hasNoArmLibs(zip("lib/x86_64/libgame.so")));
    }

    /**
     * Writes a one-entry zip holding a single byte to a temp file that is deleted when the JVM
     * exits.
     */
    private static File zip(String entry) throws Exception {
        File file = File.createTempFile("app", ".apk");
        file.deleteOnExit();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry(entry));
            out.write(1);
            out.closeEntry();
        }
        return file;
    }
}
