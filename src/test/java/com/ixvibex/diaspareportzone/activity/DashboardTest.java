/*
 * Tests Dashboard, which shows a doctor's brands, POB groups and chemist count. The screen is
 * reached either through Doc_Converted with a doctor code in preferences, or directly with a
 * doctor_code extra through onDoctor. The other Dashboard tests reuse onDoctor, pobGroups and
 * chemists to read what the screen shows. An unknown doctor must leave the details hidden, and a
 * lost connection must stop before any request.
 */
package com.ixvibex.diaspareportzone.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixvibex.diaspareportzone.AppTestBase;
import com.ixvibex.diaspareportzone.R;
import com.ixvibex.diaspareportzone.model.Dashboard_Model;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DashboardTest extends AppTestBase {

    /**
     * Expected pobGroups text for doctor D103 as seeded: each group's type followed by its rows as
     * name : quantity.
     */
    static final String MEHTA = "NORMAL[Glucowise : 10] HEALTHKIT[Glucowise : 2, Taste Good : 2]";

    /** Dashboard opened on a doctor, as Dashboard_DocPOB and Dashboard_ChemistList reopen it. */
    static Dashboard onDoctor(String code) {
        signedIn();
        return start(Dashboard.class, new Intent(RuntimeEnvironment.getApplication(), Dashboard.class)
                .putExtra("doctor_code", code));
    }

    /** The POB groups as the list shows them: type, then each row's name and quantity. */
    static String pobGroups(Dashboard screen) {
        ExpandableListAdapter groups = ((ExpandableListView) screen.findViewById(R.id.lastpob_expd_listview_dashboard)).getExpandableListAdapter();
        StringBuilder out = new StringBuilder();
        for (int g = 0; g < groups.getGroupCount(); g++) {
            List<String> rows = new ArrayList<>();
            for (int c = 0; c < groups.getChildrenCount(g); c++) {
                Dashboard_Model row = (Dashboard_Model) groups.getChild(g, c);
                rows.add(row.getPOBName() + " : " + row.getPOBQty());
            }
            // Groups are joined by one space and the rows print in List.toString form, so two
            // groups read NORMAL[a : 1] HEALTHKIT[b : 2].
            out.append(g == 0 ? "" : " ").append(groups.getGroup(g)).append(rows);
        }
        return out.toString();
    }

    private static List<String> brands(Dashboard screen) {
        // Laid out first because the brand rows exist only after layout; getChildCount then counts
        // the rows that fit in 1920 pixels.
        RecyclerView list = laidOut((RecyclerView) screen.findViewById(R.id.sku_recycler_view_dashboard));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name_dashboard_skulist_row)).getText().toString());
        }
        return names;
    }

    static String chemists(Dashboard screen) {
        return ((Button) screen.findViewById(R.id.chemist_btn_dashboard)).getText().toString();
    }

    @Test
    public void convertedDoctorOpensDashboardAndPickedDoctorShows() throws Exception {
        signedIn();
        // The doctor code and skuStatus are seeded here so that Doc_Converted, started without the
        // screens before it, goes straight on to Dashboard.
        putPref("userCode_MyPrefs", "userCode_KEY_PREF", "D103");
        RuntimeEnvironment.getApplication().getSharedPreferences("skuStatus_MyPrefs", 0)
                .edit().putInt("skuStatus_KEY_PREF", 1001).commit();
        Dashboard screen = follow(start(Doc_Converted.class), Dashboard.class);
        // Picking Mehta loads the same data that onDoctor gives for D103, so the brands and groups
        // match MEHTA.
        pick((AutoCompleteTextView) screen.findViewById(R.id.search_autocomplete_txv_dashboard), "Meh", "Mehta");
        assertEquals("Mehta", ((TextView) screen.findViewById(R.id.search_autocomplete_txv_dashboard)).getText().toString());
        assertEquals(Arrays.asList("Glucowise", "Taste Good"), brands(screen));
        assertEquals(MEHTA, pobGroups(screen));
        assertEquals("Chemists : 1", chemists(screen));
    }

    @Test
    public void doctorCodeLoadsAtOnceAndBackGoesToMenu() {
        Dashboard screen = onDoctor("D103");
        assertEquals(MEHTA, pobGroups(screen));
        // Back must open the Doc_Chemist menu and finish the dashboard, not just return to
        // whatever was below it.
        screen.onBackPressed();
        follow(screen, Doc_Chemist.class);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unknownDoctorShowsNothing() {
        Dashboard screen = onDoctor("D999");
        // D999 is not among the seeded doctors, so no rows come back and the details stay
        // invisible.
        assertEquals("No data available", toast());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.details_llt_dashboard).getVisibility());
    }

    @Test
    public void offlineAsksForInternetAndSendsNothing() {
        offline();
        onDoctor("D103");
        assertEquals("Please connect to internet", toast());
        // No dialog at all means the screen stopped at the connectivity check, before showing the
        // dialog it shows while a request runs.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
