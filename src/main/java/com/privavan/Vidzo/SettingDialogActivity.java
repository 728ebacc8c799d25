/*
 * Shows the download save folder in a dialog-sized window and lets the user change it with the
 * nononsense FilePickerActivity. The label is always MySuperAppApplication.path plus "/" and the
 * app name, the same folder DownloadService writes into. Change starts the picker for a single
 * selection with folder creation allowed, starting at external storage. onActivityResult stores
 * the pick in the shared static path and refreshes the label. Unlike FilePicker, the screen stays
 * open after a pick and closes only on Cancel.
 */
package com.privavan.Vidzo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.nononsenseapps.filepicker.FilePickerActivity;

import java.util.ArrayList;

public class SettingDialogActivity extends Activity {
    private static final int PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The window is 80% of the screen width, e.g. 1080 px gives 864.
        int width  = (int) (dm.widthPixels*0.8);

        setContentView(R.layout.setting_dialog);
        // Sizing the window after setContentView keeps the width while the height follows the
        // content.
        getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        // A tap outside the window does not close it, so only Cancel finishes the screen.
        setFinishOnTouchOutside(false);
         pathText= findViewById(R.id.path);
        // Shows the folder as it stands before any pick.
        pathText.setText(MySuperAppApplication.path+"/"+getString(R.string.app_name));
        Button change=findViewById(R.id.btnChange);
        Button cancel=findViewById(R.id.btnCancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SettingDialogActivity.this, FilePickerActivity.class);

                i.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);
                i.putExtra("nononsense.intent.ALLOW_CREATE_DIR", true);
                i.putExtra("nononsense.intent.MODE", 1);

                // Configure initial directory by specifying a String.
                // You could specify a String like "/storage/emulated/0/", but that can
                // dangerous. Always use Android's API calls to get paths to the SD-card or
                // internal memory.
                i.putExtra("nononsense.intent.START_PATH", Environment.getExternalStorageDirectory().getPath());

                // Request code 0 is the one onActivityResult checks; any other code or a cancelled
                // pick leaves the path unchanged.
                startActivityForResult(i, 0);

            }
        });
    }

    /**
     * Set in onCreate and rewritten by every branch of onActivityResult.
     */
    TextView pathText;
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            // The multiple-selection extra read from the result picks the branch; in both multiple
            // branches each item overwrites the path, so only the last one counts.
            if (data.getBooleanExtra("android.intent.extra.ALLOW_MULTIPLE", false)) {
                // For JellyBean and above
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    ClipData clip = data.getClipData();

                    if (clip != null) {
                        for (int i = 0; i < clip.getItemCount(); i++) {
                            Uri uri = clip.getItemAt(i).getUri();
                            // Stores the whole URI string, scheme included, unlike the single
                            // branch below.
                            MySuperAppApplication.path = uri.toString();
                            pathText.setText(MySuperAppApplication.path+"/"+getString(R.string.app_name));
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
                            pathText.setText(MySuperAppApplication.path+"/"+getString(R.string.app_name));
                        }
                    }
                }

            }else {
                Uri uri = data.getData();
                MySuperAppApplication.path = uri.getPath();
                pathText.setText(MySuperAppApplication.path+"/"+getString(R.string.app_name));
            }
        }
    }
}
