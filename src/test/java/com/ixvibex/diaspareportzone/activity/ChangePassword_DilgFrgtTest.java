/*
 * Tests the change-password dialog opened from the Doc_Chemist menu. open() signs in, starts the
 * menu and taps its button, then keeps the view of the fragment tagged change_password. change()
 * fills both fields and submits. Matching entries must lead back to sign-in, where the new
 * password works; a mismatch must leave the menu open and the stored password unchanged.
 */
package com.ixvibex.diaspareportzone.activity;

import android.view.View;
import android.widget.EditText;

import com.ixvibex.diaspareportzone.AppTestBase;
import com.ixvibex.diaspareportzone.R;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ChangePassword_DilgFrgtTest extends AppTestBase {

    private Doc_Chemist menu;
    private View dialog;

    @Before
    public void open() {
        signedIn();
        menu = start(Doc_Chemist.class);
        click(menu.findViewById(R.id.changepassword_btn_doc_chemist));
        // The fragment is looked up only after click has run the looper, so the dialog has been
        // added and its view exists.
        dialog = menu.getSupportFragmentManager().findFragmentByTag("change_password").getView();
    }

    private void change(String password, String confirm) {
        ((EditText) dialog.findViewById(R.id.newpsd_edt_changepassword_dlg)).setText(password);
        ((EditText) dialog.findViewById(R.id.confirmpsd_edt_changepassword_dlg)).setText(confirm);
        click(dialog.findViewById(R.id.updatepassword_btn_changepassword_dlg));
    }

    @Test
    public void newPasswordThenSignsIn() throws Exception {
        change("secret99", "secret99");
        MainActivity login = follow(menu, MainActivity.class);
        // Signing in with the new password and reaching Doc_Chemist shows it was stored, not only
        // accepted by the form.
        MainActivityTest.typeAndLogin(login, EMPLOYEE, "secret99");
        follow(login, Doc_Chemist.class);
    }

    @Test
    public void mismatchIsRefused() throws Exception {
        change("secret99", "secret98");
        assertEquals("New and Confirm Password does not match",
                ((EditText) dialog.findViewById(R.id.confirmpsd_edt_changepassword_dlg)).getError().toString());
        assertNull(opened(menu));
        // Reading the employees table directly shows that no change was sent: the seeded pass1234
        // is still there.
        assertEquals("pass1234", backEnd.table("employees").getJSONObject(0).getString("PASSWORD"));
    }
}
