/*
 * Checks the form for a new POB for an existing chemist, reached by picking C102, who has no POBs,
 * and pressing the new-POB button. Each test types the two quantities, presses done and reads what
 * the back end stored. Only quantities above zero become rows, an SMS is sent and reported, and
 * the screen returns to the chemist's last POBs.
 */
package com.ixvibex.diaspareportzone.activity;

import android.view.ViewGroup;
import android.widget.EditText;

import com.ixvibex.diaspareportzone.AppTestBase;
import com.ixvibex.diaspareportzone.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ExistingChem_NewPOBTest extends AppTestBase {

    private ExistingChem_NewPOB screen;

    @Before
    public void open() {
        signedIn();
        ExistingChem_LastPOBTest.picked("C102", "9123456781");
        ExistingChem_LastPOB lastPOB = start(ExistingChem_LastPOB.class);
        click(lastPOB.findViewById(R.id.newpob_btn_existchem_lastpob));
        screen = follow(lastPOB, ExistingChem_NewPOB.class);
    }

    private void done(String glucowise, String tasteGood) {
        // Children 1 and 3 of this layout are the two quantity fields; the tests below show that
        // child 3 is stored as Taste Good.
        ViewGroup rows = (ViewGroup) screen.findViewById(R.id.linearLayout2_second);
        ((EditText) rows.getChildAt(1)).setText(glucowise);
        ((EditText) rows.getChildAt(3)).setText(tasteGood);
        click(screen.findViewById(R.id.done_pob));
    }

    @Test
    public void onlyRaisedQuantitiesStoredThenSmsReportAndLastPOBsIncludeThem() throws Exception {
        done("0", "7");
        // The seed has six POB rows, so one new row makes seven and sits at index 6; a Glucowise
        // row of 0 would have made eight, as POBTest shows for the POB screen.
        assertEquals("one row only", 7, backEnd.table("pobs").length());
        assertEquals("C102 Taste Good 7 " + EMPLOYEE, POBTest.row(backEnd.table("pobs"), 6));
        assertEquals("9123456781", backEnd.table("sms").getJSONObject(0).getString("number"));
        JSONObject report = backEnd.table("smsreports").getJSONObject(0);
        assertEquals("C102 9123456781 1001", report.getString("SYSCODE") + " " + report.getString("MOBILENUMBER")
                + " " + report.getString("STATUS"));
        ExistingChem_LastPOB lastPOB = follow(screen, ExistingChem_LastPOB.class);
        assertEquals("Taste Good | Total POB Qty : 7", ExistingChem_LastPOBTest.total(lastPOB, 0));
        assertEquals(1, ExistingChem_LastPOBTest.count(lastPOB, R.id.recycler_view_details_existchem_lastpob));
    }

    @Test
    public void clearedQuantityCountsAsNone() throws Exception {
        // The back end refuses a blank quantity as not a number and then stores nothing at all, so
        // seven rows here mean the blank field was left out of the request.
        done("", "7");
        assertEquals(7, backEnd.table("pobs").length());
        assertEquals("C102 Taste Good 7 " + EMPLOYEE, POBTest.row(backEnd.table("pobs"), 6));
    }

    @Test
    public void allZeroIsRefused() {
        done("0", "0");
        assertEquals("Atleast enter 1 POB", toast());
        assertEquals(6, backEnd.table("pobs").length());
        assertNull(opened(screen));
    }
}
