/*
 * Checks the save-folder setting. SettingDialogActivity, opened from MainActivity's Settings item,
 * shows path + "/Vidzo", and its Change button asks FilePickerActivity for a folder, starting at
 * external storage. An OK result carrying a folder URI replaces MySuperAppApplication.path and the
 * label; a cancelled pick changes neither, and Cancel finishes the activity. FilePicker is checked
 * to make the same request on start, store the pick and finish.
 */
package com.privavan.Vidzo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.nononsenseapps.filepicker.FilePickerActivity;
import com.privavan.Vidzo.navigationdrawer.MainActivity;
import com.privavan.Vidzo.navigationdrawer.Utils.Constant;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class SettingDialogActivityTest {
    /**
     * Only passed on as a URI; the folder is never created.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "My Movies");

    /** Asserts that activity asked FilePickerActivity for a folder from external storage, and answers it. */
    private static void answerPick(Activity activity, int resultCode, Intent result) {
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FilePickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(Environment.getExternalStorageDirectory().getPath(),
                pick.intent.getStringExtra("nononsense.intent.START_PATH"));
        // Delivers the result to onActivityResult as if the picker had returned it.
        shadowOf(activity).receiveResult(pick.intent, resultCode, result);
    }

    private SettingDialogActivity openSettings() throws Exception {
        // The graph URL is set first, so the MainActivity launched to reach Settings fetches from
        // the local server.
        Launch.useGraphApi();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(main).clickMenuItem(Constant.MENU_SETTINGS);
        // Robolectric only records the intent the menu item started, so it is built into a running
        // activity here.
        return Robolectric.buildActivity(SettingDialogActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
    }

    @Test
    public void settingsShowsAndChangesTheSaveFolder() throws Exception {
        SettingDialogActivity settings = openSettings();
        TextView label = settings.findViewById(R.id.path);
        assertEquals(MySuperAppApplication.path + "/Vidzo", label.getText().toString());

        settings.findViewById(R.id.btnChange).performClick();
        answerPick(settings, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(folder)));
        // The picked folder becomes the new parent, and the label appends /Vidzo to it again.
        assertEquals(folder.getPath(), MySuperAppApplication.path);
        assertEquals(folder.getPath() + "/Vidzo", label.getText().toString());

        settings.findViewById(R.id.btnCancel).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aCancelledPickKeepsTheFolder() throws Exception {
        SettingDialogActivity settings = openSettings();
        String path = MySuperAppApplication.path;
        settings.findViewById(R.id.btnChange).performClick();
        // A cancelled result with null data must leave both the path and the label as they were.
        answerPick(settings, Activity.RESULT_CANCELED, null);
        assertEquals(path, MySuperAppApplication.path);
        assertEquals(path + "/Vidzo", ((TextView) settings.findViewById(R.id.path)).getText().toString());
    }

    @Test
    public void filePickerStoresThePickedFolder() {
        // setupActivity runs onCreate, which must already have requested the pick that answerPick
        // checks.
        FilePicker picker = Robolectric.setupActivity(FilePicker.class);
        answerPick(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(folder)));
        assertEquals(folder.getPath(), MySuperAppApplication.path);
        // After storing the pick, FilePicker finishes itself.
        assertTrue(picker.isFinishing());
    }
}
