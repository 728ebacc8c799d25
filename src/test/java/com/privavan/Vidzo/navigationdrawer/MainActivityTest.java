/*
 * Drives MainActivity and its HomeFragment under Robolectric against the local Graph API server.
 * browse points graph_url at the server, starts the activity and waits for the fetch; startOffline
 * removes the active network first. The tests cover the full list and the saved latestVideoId,
 * case-insensitive search, and the OnlyNew and AddedVideos extras. They also cover closing the
 * loading dialog after a failed fetch, the offline alert, which ids may become the latest, and
 * playing a tapped row.
 */
package com.privavan.Vidzo.navigationdrawer;

import static com.privavan.Vidzo.Launch.awaitFetch;
import static com.privavan.Vidzo.Launch.descriptions;
import static com.privavan.Vidzo.Launch.useGraphApi;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.VideoView;

import com.privavan.Vidzo.R;
import com.privavan.Vidzo.Videos.VideoPlayActivity;
import com.privavan.Vidzo.navigationdrawer.Fragment.HomeFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Expected descriptions in list order; the last row binds an empty description.
     */
    private static final List<String> ALL = asList("Sunrise over the forest", "City lights at night",
            "Forest stream in spring", "Waves on the beach", "Snow in the mountains", "");

    private MainActivity main;

    private RecyclerView browse() throws Exception {
        useGraphApi();
        main = Robolectric.setupActivity(MainActivity.class);
        awaitFetch();
        return (RecyclerView) main.findViewById(R.id.recycler_view);
    }

    private MainActivity startOffline() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network makes ConnectionDetector report offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        browse();
        return main;
    }

    @Test
    public void browseListsTheVideosOfEveryPageAndKeepsTheNewestId() throws Exception {
        assertEquals(ALL, descriptions(browse()));
        assertEquals(10156100000000005L,
                PreferenceManager.getDefaultSharedPreferences(main).getLong("latestVideoId", 0));
    }

    @Test
    public void searchKeepsTheRowsWhoseDescriptionHoldsTheTextInAnyCase() throws Exception {
        RecyclerView list = browse();
        EditText searchBox = (EditText) main.findViewById(R.id.search_box);
        // An upper-case query still matches lower-case text; the filter applies as the text
        // changes, with no looper idle needed.
        searchBox.setText("FOREST");
        assertEquals(asList("Sunrise over the forest", "Forest stream in spring"), descriptions(list));
        // Clearing the box brings back every row.
        searchBox.setText("");
        assertEquals(ALL, descriptions(list));
    }

    @Test
    public void onlyNewListsTheAddedVideosOfTheFirstPage() throws Exception {
        useGraphApi();
        // The extras ride on the activity's launching intent, so setupActivity's bare intent can't
        // be used.
        main = Robolectric.buildActivity(MainActivity.class, new Intent()
                .putExtra("OnlyNew", true).putExtra("AddedVideos", 1)).setup().get();
        awaitFetch();
        assertEquals(asList("Sunrise over the forest"),
                descriptions((RecyclerView) main.findViewById(R.id.recycler_view)));
    }

    @Test
    public void aFailedFetchClosesTheLoadingDialog() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("graph_url", useGraphApi() + "none/").commit();
        main = Robolectric.setupActivity(MainActivity.class);
        awaitFetch();
        // The latest dialog is the loading dialog, so it must have been shown and then closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void offlineWarnsAndFetchesNothing() throws Exception {
        startOffline();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // No adapter was set, so nothing was listed.
        assertNull(((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter());
    }

    @Test
    public void onlyALargerNumericIdBecomesTheLatest() throws Exception {
        // Offline, so no fetch writes latestVideoId before these calls.
        HomeFragment home = (HomeFragment) startOffline().getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        // 200 is accepted and saved; 100 is smaller and "abc" isn't a number, so both are refused
        // and 200 stays.
        assertTrue(home.UpdateLatestVideoId("200"));
        assertFalse(home.UpdateLatestVideoId("100"));
        assertFalse(home.UpdateLatestVideoId("abc"));
        assertEquals(200, PreferenceManager.getDefaultSharedPreferences(main).getLong("latestVideoId", 0));
    }

    @Test
    public void tappingARowPlaysItsVideo() throws Exception {
        String graphUrl = useGraphApi();
        // Robolectric only records the intent that a click on the second row starts, so it is
        // built into a player below.
        browse().findViewHolderForAdapterPosition(1).itemView.performClick();
        VideoPlayActivity player = Robolectric
                .buildActivity(VideoPlayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        // The player must load that row's source URL and start playback on create.
        assertEquals(graphUrl + "10156100000000004.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
