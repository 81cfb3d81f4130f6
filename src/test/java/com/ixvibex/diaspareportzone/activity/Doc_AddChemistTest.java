/*
 * Tests Doc_AddChemist, which stores a chemist for the doctor being visited. open() signs in as
 * employee 1001 and sets D101 as the visited doctor. submit() fills name, mobile and stockist and
 * taps submit. A valid form must add a row linked to both the doctor and the employee and return
 * to the Doc_Chemist menu. A blank name must be refused on the form itself.
 */
package com.ixvibex.diaspareportzone.activity;

import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.ixvibex.diaspareportzone.AppTestBase;
import com.ixvibex.diaspareportzone.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class Doc_AddChemistTest extends AppTestBase {

    private Doc_AddChemist screen;

    @Before
    public void open() {
        signedIn();
        visiting("DOCTOR", "D101", "9876543210");
        screen = start(Doc_AddChemist.class);
    }

    private void submit(String name, String mobile, String stockist) {
        ((EditText) screen.findViewById(R.id.chemistname_edt_doc_addchemist)).setText(name);
        ((EditText) screen.findViewById(R.id.mobile_edt_doc_addchemist)).setText(mobile);
        ((EditText) screen.findViewById(R.id.stockistname_edt_doc_addchemist)).setText(stockist);
        click(screen.findViewById(R.id.submit_btn_doc_addchemist));
    }

    @Test
    public void chemistIsStoredForTheDoctor() throws Exception {
        submit("Wellness Store", "9000000001", "Metro Pharma");
        // follow runs first so the screen has finished its request and moved on before the table
        // is read.
        follow(screen, Doc_Chemist.class);
        JSONArray chemists = backEnd.table("chemists");
        // New chemists are appended, so the last row is the one just added.
        JSONObject added = chemists.getJSONObject(chemists.length() - 1);
        assertEquals("Wellness Store", added.getString("CHEMIST_NAME"));
        assertEquals("9000000001", added.getString("CHEMIST_MOBILE"));
        assertEquals("Metro Pharma", added.getString("STOCKIST_NAME"));
        assertEquals("D101", added.getString("DRSYSCODE"));
        assertEquals("1001", added.getString("EMPLOYEE_ID"));
    }

    @Test
    public void emptyNameIsRefused() {
        // A single space must count as empty, so the check covers a name that is only whitespace.
        submit(" ", "9000000001", "Metro Pharma");
        assertEquals(screen.getString(R.string.empty_err_msg),
                ((TextInputLayout) screen.findViewById(R.id.input_layout_chemistname_doc_addchemist)).getError().toString());
        assertNull(opened(screen));
        // Three is the seeded size of chemists, so no row was added.
        assertEquals(3, backEnd.table("chemists").length());
    }
}
