/*
 * Checks registering a new chemist from Home, reached through the chemist button of Doc_Chemist. A
 * valid name and ten-digit mobile go to the back end, which gives the chemist a code and lists it
 * under the employee. The screen then moves to Feedback with that code. Invalid, duplicate or
 * offline input leaves the screen in place and the seed's three chemists unchanged.
 */
package com.ixvibex.diaspareportzone.activity;

import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.ixvibex.diaspareportzone.AppTestBase;
import com.ixvibex.diaspareportzone.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class HomeTest extends AppTestBase {

    private Home screen;

    @Before
    public void open() {
        signedIn();
        Doc_Chemist menu = start(Doc_Chemist.class);
        click(menu.findViewById(R.id.chemist_btn_doc_chemist));
        screen = follow(menu, Home.class);
    }

    private void register(String name, String mobile) {
        ((EditText) screen.findViewById(R.id.chemist_name_edt_home)).setText(name);
        ((EditText) screen.findViewById(R.id.chemist_mobile_edt_home)).setText(mobile);
        click(screen.findViewById(R.id.register_btn_home));
    }

    private String error(int layout) {
        CharSequence error = ((TextInputLayout) screen.findViewById(layout)).getError();
        // getError() gives null once the error is cleared, so a field without an error compares as
        // null.
        return error == null ? null : error.toString();
    }

    @Test
    public void newChemistReachesFeedbackAndIsListedForTheEmployee() throws Exception {
        register("Wellness Store", "9000000001");
        Feedback feedback = follow(screen, Feedback.class);
        // The new chemist is the last row; with three seeded chemists, the back end names it C303,
        // that is 300 plus the table length before the add.
        JSONObject chemist = backEnd.table("chemists").getJSONObject(backEnd.table("chemists").length() - 1);
        assertEquals("Wellness Store", chemist.getString("CHEMIST_NAME"));
        assertEquals("9000000001", chemist.getString("CHEMIST_MOBILE"));
        assertEquals(EMPLOYEE, chemist.getString("EMPLOYEE_ID"));
        assertEquals(1, feedback.getIntent().getIntExtra("from_chemist", 0));
        assertEquals(chemist.getString("CHEMSYSCODE"), feedback.getIntent().getStringExtra("chemist_code"));
        assertEquals("9000000001", feedback.getIntent().getStringExtra("chemist_mobile"));
    }

    @Test
    public void registeredMobileShowsTheReplysMessageAndStays() {
        // This is C101's mobile in the seed; the back end answers status 2 with this message, and
        // the screen shows it as it came.
        register("City Medicals", "9123456780");
        assertEquals("Mobile number already registered", toast());
        assertNull(opened(screen));
        assertEquals(3, backEnd.table("chemists").length());
    }

    @Test
    public void blankOrShortInputIsRefusedBeforeAnyRequest() {
        register("", "");
        assertEquals(screen.getString(R.string.empty_err_msg), error(R.id.input_layout_chemist_name_home));
        register("Wellness Store", "");
        assertNull(error(R.id.input_layout_chemist_name_home));
        assertEquals(screen.getString(R.string.empty_err_msg), error(R.id.input_layout_chemist_mobile_home));
        // Nine digits, one short of a mobile number, gives the mobile error rather than the empty
        // one.
        register("Wellness Store", "900000000");
        assertEquals(screen.getString(R.string.mobile_err_msg), error(R.id.input_layout_chemist_mobile_home));
        ((EditText) screen.findViewById(R.id.chemist_mobile_edt_home)).setText("9000000001");
        assertNull("the watcher clears the error", error(R.id.input_layout_chemist_mobile_home));
        assertNull(opened(screen));
        assertEquals(3, backEnd.table("chemists").length());
    }

    @Test
    public void offlineRegisterOnlyToasts() {
        offline();
        register("Wellness Store", "9000000001");
        assertEquals("Please connect to internet", toast());
        assertNull(opened(screen));
        assertEquals(3, backEnd.table("chemists").length());
    }
}
