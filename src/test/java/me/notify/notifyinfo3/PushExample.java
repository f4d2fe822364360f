package me.notify.notifyinfo3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;

import java.util.Arrays;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does the push SDK's part and no more. It starts PushService as the SDK does, then
 * sends the one broadcast that the push.* system properties describe to the app's receiver.
 * Run with: mvn -q test -Dtest=PushExample -Dpush.action=cn.jpush.android.intent.MESSAGE_RECEIVED -Dpush.message=11
 */
@RunWith(RobolectricTestRunner.class)
public class PushExample {

    @Test
    public void push() throws InterruptedException {
        // Prints Android log lines to the console as they happen, so a manual run shows the
        // receiver's output.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        // Flags 0 and start id 1.
        Robolectric.buildService(PushService.class).create().startCommand(0, 1);
        System.out.println("PushService created and started");

        // The SDK's broadcasts always carry an extras bundle, even when it is empty.
        Intent intent = new Intent(System.getProperty("push.action")).putExtras(new Bundle());
        putString(intent, "cn.jpush.android.REGISTRATION_ID", "push.regid");
        putString(intent, "cn.jpush.android.MESSAGE", "push.message");
        putString(intent, "cn.jpush.android.EXTRA", "push.extra");
        if (System.getProperty("push.notification") != null) {
            intent.putExtra("cn.jpush.android.NOTIFICATION_ID", Integer.getInteger("push.notification"));
        }
        if (System.getProperty("push.connected") != null) {
            // Boolean.getBoolean is true only for the text "true" in any case; any other value
            // gives false.
            intent.putExtra("cn.jpush.android.CONNECTION_CHANGE", Boolean.getBoolean("push.connected"));
        }

        // Snapshot taken before the broadcast, so only threads started by the receiver are waited
        // for.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        // Waits, 5 s at most, for the request thread that the receiver may have started.
        long deadline = System.currentTimeMillis() + 5000;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Daemon threads are skipped because they may never end and do not keep the JVM alive.
            if (!before.contains(thread) && !thread.isDaemon()) {
                // join(0) would wait forever, so at least 1 ms is passed; once the deadline
                // passes, each remaining thread gets only 1 ms.
                thread.join(Math.max(1, deadline - System.currentTimeMillis()));
            }
        }

        long[] pattern = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern();
        System.out.println(pattern == null ? "no vibration" : "vibrated " + Arrays.toString(pattern));
    }

    /**
     * An unset property leaves the extra out entirely instead of putting in null.
     */
    private static void putString(Intent intent, String extra, String property) {
        if (System.getProperty(property) != null) {
            intent.putExtra(extra, System.getProperty(property));
        }
    }
}
