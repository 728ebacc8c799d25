/*
 * Helpers and a smoke test that drive the app under Robolectric against a local Graph API HTTP
 * server. useGraphApi starts the server once per JVM and stores its base URL under "graph_url" in
 * the default shared preferences, so it must run before an activity starts fetching. awaitFetch
 * then waits for that fetch and drains the main looper, after which descriptions can bind rows.
 * start launches the manifest's launcher activity, prints the descriptions, waits for the
 * thumbnails and draws the window into a PNG.
 */
package com.privavan.Vidzo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import graphapi.GraphApi;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its launcher does, against the Graph API stand-in, prints the listed videos
 * and saves a screenshot to target/launch.png: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class Launch {
    /**
     * Static, so every test in the JVM reuses the one server.
     */
    private static HttpServer graphApi;

    /** Starts the Graph API stand-in once and points the app's "graph_url" setting at it. */
    public static String useGraphApi() throws IOException {
        if (graphApi == null) {
            graphApi = GraphApi.start(0);
        }
        // Built from the port the server reports, not from the argument passed to start.
        String url = "http://127.0.0.1:" + graphApi.getAddress().getPort() + "/";
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("graph_url", url).commit();
        return url;
    }

    /** Waits until the fetch that HomeFragment started has ended, and shows what it published. */
    public static void awaitFetch() throws InterruptedException {
        CountDownLatch fetched = new CountDownLatch(1);
        // The serial executor runs its tasks one at a time in order, so this countdown runs only
        // after a fetch queued on it earlier has finished; a fetch run elsewhere would not be
        // waited for.
        AsyncTask.SERIAL_EXECUTOR.execute(fetched::countDown);
        // The test fails if the fetch hasn't ended within 30 seconds.
        assertTrue(fetched.await(30, TimeUnit.SECONDS));
        // Runs onPostExecute and anything else posted to the main looper, so the adapter is in
        // place before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The descriptions of the list's rows, as its adapter binds them. */
    public static List<String> descriptions(RecyclerView list) {
        List<String> descriptions = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        // A null adapter, as when nothing was fetched, gives an empty list.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // A fresh holder is created and bound for each position instead of reading on-screen
            // children, so rows outside the visible area are included too.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            descriptions.add(((TextView) row.itemView.findViewById(R.id.description)).getText().toString());
        }
        return descriptions;
    }

    @Test
    public void start() throws Exception {
        useGraphApi();
        Context context = RuntimeEnvironment.getApplication();
        // The main activity is found through the manifest's launcher intent rather than by class
        // name.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> main =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup creates, starts and resumes the activity and makes its window visible, so the list
        // gets laid out.
        Activity activity = Robolectric.buildActivity(main, launcher).setup().get();
        awaitFetch();

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        for (String description : descriptions(list)) {
            System.out.println(description);
        }
        // Glide loads the thumbnails on threads of its own.
        for (int i = 0; i < 100 && !thumbnailsShown(list); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View screen = activity.getWindow().getDecorView();
        // The bitmap matches the window's size; native graphics mode makes draw produce real
        // pixels.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            // Quality 100 has no effect for PNG, which is lossless.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/launch.png");
    }

    private static boolean thumbnailsShown(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((ImageView) list.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                return false;
            }
        }
        // An empty list counts as not shown, so the wait keeps polling until rows exist.
        return list.getChildCount() > 0;
    }
}
