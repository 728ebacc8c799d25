// Stand-in for NoNonsense-FilePicker's FilePickerActivity, which is not served here: a folder
// picker. It opens at the "nononsense.intent.START_PATH" extra and lists the sub-folders of the
// folder shown; a tap opens one, the button at the top picks the folder shown and returns it as a
// file:// Uri in the result's data. Back cancels.
package com.nononsenseapps.filepicker;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;

public class FilePickerActivity extends ListActivity {
    private File folder;
    private File[] subFolders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button pick = new Button(this);
        pick.setText(android.R.string.ok);
        pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().setData(Uri.fromFile(folder)));
                finish();
            }
        });
        getListView().addHeaderView(pick);
        // Only the start path is read, and it must be set; the library's picker also reads its
        // mode, multiple-selection and new-folder extras.
        show(new File(getIntent().getStringExtra("nononsense.intent.START_PATH")));
    }

    private void show(File shown) {
        folder = shown;
        setTitle(shown.getPath());
        subFolders = shown.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isDirectory();
            }
        });
        if (subFolders == null) {
            subFolders = new File[0];
        }
        Arrays.sort(subFolders);
        String[] names = new String[subFolders.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = subFolders[i].getName();
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        show(subFolders[position - list.getHeaderViewsCount()]);
    }
}
