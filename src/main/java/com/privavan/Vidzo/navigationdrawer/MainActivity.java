/*
 * Hosts HomeFragment as the whole content view, and adds a Settings item to the options menu that
 * opens SettingDialogActivity.
 */
package com.privavan.Vidzo.navigationdrawer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.privavan.Vidzo.R;
import com.privavan.Vidzo.SettingDialogActivity;
import com.privavan.Vidzo.navigationdrawer.Fragment.HomeFragment;
import com.privavan.Vidzo.navigationdrawer.Utils.Constant;

/**
 * The launcher: shows the page's videos, and Settings in its menu.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start; after recreation the fragment manager restores the existing
        // HomeFragment, and replacing it would discard that state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, HomeFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Added in code with Constant.MENU_SETTINGS as its id, which onOptionsItemSelected matches
        // against.
        menu.add(Menu.NONE, Constant.MENU_SETTINGS, Menu.NONE, R.string.settings);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == Constant.MENU_SETTINGS) {
            startActivity(new Intent(this, SettingDialogActivity.class));
            return true;
        }
        // Any other item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
