/*
 * Test helpers that drive the app the way the system would. launch resolves the launcher activity
 * from the package manager, runs it through setup and returns the dialog it shows; press clicks a
 * dialog button; deliver hands a location to SyncUserLocationService and returns the broadcasts.
 * Each step idles the main looper so that posted work has run before the caller looks. The start
 * test chains these steps, reading group, passcode, server URL and coordinates from system
 * properties.
 */
package com.veldarix.elysium;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Looper;
import android.widget.EditText;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app with Robolectric standing in for the phone; run only when named, as README says.
 * The tests start it through the same steps.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences preferences() {
        // Uses the same file key as MainActivity, so tests read exactly what the activity
        // committed.
        return app().getSharedPreferences(app().getString(R.string.preference_file_key), Context.MODE_PRIVATE);
    }

    /** Launches the launcher activity as Android does and returns the dialog it shows. */
    static AlertDialog launch() throws ClassNotFoundException {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // The class name comes from the resolved launcher intent, so whichever activity the
        // manifest marks as launcher is the one built; setup takes it through create, start and
        // resume.
        Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup();
        // Showing a dialog fragment is committed asynchronously, so the looper is idled before the
        // latest dialog is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Location fix(double latitude, double longitude) {
        Location fix = new Location("fused");
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        return fix;
    }

    /** Hands a fix (or none) to SyncUserLocationService as the fused location provider does; returns the broadcasts sent. */
    static List<Intent> deliver(Location fix) {
        // With a null fix the extra is still put, holding null, which is how the no-fix case is
        // delivered.
        Intent intent = new Intent(app(), SyncUserLocationService.class).putExtra("com.google.android.location.LOCATION", fix);
        // handleIntent runs the service's intent handling on this thread, so its work is done
        // before the broadcasts are read.
        Robolectric.buildIntentService(SyncUserLocationService.class, intent).create().handleIntent();
        // The list holds every broadcast the application has sent so far in this test, not only
        // those from this call.
        return shadowOf(app()).getBroadcastIntents();
    }

    @Test
    public void start() throws Exception {
        AlertDialog dialog = launch();
        EditText group = dialog.findViewById(R.id.txt_group_name);
        EditText passcode = dialog.findViewById(R.id.txt_group_passcode);
        System.out.println("Dialog \"" + shadowOf(dialog).getTitle() + "\": group \"" + group.getText() + "\", passcode \"" + passcode.getText() + "\"");
        group.setText(System.getProperty("group"));
        passcode.setText(System.getProperty("passcode"));
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        System.out.println("Saved: " + preferences().getAll());

        // Without -Dstackmob, the service is pointed at a server on port 8081 of this machine.
        preferences().edit().putString("stackmob_url", System.getProperty("stackmob", "http://127.0.0.1:8081/")).commit();
        // lat and lon have no defaults; if either property is missing, parseDouble throws
        // NullPointerException.
        for (Intent broadcast : deliver(fix(Double.parseDouble(System.getProperty("lat")), Double.parseDouble(System.getProperty("lon"))))) {
            System.out.println("Broadcast " + broadcast.getAction() + ": " + broadcast.getParcelableExtra("location"));
        }
    }
}
