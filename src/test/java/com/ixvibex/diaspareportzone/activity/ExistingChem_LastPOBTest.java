/*
 * Checks the screen that shows a picked chemist's past POBs in two lists: totals per product name,
 * and the single POB entries. Each test stores the chemist choice in shared preferences as
 * ExistingChemist does, starts the screen and reads rows out of both RecyclerViews. It then
 * follows the screen's way out, either to ExistingChem_NewPOB with the chemist passed on in
 * extras, or back to Home. ExistingChem_NewPOBTest reuses picked, total and count.
 */
package com.ixvibex.diaspareportzone.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixvibex.diaspareportzone.AppTestBase;
import com.ixvibex.diaspareportzone.R;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ExistingChem_LastPOBTest extends AppTestBase {

    @Before
    public void employee() {
        signedIn();
    }

    /** What ExistingChemist stores for the picked chemist. */
    static void picked(String code, String mobile) {
        putPref("ChemistCode_MyPrefs", "ChemistCode_KEY_PREF", code);
        putPref("ChemistMobile_MyPrefs", "ChemistMobile_KEY_PREF", mobile);
    }

    /** The texts of the given row of a list, joined by " | ". */
    static String row(Activity screen, int list, int row, int... texts) {
        // getChildAt indexes the views attached to the RecyclerView, not adapter positions, so row
        // must be one that has already been laid out.
        RecyclerView recycler = (RecyclerView) screen.findViewById(list);
        StringBuilder out = new StringBuilder();
        for (int text : texts) {
            out.append(out.length() == 0 ? "" : " | ")
                    .append(((TextView) recycler.getChildAt(row).findViewById(text)).getText());
        }
        return out.toString();
    }

    static int count(Activity screen, int list) {
        // Counts the adapter's items rather than child views, so rows not laid out are counted
        // too; the checks for 0 need the screen to set an adapter even when the back end returned
        // no data.
        return ((RecyclerView) screen.findViewById(list)).getAdapter().getItemCount();
    }

    static String total(Activity screen, int row) {
        return row(screen, R.id.recycler_view_existchem_lastpob, row,
                R.id.pobname_existchem_lastpob_row, R.id.total_pob_qty_existchem_lastpob_row);
    }

    @Test
    public void seedChemistsTotalsAndRowsShowThenNewPOB() {
        picked("C101", "9123456780");
        ExistingChem_LastPOB screen = start(ExistingChem_LastPOB.class);
        assertEquals(2, count(screen, R.id.recycler_view_existchem_lastpob));
        assertEquals("Glucowise | Total POB Qty : 9", total(screen, 0));
        assertEquals("Taste Good | Total POB Qty : 3", total(screen, 1));
        // The detail list holds C101's three POB rows themselves; their quantities add up to 12,
        // the same as the two totals above, 9 plus 3.
        assertEquals(3, count(screen, R.id.recycler_view_details_existchem_lastpob));
        assertEquals("Issued On : 2026-11-25 11:00:00 | POB Qty : 5 | Upto now sold qty : 2",
                row(screen, R.id.recycler_view_details_existchem_lastpob, 0, R.id.date_existchem_lastpob_details_row,
                        R.id.pobqty_existchem_lastpob_details_row, R.id.previous_sold_qty_existchem_lastpob_details_row));
        click(screen.findViewById(R.id.newpob_btn_existchem_lastpob));
        Intent next = follow(screen, ExistingChem_NewPOB.class).getIntent();
        assertEquals("C101", next.getStringExtra("user_code"));
        assertEquals("9123456780", next.getStringExtra("user_mobile"));
    }

    @Test
    public void chemistWithoutPOBsShowsNoneAndBackGoesHome() {
        picked("C102", "9123456781");
        ExistingChem_LastPOB screen = start(ExistingChem_LastPOB.class);
        // C102 has no POB rows in the seed, so both lookups get status 2 with no data; the toast
        // is the screen's own wording and both lists stay empty.
        assertEquals("No POB details available", toast());
        assertEquals(0, count(screen, R.id.recycler_view_existchem_lastpob));
        assertEquals(0, count(screen, R.id.recycler_view_details_existchem_lastpob));
        screen.onBackPressed();
        follow(screen, Home.class);
    }
}
