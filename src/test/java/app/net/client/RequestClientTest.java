package app.net.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class RequestClientTest {

    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = GameServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void getAndPostReachTheServer() throws Exception {
        RequestClient client = new RequestClient();

        HttpResult got = client.get(server.url() + "/config");
        assertEquals(200, got.getStatusCode());
        assertEquals("{}", got.getResponseBody());

        HttpResult posted = client.postBody(server.url() + "/report", "level=3");
        assertEquals(200, posted.getStatusCode());

        HttpResult bytes = HttpClientManager.getInstance().postBytes(server.url() + "/upload", new byte[]{1, 2});
        assertArrayEquals("{}".getBytes(StandardCharsets.UTF_8), bytes.getBody());

        final AtomicReference<HttpResult> async = new AtomicReference<>();
        client.postAsync(server.url() + "/event", "e=1", new RequestClient.ResponseCallback() {
            @Override
            public void onResponse(HttpResult response) {
                async.set(response);
            }
        });
        for (int i = 0; i < 100 && async.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(200, async.get().getStatusCode());

        assertEquals("[GET /config, POST /report level=3, POST /upload \u0001\u0002, POST /event e=1]",
                server.requests.toString());
    }

    @Test
    public void failedRequestsGiveErrorCodes() throws Exception {
        String closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
        // a failed call keeps the result's default status, which callers read as "not 200"
        assertEquals(500, new RequestClient().get(closed).getStatusCode());

        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<HttpResult> async = new AtomicReference<>();
        HttpClientManager.getInstance().getAsync(closed, null, new RequestClient.ResponseCallback() {
            @Override
            public void onResponse(HttpResult response) {
                async.set(response);
                done.countDown();
            }
        }, "");
        done.await(10, TimeUnit.SECONDS);
        assertEquals(HttpClientManager.errorCode, async.get().getStatusCode());
    }
}
