package com.privavan.Vidzo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.nononsenseapps.filepicker.FilePickerActivity;

import java.util.ArrayList;

/**
 * Activity that opens the directory picker as soon as it starts and stores the picked location in
 * MySuperAppApplication.path; it has no layout of its own.
 */
public class FilePicker extends Activity {
    private static final int PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Intent i = new Intent(this, FilePickerActivity.class);

        i.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);
        i.putExtra("nononsense.intent.ALLOW_CREATE_DIR", true);
        // Mode 1 together with ALLOW_MULTIPLE false means the picker returns a single selection
        // via data.getData().
        i.putExtra("nononsense.intent.MODE", 1);

        // Configure initial directory by specifying a String.
        // You could specify a String like "/storage/emulated/0/", but that can
        // dangerous. Always use Android's API calls to get paths to the SD-card or
        // internal memory.
        i.putExtra("nononsense.intent.START_PATH", Environment.getExternalStorageDirectory().getPath());

        // Request code 0 must match the check in onActivityResult.
        startActivityForResult(i, 0);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            // The multiple-selection branch keeps only the last item, because each pass overwrites
            // MySuperAppApplication.path.
            if (data.getBooleanExtra("android.intent.extra.ALLOW_MULTIPLE", false)) {
                // For JellyBean and above
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    ClipData clip = data.getClipData();

                    if (clip != null) {
                        for (int i = 0; i < clip.getItemCount(); i++) {
                            Uri uri = clip.getItemAt(i).getUri();
                            MySuperAppApplication.path = uri.toString();
                        }
                    }
                    // For Ice Cream Sandwich
                } else {
                    ArrayList<String> paths = data.getStringArrayListExtra
                            ("nononsense.intent.PATHS");

                    if (paths != null) {
                        for (String path: paths) {
                            Uri uri = Uri.parse(path);
                            MySuperAppApplication.path = uri.toString();
                        }
                    }
                }

            }else {
                Uri uri = data.getData();
                MySuperAppApplication.path = uri.getPath();
                Log.e("mutliple path", uri.toString());
            }
        }
        // It has no screen of its own, so it closes once the picker answers.
        finish();
    }
}
