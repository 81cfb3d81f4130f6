/*
 * Tests Doc_Converted for doctor D101. After yes, brands are ticked in the list and confirmed in a
 * dialog, which must store one sku row per brand and open Doc_POB. Ticking nothing, or being
 * offline, must stop before the dialog. No, followed by the confirm dialog's positive button, must
 * return to Doctor.
 */
package com.ixvibex.diaspareportzone.activity;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.ixvibex.diaspareportzone.AppTestBase;
import com.ixvibex.diaspareportzone.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class Doc_ConvertedTest extends AppTestBase {

    @Before
    public void visitDoctor() {
        signedIn();
        visiting("DOCTOR", "D101", "9876543210");
    }

    @Test
    public void yesWithBrandsIsStoredThenDoctorPOB() throws Exception {
        Doc_Converted screen = start(Doc_Converted.class);
        click(screen.findViewById(R.id.yes_rbtn_doc_converted));
        RecyclerView brands = screen.findViewById(R.id.recycler_view_doc_converted);
        // Rows 0 and 2 are ticked; the stored codes B1 and B3 show these are the first and third
        // brands.
        click(row(brands, 0));
        click(row(brands, 2));
        click(screen.findViewById(R.id.selected_btn_doc_converted));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.submit_txv_confirmproducts_dlg));
        follow(screen, Doc_POB.class);
        // Two sku rows are seeded, so the new ones sit at indexes 2 and 3 in the order they were
        // ticked.
        assertEquals("B1", backEnd.table("sku").getJSONObject(2).getString("SKU_CODE"));
        assertEquals("B3", backEnd.table("sku").getJSONObject(3).getString("SKU_CODE"));
        assertEquals("D101", backEnd.table("sku").getJSONObject(3).getString("DRSYSCODE"));
    }

    @Test
    public void noBrandTickedIsRefused() {
        Doc_Converted screen = start(Doc_Converted.class);
        click(screen.findViewById(R.id.yes_rbtn_doc_converted));
        click(screen.findViewById(R.id.selected_btn_doc_converted));
        assertEquals("Please select atleast 1 product", toast());
        // Two is the seeded size of sku, so nothing was stored.
        assertEquals(2, backEnd.table("sku").length());
    }

    @Test
    public void offlineSelectionIsIgnored() {
        offline();
        Doc_Converted screen = start(Doc_Converted.class);
        click(screen.findViewById(R.id.yes_rbtn_doc_converted));
        click(screen.findViewById(R.id.selected_btn_doc_converted));
        assertEquals("Please connect to internet", toast());
        // Offline, the selection ends at the toast without opening the confirm dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void noThenYesGoesBackToDoctor() {
        Doc_Converted screen = start(Doc_Converted.class);
        click(screen.findViewById(R.id.no_rbtn_doc_converted));
        // Choosing no first asks for confirmation; the positive button confirms it.
        AlertDialog sure = (AlertDialog) ShadowDialog.getLatestDialog();
        click(sure.getButton(DialogInterface.BUTTON_POSITIVE));
        follow(screen, Doctor.class);
    }
}
