/*
 * Plays the URL from the "source" extra in a VideoView with media controls as soon as the activity
 * is created. Download shows a non-cancelable horizontal progress dialog and starts
 * DownloadService with the same URL and a DownloadReceiver. The service reports back through that
 * receiver, which moves the bar and, at 100, closes the dialog and shows a toast if the failed
 * flag is set.
 */
package com.privavan.Vidzo.Videos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.privavan.Vidzo.R;
import com.privavan.Vidzo.Service.DownloadService;

/**
 * Plays the video whose source comes in the "source" extra; Download saves it through
 * DownloadService and shows the progress that comes back.
 */
public class VideoPlayActivity extends Activity {

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        final String source = getIntent().getStringExtra("source");

        VideoView videoView = findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(source));
        videoView.start();

        findViewById(R.id.download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = new ProgressDialog(VideoPlayActivity.this);
                progressDialog.setMessage(getString(R.string.download_ticker));
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // Back and outside taps can't close it, so it stays until a report of 100 arrives.
                progressDialog.setCancelable(false);
                progressDialog.show();

                Intent intent = new Intent(VideoPlayActivity.this, DownloadService.class);
                intent.putExtra("url", source);
                // The Handler is created here on the main thread, so onReceiveResult runs there
                // and may touch the dialog.
                intent.putExtra("receiver", new DownloadReceiver(new Handler()));
                startService(intent);
            }
        });
    }

    /**
     * Moves the dialog's bar with each progress bundle and closes it at 100, telling a failure.
     */
    private class DownloadReceiver extends ResultReceiver {

        DownloadReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Result codes other than UPDATE_PROGRESS are ignored.
            if (resultCode == DownloadService.UPDATE_PROGRESS) {
                int progress = resultData.getInt("progress");
                progressDialog.setProgress(progress);
                // 100 ends the download whether it succeeded or not; the failed flag tells which.
                if (progress == 100) {
                    progressDialog.dismiss();
                    if (resultData.getBoolean("failed")) {
                        Toast.makeText(VideoPlayActivity.this, R.string.download_failed,
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }
}
