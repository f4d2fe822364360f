/*
 * Robolectric tests that drive the app's push receiver only through broadcasts: each test sends an
 * Intent with a JPush action and extras to the application, runs the main looper so the receiver
 * handles it, and then checks either the log lines written under one tag or the last vibration
 * pattern kept by the shadow Vibrator.
 */
package me.notify.notifyinfo3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Sends the broadcast to the manifest-registered receiver and returns its log, one line per entry. */
    private String send(Intent intent) {
        app.sendBroadcast(intent);
        // Broadcasts are queued on the main looper; without idling it the receiver has not run yet
        // and both checks would see nothing.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder log = new StringBuilder();
        // ShadowLog keeps every entry of the current test, so a second send in the same test also
        // returns the first send's lines.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JIGUANG-Example")) {
            // The "E " prefix marks error-level entries, which the malformed-extra test checks
            // for.
            log.append(item.type == Log.ERROR ? "E " : "").append(item.msg).append('\n');
        }
        return log.toString();
    }

    private long[] vibrated() {
        // The shadow keeps only the latest vibrate pattern, so each check sees the most recent
        // send, and null when no pattern was given.
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern();
    }

    private Intent message(String code) {
        return new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").putExtra("cn.jpush.android.MESSAGE", code);
    }

    @Test
    public void customMessageVibratesItsCodesPattern() {
        send(message("11"));
        // Android patterns alternate off and on times in milliseconds, starting with a pause: {0,
        // 100, 600, 100} means start at once, buzz 100, pause 600, buzz 100.
        assertArrayEquals(new long[] {0, 100, 600, 100}, vibrated());
        send(message("29"));
        assertArrayEquals(new long[] {0, 100, 200, 100, 600, 300, 200, 100, 200, 100, 200, 100, 200, 100}, vibrated());
        send(message("35"));
        assertArrayEquals(new long[] {0, 100, 200, 100, 200, 100, 600, 300}, vibrated());
        send(message("41"));
        assertArrayEquals(new long[] {0, 100}, vibrated());
        send(message("51"));
        assertArrayEquals(new long[] {0, 100, 100, 100, 100, 100, 700, 100, 100, 100, 100, 100, 700, 100, 100, 100, 100, 100}, vibrated());
        send(message("52"));
        assertArrayEquals(new long[] {0, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100}, vibrated());
    }

    @Test
    public void unlistedCodeOrNoMessageVibratesNothing() {
        send(message("99"));
        send(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED"));
        // Both sends come before this one check, so null proves that neither of them set a
        // vibration pattern.
        assertNull(vibrated());
    }

    @Test
    public void notificationAndOpenedAreLogged() {
        String log = send(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").putExtra("cn.jpush.android.NOTIFICATION_ID", 7));
        assertTrue(log, log.contains("key:cn.jpush.android.NOTIFICATION_ID, value:7"));
        assertTrue(log, log.contains("[MyReceiver] 接收到推送下来的通知的ID: 7"));
        log = send(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("k", "v"));
        assertTrue(log, log.contains("key:k, value:v"));
        assertTrue(log, log.contains("[MyReceiver] 用户点击打开了通知"));
    }

    @Test
    public void richPushExtraIsLoggedFieldByField() {
        String log = send(new Intent("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK").putExtra("cn.jpush.android.EXTRA", "{\"a\":\"1\",\"b\":2}"));
        // Each JSON field is expected on its own line, with the number 2 shown without quotes,
        // while the raw string still appears in the callback line.
        assertTrue(log, log.contains("key:cn.jpush.android.EXTRA, value: [a - 1]"));
        assertTrue(log, log.contains("key:cn.jpush.android.EXTRA, value: [b - 2]"));
        assertTrue(log, log.contains("RICH PUSH CALLBACK: {\"a\":\"1\",\"b\":2}"));
    }

    @Test
    public void malformedOrEmptyExtraKeepsTheOtherLines() {
        String log = send(new Intent("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK")
                .putExtra("cn.jpush.android.EXTRA", "{broken").putExtra("other", "x"));
        // The parse error must not stop the receiver from logging the remaining extra.
        assertTrue(log, log.contains("E Get message extra JSON error!"));
        assertTrue(log, log.contains("key:other, value:x"));
        log = send(new Intent("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK").putExtra("cn.jpush.android.EXTRA", ""));
        assertTrue(log, log.contains("This message has no Extra data"));
    }

    @Test
    public void connectionStateIsLogged() {
        String log = send(new Intent("cn.jpush.android.intent.CONNECTION").putExtra("cn.jpush.android.CONNECTION_CHANGE", true));
        assertTrue(log, log.contains("key:cn.jpush.android.CONNECTION_CHANGE, value:true"));
        assertTrue(log, log.contains("cn.jpush.android.intent.CONNECTION connected state change to true"));
    }
}
