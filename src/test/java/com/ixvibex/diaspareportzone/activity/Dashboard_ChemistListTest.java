/*
 * Tests the chemist list opened from Dashboard's chemist button. For D103 the list must show the
 * one seeded chemist's name and mobile. Back must finish the list and reopen Dashboard on the same
 * doctor.
 */
package com.ixvibex.diaspareportzone.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixvibex.diaspareportzone.AppTestBase;
import com.ixvibex.diaspareportzone.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class Dashboard_ChemistListTest extends AppTestBase {

    @Test
    public void doctorsChemistsListedAndBackReturnsToThatDoctor() {
        Dashboard dashboard = DashboardTest.onDoctor("D103");
        click(dashboard.findViewById(R.id.chemist_btn_dashboard));
        Dashboard_ChemistList screen = follow(dashboard, Dashboard_ChemistList.class);
        RecyclerView list = laidOut((RecyclerView) screen.findViewById(R.id.recycleview_dashboard_chemistlist));
        // Counted after layout, so 1 is the number of rows actually bound, matching the Chemists :
        // 1 on the dashboard button.
        assertEquals(1, list.getChildCount());
        assertEquals("City Medicals", ((TextView) list.getChildAt(0).findViewById(R.id.name_dashboard_chemistlist_row)).getText());
        assertEquals("9123456780", ((TextView) list.getChildAt(0).findViewById(R.id.mobile_dashboard_chemistlist_row)).getText());
        screen.onBackPressed();
        dashboard = follow(screen, Dashboard.class);
        assertTrue(screen.isFinishing());
        // from_dashboard 4 marks a return from this list; a return from a new POB carries 2. The
        // button still reading Chemists : 1 shows the doctor was kept.
        assertEquals(4, dashboard.getIntent().getIntExtra("from_dashboard", 0));
        assertEquals("Chemists : 1", DashboardTest.chemists(dashboard));
    }
}
