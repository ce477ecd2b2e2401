package com.velvalix.frame.diandu;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.velvalix.frame.diandu.config.ApiConstants;
import com.velvalix.frame.diandu.http.HttpClientFactory;

import com.velvalix.frame.diandu.event.PlayInfoEvent;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stub.server.StandInServer;

/**
 * Base of the screen tests: the host's settings of a logged-in user, the stand-in server, the
 * microphone granted.
 */
public abstract class ServerTest {
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer(StandInServer.defaultData());
        HttpClientFactory.setBaseUrl(server.start());
        ApiConstants.userId = "u1";
        ApiConstants.token = "t1";
        ApiConstants.appKey = "k1";
        ApiConstants.isTest = false;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lets real time pass for the app's threads, running the main looper along. */
    protected static void waitFor(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
    }

    /** The host app, hearing the evaluations' results. */
    public static class Host {
        public final List<String> playInfo = new ArrayList<>();

        @Subscribe
        public void on(PlayInfoEvent event) {
            playInfo.add(event.getJson());
        }
    }
}
