/*
 * Checks the sign-in screen against the back end. The seed employee signs in, the id is kept in
 * shared preferences and Doc_Chemist opens. A wrong password, a short id, another server version,
 * GPS turned off or no connection each keep the user from going on. typeAndLogin fills both fields
 * and presses login.
 */
package com.ixvibex.diaspareportzone.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.ixvibex.diaspareportzone.AppTestBase;
import com.ixvibex.diaspareportzone.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    static void typeAndLogin(MainActivity screen, String id, String password) {
        ((EditText) screen.findViewById(R.id.name_edt_login)).setText(id);
        ((EditText) screen.findViewById(R.id.password_edt_login)).setText(password);
        click(screen.findViewById(R.id.login_btn_login));
    }

    @Test
    public void seedEmployeeSignsInAndIsStored() {
        MainActivity screen = start(MainActivity.class);
        typeAndLogin(screen, EMPLOYEE, "pass1234");
        follow(screen, Doc_Chemist.class);
        assertTrue(screen.isFinishing());
        // The back end's login reply carries only the name and the designation, so the stored 1001
        // comes from the typed id, not from the reply.
        assertEquals(1001, screen.getSharedPreferences("employeeId_MyPrefs", 0).getInt("employeeId_KEY_PREF", 0));
    }

    @Test
    public void wrongPasswordStaysWithItsToast() {
        MainActivity screen = start(MainActivity.class);
        typeAndLogin(screen, EMPLOYEE, "wrong-password");
        // The back end answers status 2 for a wrong password; the toast is the screen's own
        // wording, not the reply's msg.
        assertEquals("Invalid Credentials, please try again", toast());
        assertNull(opened(screen));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void shortIdIsRefusedBeforeAnyRequest() {
        MainActivity screen = start(MainActivity.class);
        typeAndLogin(screen, "123", "pass1234");
        assertEquals("Please enter valid Employee Id",
                ((TextInputLayout) screen.findViewById(R.id.input_layout_name_login)).getError().toString());
        assertEquals("no login request was shown in progress, only the version check",
                "please wait...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
        assertNull(opened(screen));
    }

    @Test
    public void otherServerVersionRefusesSignIn() throws Exception {
        // The back end's appversion call returns this value, so a value other than the app's own
        // stops sign-in with the upgrade toast.
        backEnd.db().put("appversion", "2.0");
        MainActivity screen = start(MainActivity.class);
        typeAndLogin(screen, EMPLOYEE, "pass1234");
        assertEquals("Please Upgrade your app from Google Play Store", toast());
        assertNull(opened(screen));
    }

    @Test
    public void gpsOffAsksForLocation() {
        MainActivity screen = start(MainActivity.class);
        // GPS is switched off after the screen has started, so the check is made when login is
        // pressed.
        shadowOf((android.location.LocationManager) screen.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false);
        typeAndLogin(screen, EMPLOYEE, "pass1234");
        assertEquals("Please enable Location Services and GPS", toast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(opened(screen));
    }

    @Test
    public void offlineShowsDialogWhoseRetryRestarts() {
        offline();
        MainActivity screen = start(MainActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The retry button belongs to the no-network dialog; pressing it starts MainActivity
        // afresh and finishes this one.
        click(dialog.findViewById(R.id.retry_btn_nonet_dialog));
        follow(screen, MainActivity.class);
        assertTrue(screen.isFinishing());
    }
}
