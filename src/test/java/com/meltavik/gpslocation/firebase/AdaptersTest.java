/*
 * Robolectric tests of the two RecyclerView adapters; each test builds one item, checks its
 * caption and taps its image. For the first adapter, the image is fetched over HTTP from a local
 * server that serves the app's compass.png, and a tap both reports the position and opens the
 * item's link. The second adapter only reports the tap. Taps land in a list that the tests pass as
 * the adapters' callback.
 */
package com.meltavik.gpslocation.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavik.gpslocation.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /**
     * Receives positions from the adapters' tap callback; JUnit makes a new instance per test, so
     * each test gets an empty list.
     */
    private final List<Integer> taps = new ArrayList<>();

    /**
     * Hosts the adapter in a RecyclerView inside a throwaway activity; the looper idle lets it lay
     * out, so the first item view exists.
     */
    private View firstItem(RecyclerView.Adapter<?> adapter) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setAdapter(adapter);
        activity.setContentView(recycler);
        shadowOf(Looper.getMainLooper()).idle();
        return recycler.getChildAt(0);
    }

    @Test
    public void itemShowsItsLoadedImageAndCaptionAndATapOpensItsLink() throws Exception {
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/compass.png"));
        // Port 0 lets the system pick a free port on the loopback interface, and the port is read
        // back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/app.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(png);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.png";
            Gps_ImageUp_Info info = new Gps_ImageUp_Info(0, "Compass", url, "market://details?id=compass", "1");
            View item = firstItem(new Gps_Recycler_Adapter(RuntimeEnvironment.getApplication(), Collections.singletonList(info), taps::add));
            assertEquals("Compass", ((TextView) item.findViewById(R.id.ImageNameTextView)).getText().toString());
            ImageView image = item.findViewById(R.id.imageView);
            // Up to 200 rounds of 25 ms, about 5 s. The sleep lets the download and batching
            // threads progress in real time, and idleFor runs what they post to the main looper.
            for (int i = 0; i < 200 && image.getDrawable() == null; i++) {
                // Picasso batches its results on its own thread for 200 ms of the system clock.
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            }
            assertNotNull(image.getDrawable());
            // The image is tapped inside try, while the server still runs; finally stops the
            // server before the checks, whatever happens.
            image.performClick();
        } finally {
            server.stop(0);
        }
        // The tap reports position 0 and starts ACTION_VIEW on the item's link.
        assertEquals(List.of(0), taps);
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=compass", view.getDataString());

        // With no image URL and no link, a tap still reports its position but starts nothing.
        Gps_ImageUp_Info noLink = new Gps_ImageUp_Info(1, "Compass", null, null, "1");
        firstItem(new Gps_Recycler_Adapter(RuntimeEnvironment.getApplication(), Collections.singletonList(noLink), taps::add))
                .findViewById(R.id.imageView).performClick();
        assertEquals(List.of(0, 0), taps);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void itemOfTheSecondAdapterOnlyReportsATap() {
        Gps_ImageUp_Info info = new Gps_ImageUp_Info("Compass", null);
        View item = firstItem(new Gps_Recycler_Adapter1(RuntimeEnvironment.getApplication(), Collections.singletonList(info), taps::add));
        assertEquals("Compass", ((TextView) item.findViewById(R.id.ImageNameTextView)).getText().toString());
        // This adapter's tap reports position 0 and starts no activity.
        item.findViewById(R.id.imageView).performClick();
        assertEquals(List.of(0), taps);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
