/*
 * Checks the POB form for a chemist being visited: the typed quantities are posted for C102, and
 * ProductList opens with from_users_existingchem 1.
 */
package com.ixvibex.diaspareportzone.activity;

import android.view.ViewGroup;
import android.widget.EditText;

import com.ixvibex.diaspareportzone.AppTestBase;
import com.ixvibex.diaspareportzone.R;

import org.json.JSONArray;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class POBTest extends AppTestBase {

    @Test
    public void enteredQuantitiesAreStoredThenProductList() throws Exception {
        signedIn();
        visiting("CHEMIST", "C102", "9123456781");
        POB screen = start(POB.class);
        // Only the first field is filled; the other is left as the screen sets it up, and it is
        // still stored, as 0.
        ViewGroup rows = (ViewGroup) screen.findViewById(R.id.linearLayout2_second);
        ((EditText) rows.getChildAt(1)).setText("4");
        click(screen.findViewById(R.id.done_pob));
        ProductList next = follow(screen, ProductList.class);
        assertEquals(1, next.getIntent().getIntExtra("from_users_existingchem", 0));
        JSONArray pobs = backEnd.table("pobs");
        // Six seeded rows plus one per product, the zero one included, unlike ExistingChem_NewPOB,
        // which leaves zeros out.
        assertEquals(8, pobs.length());
        assertEquals("C102 Glucowise 4 " + EMPLOYEE, row(pobs, 6));
        assertEquals("C102 Taste Good 0 " + EMPLOYEE, row(pobs, 7));
    }

    static String row(JSONArray pobs, int i) throws Exception {
        return pobs.getJSONObject(i).getString("SYSCODE") + " " + pobs.getJSONObject(i).getString("POB_NAME") + " "
                + pobs.getJSONObject(i).getString("POB_QTY") + " " + pobs.getJSONObject(i).getString("EMPLOYEE_ID");
    }
}
