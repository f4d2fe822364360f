/*
 * Checks that the app's manifest declares PushService with exactly one intent action, and that
 * Robolectric can create and start the service without throwing.
 */
package me.notify.notifyinfo3;

import static org.junit.Assert.assertEquals;

import java.nio.file.Paths;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.manifest.AndroidManifest;
import org.robolectric.manifest.ServiceData;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
    @Test
    public void pushServiceIsDeclaredForTheSdksActionAndStarts() {
        // The manifest path is relative to the working directory, so the test must run from the
        // directory that holds src.
        ServiceData declared = new AndroidManifest(Paths.get("src/main/AndroidManifest.xml"), null, null)
                .getServiceData(PushService.class.getName());
        assertEquals(Collections.singletonList("cn.jiguang.user.service.action"), declared.getActions());
        Robolectric.buildService(PushService.class).create().startCommand(0, 1);
    }
}
