/*
 * Checks the screen for choosing one of the employee's chemists: the choice is saved in shared
 * preferences and ProductList opens with from_users_existingchem 2, while the prompt entry keeps
 * the screen where it is.
 */
package com.ixvibex.diaspareportzone.activity;

import android.widget.Spinner;

import com.ixvibex.diaspareportzone.AppTestBase;
import com.ixvibex.diaspareportzone.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class ExistingChemistTest extends AppTestBase {

    @Test
    public void pickedChemistIsStoredThenProductList() {
        signedIn();
        Home home = start(Home.class);
        click(home.findViewById(R.id.existingchemist_btn_home));
        ExistingChemist screen = follow(home, ExistingChemist.class);
        Spinner chemists = (Spinner) screen.findViewById(R.id.chemist_spinner_existingchem);
        assertEquals("prompt and the employee's two chemists", 3, chemists.getCount());
        // Index 0 is the prompt, so 2 picks the second chemist, which is stored below as C102.
        chemists.setSelection(2);
        // Each setSelection is followed by idle() before the next step, so the screen has handled
        // the choice by the time the button is pressed.
        idle();
        click(screen.findViewById(R.id.updateavailability_btn_existingchem));
        ProductList next = follow(screen, ProductList.class);
        assertEquals(2, next.getIntent().getIntExtra("from_users_existingchem", 0));
        assertEquals("C102", screen.getSharedPreferences("ChemistCode_MyPrefs", 0).getString("ChemistCode_KEY_PREF", ""));
        assertEquals("9123456781", screen.getSharedPreferences("ChemistMobile_MyPrefs", 0).getString("ChemistMobile_KEY_PREF", ""));
    }

    @Test
    public void buttonWithThePromptOrNoChemistChosenOpensNothing() {
        signedIn();
        ExistingChemist screen = start(ExistingChemist.class);
        Spinner chemists = (Spinner) screen.findViewById(R.id.chemist_spinner_existingchem);
        chemists.setSelection(1);
        idle();
        // Going from a chemist back to the prompt must drop the earlier choice, which is why the
        // button still refuses below.
        chemists.setSelection(0);
        idle();
        click(screen.findViewById(R.id.updateavailability_btn_existingchem));
        assertEquals("Please select chemist", toast());
        assertNull(opened(screen));
        assertFalse(screen.isFinishing());
    }
}
