/*
 * Tests the Doc_Chemist menu: the doctor, chemist and change-password buttons must open Doctor,
 * Home and the dialog tagged change_password. The screen is started again before each tap because
 * the tap before it opened another screen.
 */
package com.ixvibex.diaspareportzone.activity;

import com.ixvibex.diaspareportzone.AppTestBase;
import com.ixvibex.diaspareportzone.R;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class Doc_ChemistTest extends AppTestBase {

    private Doc_Chemist screen;

    @Before
    public void open() {
        signedIn();
        screen = start(Doc_Chemist.class);
    }

    @Test
    public void menuOpensDoctorChemistAndChangePassword() {
        click(screen.findViewById(R.id.doctor_btn_doc_chemist));
        follow(screen, Doctor.class);
        screen = start(Doc_Chemist.class);
        click(screen.findViewById(R.id.chemist_btn_doc_chemist));
        follow(screen, Home.class);
        screen = start(Doc_Chemist.class);
        click(screen.findViewById(R.id.changepassword_btn_doc_chemist));
        // The change-password dialog is a fragment on this screen rather than a new activity, so
        // it is checked through the fragment manager.
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("change_password").isVisible());
    }
}
