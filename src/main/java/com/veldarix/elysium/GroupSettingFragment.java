/*
 * Shows a dialog for editing a group name and passcode, prefilled from private shared preferences.
 * The OK button and the keyboard's Done action each send the two fields, joined by a comma, to the
 * hosting activity's onFinishEditDialog, so that activity must implement
 * GroupSettingFragmentListener. The Next action moves focus to the passcode field.
 */
package com.veldarix.elysium;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

public class GroupSettingFragment extends DialogFragment implements TextView.OnEditorActionListener{

    private EditText groupname;
    private EditText passcode;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The layout is inflated first because the stored values are written into the EditText
     * references found here; a missing preference shows a single space rather than empty text.
     */
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();

        final View view = inflater.inflate(R.layout.fragment_group_settings, null);
        groupname = view.findViewById(R.id.txt_group_name);

        passcode = view.findViewById(R.id.txt_group_passcode);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("Set your Group");

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)

            {
                GroupSettingFragmentListener activity = (GroupSettingFragmentListener) getActivity();
                // The values are joined with one comma and no escaping, so for group "north" and
                // passcode "42" the activity receives "north,42".
                activity.onFinishEditDialog(groupname.getText().toString() + "," + passcode.getText().toString());
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {

            }
        });

        builder.setView(view);

        Dialog GroupDialog = builder.create();



        SharedPreferences sharedPref = getActivity().getSharedPreferences(
                getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        groupname.setText(sharedPref.getString("group", " "));
        passcode.setText(sharedPref.getString("passcode", " "));

        groupname.requestFocus();
        // Asks for the soft keyboard to appear when the window shows, so the focused group field
        // can be typed into at once.
        GroupDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        groupname.setOnEditorActionListener(this);
        passcode.setOnEditorActionListener(this);
        return GroupDialog;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only Done and Next return true, marking the event handled; other actions keep their
        // default behaviour.
        boolean fired = false;
        if (EditorInfo.IME_ACTION_DONE == actionId) {
            GroupSettingFragmentListener activity = (GroupSettingFragmentListener) getActivity();
            activity.onFinishEditDialog(groupname.getText().toString() + "," + passcode.getText().toString());
            // Done must dismiss the dialog here, while the OK button's dialog closes by itself
            // after the click.
            this.dismiss();
            fired = true;
        }
        else if (EditorInfo.IME_ACTION_NEXT == actionId)
        {
            passcode.requestFocus();
            passcode.setSelectAllOnFocus(true);
            fired = true;
        }
        return fired;
    }
    public interface GroupSettingFragmentListener{
        void onFinishEditDialog (String inputText);
    }
}
