/*
 * Tests Dashboard_DocPOB, where a new POB is entered for the doctor shown on Dashboard. newPob
 * opens it from Dashboard's button. done submits it and checks that Dashboard reopens on D103 with
 * from_dashboard 2. A normal POB and then a health-kit POB must both be added to D103's groups.
 * Cleared health-kit quantities must be flagged at once and nothing sent.
 */
package com.ixvibex.diaspareportzone.activity;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixvibex.diaspareportzone.AppTestBase;
import com.ixvibex.diaspareportzone.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class Dashboard_DocPOBTest extends AppTestBase {

    private static Dashboard_DocPOB newPob(Dashboard dashboard) {
        click(dashboard.findViewById(R.id.newpob_btn_dashboard));
        return follow(dashboard, Dashboard_DocPOB.class);
    }

    private static Dashboard done(Dashboard_DocPOB screen) {
        click(screen.findViewById(R.id.done_dashboard_doc_pob));
        Dashboard dashboard = follow(screen, Dashboard.class);
        assertEquals(2, dashboard.getIntent().getIntExtra("from_dashboard", 0));
        assertEquals("D103", dashboard.getIntent().getStringExtra("doctor_code"));
        return dashboard;
    }

    @Test
    public void normalAndHealthKitPobShowOnTheDoctorsDashboard() {
        Dashboard_DocPOB screen = newPob(DashboardTest.onDoctor("D103"));
        click(screen.findViewById(R.id.normal_rbtn_dashboard_doc_pob));
        LinearLayout rows = screen.findViewById(R.id.linearLayout2_second_normalpob_dashboard_doc_pob);
        ((EditText) rows.getChildAt(1)).setText("7");
        screen = newPob(done(screen));
        click(screen.findViewById(R.id.healthkit_rbtn_dashboard_doc_pob));
        ((EditText) screen.findViewById(R.id.healthkit_glucose_edt_dashboard_doc_pob)).setText("3");
        ((EditText) screen.findViewById(R.id.healthkit_tastegood_edt_dashboard_doc_pob)).setText("4");
        // New rows follow the seeded ones in their group: NORMAL gains Glucowise 7 and Taste Good
        // 0 after the seeded Glucowise 10, and HEALTHKIT gains 3 and 4 after its seeded 2 and 2.
        assertEquals("NORMAL[Glucowise : 10, Glucowise : 7, Taste Good : 0] "
                        + "HEALTHKIT[Glucowise : 2, Taste Good : 2, Glucowise : 3, Taste Good : 4]",
                DashboardTest.pobGroups(done(screen)));
    }

    @Test
    public void clearedHealthKitQuantityShowsErrorAtOnceAndIsNotSent() throws Exception {
        signedIn();
        Dashboard_DocPOB screen = start(Dashboard_DocPOB.class,
                new Intent(RuntimeEnvironment.getApplication(), Dashboard_DocPOB.class).putExtra("doctor_code", "D103"));
        click(screen.findViewById(R.id.healthkit_rbtn_dashboard_doc_pob));
        ((EditText) screen.findViewById(R.id.healthkit_glucose_edt_dashboard_doc_pob)).setText("");
        ((EditText) screen.findViewById(R.id.healthkit_tastegood_edt_dashboard_doc_pob)).setText("");
        // The errors are checked before done is pressed, so they must appear as soon as the text
        // is cleared.
        assertEquals("This field is required", ((TextInputLayout) screen.findViewById(
                R.id.input_layout_healthkit_glucose_dashboard_doc_pob)).getError().toString());
        assertEquals("This field is required", ((TextInputLayout) screen.findViewById(
                R.id.input_layout_healthkit_tastegood_dashboard_doc_pob)).getError().toString());
        click(screen.findViewById(R.id.done_dashboard_doc_pob));
        assertNull(opened(screen));
        // Six is the seeded size of pobs, so nothing was stored.
        assertEquals(6, backEnd.table("pobs").length());
    }
}
