/*
 * Shows the group dialog once the activity is created; when the dialog hands back its text, splits
 * it into group and passcode and saves both to the app's private preferences file.
 */
package com.veldarix.elysium;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Launcher activity: hosts GroupSettingFragment and saves what it hands on.
 */
public class MainActivity extends FragmentActivity implements GroupSettingFragment.GroupSettingFragmentListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new GroupSettingFragment().show(getSupportFragmentManager(), "group");
    }

    public void onFinishEditDialog(String inputText) {
        // The limit of 2 splits only at the first comma, so "hikers,12,34" gives group "hikers"
        // and passcode "12,34".
        String[] groupAndPasscode = inputText.split(",", 2);
        getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE).edit()
                .putString("group", groupAndPasscode[0])
                .putString("passcode", groupAndPasscode[1])
                .commit();
    }
}
