/*
 * Tests ServerHelper's HTTP calls against a MockWebServer bound to the host and port named by the
 * notify.server system property, so requests aimed at the app's server land on it. Responses are
 * queued before each call and handed out in order. Results come back through a callback that feeds
 * a blocking queue, which the tests poll with a timeout.
 */
package me.notify.notifyinfo3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.net.InetAddress;
import java.net.URI;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's server is a MockWebServer at the loopback address that surefire's notify.server names. */
@RunWith(RobolectricTestRunner.class)
public class ServerHelperTest {
    /**
     * JUnit makes a new instance per test, so every test gets its own server and result queue; the
     * port is reused, hence the shutdown after each test.
     */
    private final MockWebServer server = new MockWebServer();
    private final BlockingQueue<String> results = new LinkedBlockingQueue<>();
    private final ServerHelper.Callback callback = new ServerHelper.Callback() {
        @Override
        public void onListener(String result) {
            results.add(result);
        }
    };

    @Before
    public void startServer() throws Exception {
        // notify.server must be set to a URI with a host and a port.
        URI uri = URI.create(System.getProperty("notify.server"));
        server.start(InetAddress.getByName(uri.getHost()), uri.getPort());
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private RecordedRequest register(String regId) throws InterruptedException {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("cn.jpush.android.intent.REGISTRATION").putExtra("cn.jpush.android.REGISTRATION_ID", regId));
        shadowOf(Looper.getMainLooper()).idle();
        // takeRequest gives null after 3 s without a request, which is how the empty-ID test shows
        // that nothing was sent.
        return server.takeRequest(3, TimeUnit.SECONDS);
    }

    @Test
    public void registrationBroadcastSendsTheIdToTheServer() throws Exception {
        server.enqueue(new MockResponse().setBody("ok"));
        RecordedRequest request = register("1a0018970a");
        assertEquals("GET", request.getMethod());
        assertEquals("/save?regID=1a0018970a", request.getPath());
    }

    @Test
    public void emptyRegistrationIdSendsNothing() throws Exception {
        assertNull(register(""));
    }

    @Test
    public void getBaseUrlHandsOnTheBodyOrEmptyOnErrorStatus() throws Exception {
        server.enqueue(new MockResponse().setBody("saved"));
        // The two responses are used in request order: the first call gets "saved", and the second
        // gets the 500, so its callback receives an empty string rather than the body "failed".
        server.enqueue(new MockResponse().setResponseCode(500).setBody("failed"));
        ServerHelper.getInstance().getBaseUrl("id1", callback);
        assertEquals("saved", results.poll(5, TimeUnit.SECONDS));
        ServerHelper.getInstance().getBaseUrl("id2", callback);
        assertEquals("", results.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void getLocationPostsTheFormAndHandsOnTheReply() throws Exception {
        server.enqueue(new MockResponse().setBody("31.2304,121.4737"));
        server.enqueue(new MockResponse().setResponseCode(404));
        ServerHelper.getInstance().getLocation("alice", "2026-12-12 08:00", callback);
        assertEquals("31.2304,121.4737", results.poll(5, TimeUnit.SECONDS));
        // The first recorded request is the alice POST, which has already finished, so no timeout
        // is needed.
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/location", request.getPath());
        // The form is URL-encoded: the space in the time becomes %20 and the colon %3A.
        assertEquals("user=alice&time=2026-12-12%2008%3A00", request.getBody().readUtf8());
        ServerHelper.getInstance().getLocation("bob", "2026-12-12 08:00", callback);
        assertEquals("", results.poll(5, TimeUnit.SECONDS));
    }
}
