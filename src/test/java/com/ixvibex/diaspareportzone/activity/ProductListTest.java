/*
 * Checks the product availability list: after a confirm dialog, the ticked products are posted as
 * one comma-joined code string for the chosen chemist. from_users_existingchem decides the rest.
 * With 1, the chemist being visited gets an SMS, its delivery is reported and Home opens. With 2,
 * the chemist stored by ExistingChemist is used, no SMS goes out and ExistingChem_LastPOB opens.
 */
package com.ixvibex.diaspareportzone.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.ixvibex.diaspareportzone.AppTestBase;
import com.ixvibex.diaspareportzone.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ProductListTest extends AppTestBase {

    @Before
    public void employee() {
        signedIn();
    }

    /** Opens ProductList as the given caller does, ticks the given rows and confirms. */
    private ProductList submit(int fromUsers, int... ticked) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductList.class)
                .putExtra("from_users_existingchem", fromUsers);
        ProductList screen = start(ProductList.class, intent);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_view_pdtlist);
        for (int row : ticked) {
            // Rows are clicked by their laid-out child index, so the ticked rows must be ones
            // already on screen.
            click(list.getChildAt(row).findViewById(R.id.check_checkbox_row));
        }
        click(screen.findViewById(R.id.selected_btn_pdtlist));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Submitting happens only from the confirm dialog, which is the latest one shown after the
        // selected button.
        click(confirm.findViewById(R.id.submit_txv_confirmproducts_dlg));
        return screen;
    }

    @Test
    public void newChemistsTickedProductsStoredThenSmsAndReportThenHome() throws Exception {
        visiting("CHEMIST", "C102", "9123456781");
        ProductList screen = submit(1, 0, 2);
        follow(screen, Home.class);
        JSONObject stored = backEnd.table("availability").getJSONObject(0);
        // Rows 0 and 2 give A1 and A3; each code is followed by a comma, so the string ends with
        // one.
        assertEquals("C102 A1,A3, " + EMPLOYEE, stored.getString("SYSCODE") + " " + stored.getString("PRODUCT_CODE")
                + " " + stored.getString("EMPLOYEE_ID"));
        assertEquals("9123456781", backEnd.table("sms").getJSONObject(0).getString("number"));
        JSONObject report = backEnd.table("smsreports").getJSONObject(0);
        // 1001 is one of the two statuses the back end accepts for an SMS report; any other gets
        // status 0 and is not stored.
        assertEquals("C102 9123456781 1001", report.getString("SYSCODE") + " " + report.getString("MOBILENUMBER")
                + " " + report.getString("STATUS"));
    }

    @Test
    public void offlineSelectionIsIgnored() {
        offline();
        ProductList screen = start(ProductList.class, new Intent(RuntimeEnvironment.getApplication(), ProductList.class)
                .putExtra("from_users_existingchem", 1));
        click(screen.findViewById(R.id.selected_btn_pdtlist));
        assertEquals("Please connect to internet", toast());
        // No dialog at all means the list never got as far as the confirm step.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void existingChemistsProductsStoredThenItsLastPOBs() throws Exception {
        putPref("ChemistCode_MyPrefs", "ChemistCode_KEY_PREF", "C101");
        putPref("ChemistMobile_MyPrefs", "ChemistMobile_KEY_PREF", "9123456780");
        ProductList screen = submit(2, 1);
        follow(screen, ExistingChem_LastPOB.class);
        assertEquals("A2,", backEnd.table("availability").getJSONObject(0).getString("PRODUCT_CODE"));
        assertEquals("C101", backEnd.table("availability").getJSONObject(0).getString("SYSCODE"));
        assertEquals("no SMS to an existing chemist", 0, backEnd.table("sms").length());
    }
}
