/*
 * Drives the group dialog end to end through Start.launch: the activity shows the dialog, and the
 * tests type into its two fields and close it by button or keyboard action. They then read the
 * shared preferences to see what was saved. Because launch idles the main looper, each test can
 * inspect the dialog as soon as launch returns.
 */
package com.veldarix.elysium;

import static com.veldarix.elysium.Start.launch;
import static com.veldarix.elysium.Start.preferences;
import static com.veldarix.elysium.Start.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GroupSettingFragmentTest {

    @Test
    public void launchShowsSavedGroupAndOkSavesBothFields() throws Exception {
        AlertDialog dialog = launch();
        EditText group = dialog.findViewById(R.id.txt_group_name);
        EditText passcode = dialog.findViewById(R.id.txt_group_passcode);
        // With nothing saved yet, both fields are expected to hold a single space.
        assertEquals(" ", group.getText().toString());
        assertEquals(" ", passcode.getText().toString());
        group.setText("hikers");
        passcode.setText("1234");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("hikers", preferences().getString("group", null));
        assertEquals("1234", preferences().getString("passcode", null));

        // A second launch in the same test must find the values just committed and fill the fields
        // with them.
        dialog = launch();
        assertEquals("hikers", ((EditText) dialog.findViewById(R.id.txt_group_name)).getText().toString());
        assertEquals("1234", ((EditText) dialog.findViewById(R.id.txt_group_passcode)).getText().toString());
    }

    @Test
    public void keyboardNextMovesToPasscodeAndDoneHandsOnAndCloses() throws Exception {
        AlertDialog dialog = launch();
        EditText group = dialog.findViewById(R.id.txt_group_name);
        EditText passcode = dialog.findViewById(R.id.txt_group_passcode);
        group.setText("climbers");
        // The Next action on the group field is expected to move focus to the passcode field
        // without closing the dialog.
        group.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertTrue(passcode.hasFocus());
        passcode.setText("99");
        passcode.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Dismissal and saving after Done run through the main looper, so it is idled before the
        // dialog's state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("climbers", preferences().getString("group", null));
        assertEquals("99", preferences().getString("passcode", null));
    }

    @Test
    public void cancelSavesNothing() throws Exception {
        AlertDialog dialog = launch();
        ((EditText) dialog.findViewById(R.id.txt_group_name)).setText("hikers");
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        // The negative button must dismiss the dialog without handing anything on, so the
        // preferences file gets no group key.
        assertFalse(preferences().contains("group"));
    }
}
