/*
 * Runs DownloadService from the player's Download button. download taps the button and takes the
 * service intent it started. It swaps the intent's receiver for one that records the notifications
 * at each progress report and then forwards the report to the player's receiver. It then runs
 * onHandleIntent on the test thread and drains the main looper, so the dialog and any toast
 * reflect the final report. One test saves a served file and compares its bytes; the other asks
 * for a file the server lacks.
 */
package com.privavan.Vidzo.Service;

import static com.privavan.Vidzo.Launch.useGraphApi;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;

import com.privavan.Vidzo.MySuperAppApplication;
import com.privavan.Vidzo.R;
import com.privavan.Vidzo.Videos.VideoPlayActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    private final NotificationManager notifications = (NotificationManager) RuntimeEnvironment
            .getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    /** What the notification said each time progress reached the player. */
    private final List<String> shown = new ArrayList<>();

    /** Taps Download in the player of url, runs the service that the tap started, returns the dialog. */
    private ProgressDialog download(String url) {
        // The intent carries only the source extra, as a tapped row's intent would.
        VideoPlayActivity player = Robolectric
                .buildActivity(VideoPlayActivity.class, new Intent().putExtra("source", url)).setup().get();
        player.findViewById(R.id.download).performClick();
        // Robolectric records the startService call instead of running the service.
        Intent started = shadowOf(player).getNextStartedService();
        assertEquals(url, started.getStringExtra("url"));
        // The player's own DownloadReceiver, kept so that every report still reaches its dialog.
        final ResultReceiver receiver = started.getParcelableExtra("receiver");
        // With a null handler, onReceiveResult runs on the sending thread, here the test thread,
        // at the moment the service reports.
        started.putExtra("receiver", new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                for (Notification n : shadowOf(notifications).getAllNotifications()) {
                    // Every notification present during a report must be ongoing, so it can't be
                    // swiped away mid-download.
                    assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
                    shown.add(n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
                            + n.extras.getCharSequence(Notification.EXTRA_TEXT));
                }
                // The player's receiver posts to the main looper, so its effect is delayed until
                // the idle below.
                receiver.send(resultCode, resultData);
            }
        });
        // Called directly, so the whole download finishes before this returns.
        Robolectric.setupService(DownloadService.class).onHandleIntent(started);
        shadowOf(Looper.getMainLooper()).idle();
        return (ProgressDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void downloadSavesTheVideoIntoTheSaveFolderWithProgress() throws Exception {
        ProgressDialog dialog = download(useGraphApi() + "10156100000000004.mp4");
        // The file is saved under the path and "Vidzo"; exactly one file must be there.
        File[] saved = new File(MySuperAppApplication.path, "Vidzo").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".mp4"));
        // The saved file must match the served file byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/graph-api/10156100000000004.mp4")),
                Files.readAllBytes(saved[0].toPath()));
        assertEquals(100, dialog.getProgress());
        assertFalse(dialog.isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("Vidzo download: 100% complete", shown.get(shown.size() - 1));
        // Although the last report showed 100% complete, nothing stays active, so the service
        // removes its notification when it ends.
        assertEquals(0, notifications.getActiveNotifications().length);
    }

    @Test
    public void aFileTheServerLacksEndsTheProgressAsFailedAndLeavesNoNotification() throws Exception {
        ProgressDialog dialog = download(useGraphApi() + "missing.mp4");
        assertFalse(dialog.isShowing());
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        // No notification was present at any report, so the missing file fails before any progress
        // notification is posted.
        assertTrue(shown.isEmpty());
        assertEquals(0, notifications.getActiveNotifications().length);
    }
}
