/*
 * Tests Doc_POB for doctor D101 with mobile 9876543210. A normal, health-kit or dispense POB must
 * add a pair of rows to pobs, send an SMS through the gateway and store an smsreports row. It then
 * moves on, either to Doc_AddChemist or, after a dispense, to a stockist dialog that adds a
 * chemist and returns to the Doc_Chemist menu. quantity, pob and assertSmsSent find the fields and
 * read back what was stored.
 */
package com.ixvibex.diaspareportzone.activity;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixvibex.diaspareportzone.AppTestBase;
import com.ixvibex.diaspareportzone.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class Doc_POBTest extends AppTestBase {

    private Doc_POB screen;

    @Before
    public void open() {
        signedIn();
        visiting("DOCTOR", "D101", "9876543210");
        screen = start(Doc_POB.class);
    }

    /** Types a quantity after the product of that name in a list of name/quantity rows. */
    private void quantity(int list, String product, String qty) {
        LinearLayout rows = screen.findViewById(list);
        // Rows alternate name label and quantity field, so stepping by 2 visits each label, and i
        // + 1 is that product's field.
        for (int i = 0; i < rows.getChildCount(); i += 2) {
            if (((android.widget.TextView) rows.getChildAt(i)).getText().toString().equals(product)) {
                ((EditText) rows.getChildAt(i + 1)).setText(qty);
            }
        }
    }

    private JSONObject pob(int fromEnd) throws Exception {
        JSONArray pobs = backEnd.table("pobs");
        // pob(1) is the last stored row and pob(2) the one before it; each POB in these tests adds
        // two rows, one per product.
        return pobs.getJSONObject(pobs.length() - fromEnd);
    }

    /** The SMS the gateway took, and the report of it that the back end stored. */
    private void assertSmsSent(String containing) throws Exception {
        // Index 0 is read because these tables hold no message before this test sends one, as the
        // refused-SMS test's empty sms table shows.
        JSONObject sms = backEnd.table("sms").getJSONObject(0);
        assertEquals("9876543210", sms.getString("number"));
        assertTrue(sms.getString("text"), sms.getString("text").contains(containing));
        JSONObject report = backEnd.table("smsreports").getJSONObject(0);
        // STATUS 1001 here and 1002 in the refused case tell a delivered message apart from one
        // the gateway turned down.
        assertEquals("1001", report.getString("STATUS"));
        assertEquals("D101", report.getString("SYSCODE"));
    }

    @Test
    public void normalPOBIsStoredAndSmsSentThenAddChemist() throws Exception {
        click(screen.findViewById(R.id.normal_rbtn_doc_pob));
        quantity(R.id.linearLayout2_second_normalpob, "Taste Good", "7");
        click(screen.findViewById(R.id.done_doc_pob));
        follow(screen, Doc_AddChemist.class);
        // The untouched Glucowise field is stored as 0, ahead of Taste Good with 7, in the order
        // the rows appear.
        assertEquals("Glucowise", pob(2).getString("POB_NAME"));
        assertEquals("0", pob(2).getString("POB_QTY"));
        assertEquals("Taste Good", pob(1).getString("POB_NAME"));
        assertEquals("7", pob(1).getString("POB_QTY"));
        assertEquals("NORMAL", pob(1).getString("POB_TYPE"));
        assertEquals("D101", pob(1).getString("SYSCODE"));
        // The space after the name makes the match require the product name followed by a space in
        // the text.
        assertSmsSent("Taste Good ");
    }

    @Test
    public void healthKitPOBIsStoredAndSmsSentThenAddChemist() throws Exception {
        click(screen.findViewById(R.id.healthkit_rbtn_doc_pob));
        ((EditText) screen.findViewById(R.id.healthkit_glucose_edt_doc_pob)).setText("2");
        ((EditText) screen.findViewById(R.id.healthkit_tastegood_edt_doc_pob)).setText("3");
        click(screen.findViewById(R.id.done_doc_pob));
        follow(screen, Doc_AddChemist.class);
        assertEquals("HEALTHKIT", pob(2).getString("POB_TYPE"));
        assertEquals("2", pob(2).getString("POB_QTY"));
        assertEquals("3", pob(1).getString("POB_QTY"));
        assertSmsSent("Glucowise and Taste Good");
    }

    @Test
    public void doctorDispenseIsStoredThenStockistIsAdded() throws Exception {
        click(screen.findViewById(R.id.dispense_rbtn_doc_pob));
        quantity(R.id.linearLayout2_doctor_dispense, "Glucowise", "4");
        click(screen.findViewById(R.id.done_doc_pob));
        assertEquals("DISPENSE", pob(2).getString("POB_TYPE"));
        assertEquals("4", pob(2).getString("POB_QTY"));
        assertSmsSent("Glucowise ");
        // A dispense stays on this screen; the latest dialog is the stockist prompt, and the name
        // typed there is stored as a chemist row for D101.
        Dialog stockist = ShadowDialog.getLatestDialog();
        ((EditText) stockist.findViewById(R.id.stockiestname_edt_docpob_stockiest_dialog)).setText("Metro Pharma");
        click(stockist.findViewById(R.id.submit_btn_docpob_stockiest_dialog));
        follow(screen, Doc_Chemist.class);
        JSONArray chemists = backEnd.table("chemists");
        JSONObject added = chemists.getJSONObject(chemists.length() - 1);
        assertEquals("Metro Pharma", added.getString("CHEMIST_NAME"));
        assertEquals("D101", added.getString("DRSYSCODE"));
        assertEquals("1001", added.getString("EMPLOYEE_ID"));
    }

    @Test
    public void clearedQuantityIsRefusedByTheBackEnd() {
        click(screen.findViewById(R.id.normal_rbtn_doc_pob));
        // The cleared quantity is still submitted and the back end refuses it, so the screen shows
        // its failure toast.
        quantity(R.id.linearLayout2_second_normalpob, "Glucowise", "");
        click(screen.findViewById(R.id.done_doc_pob));
        assertEquals("Not sent, please try again.", toast());
        // Dispense with a cleared field is tried as well; both attempts must leave pobs at its six
        // seeded rows and open no screen.
        click(screen.findViewById(R.id.dispense_rbtn_doc_pob));
        quantity(R.id.linearLayout2_doctor_dispense, "Glucowise", "");
        click(screen.findViewById(R.id.done_doc_pob));
        assertEquals(6, backEnd.table("pobs").length());
        assertNull(opened(screen));
    }

    @Test
    public void productAlreadyAvailableGoesStraightToAddChemist() {
        // This option stores no POB and hands PRODUCT_AVAILABLE to Doc_AddChemist in from_doc_POB.
        click(screen.findViewById(R.id.available_rbtn_doc_pob));
        assertEquals("PRODUCT_AVAILABLE", follow(screen, Doc_AddChemist.class).getIntent().getStringExtra("from_doc_POB"));
        assertEquals(6, backEnd.table("pobs").length());
    }

    @Test
    public void smsRefusedByTheGatewayIsReportedAsNotSent() throws Exception {
        // A five-digit mobile is refused by the gateway: no message is kept, but the report is
        // still stored and the screen moves on as it does after a sent one.
        visiting("DOCTOR", "D101", "98765");
        screen = start(Doc_POB.class);
        click(screen.findViewById(R.id.healthkit_rbtn_doc_pob));
        click(screen.findViewById(R.id.done_doc_pob));
        follow(screen, Doc_AddChemist.class);
        assertEquals(0, backEnd.table("sms").length());
        assertEquals("1002", backEnd.table("smsreports").getJSONObject(0).getString("STATUS"));
    }
}
