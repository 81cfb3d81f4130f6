/*
 * Checks the promotional items screen for a doctor and for a chemist: the ticked item codes are
 * posted after a confirm dialog. A doctor then goes on to Doc_Converted and a chemist to POB.
 */
package com.ixvibex.diaspareportzone.activity;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixvibex.diaspareportzone.AppTestBase;
import com.ixvibex.diaspareportzone.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

public class Promotional_ChemTest extends AppTestBase {

    @Test
    public void tickedItemsReachTheBackEndThenDoctorConverted() throws Exception {
        signedIn();
        visiting("DOCTOR", "D101", "9876543210");
        Promotional_Chem screen = start(Promotional_Chem.class);
        RecyclerView items = screen.findViewById(R.id.recycler_view_promotional);
        // The back end lists promotions by TYPE, giving three items for a doctor and two for a
        // chemist in the seed.
        assertEquals(3, items.getAdapter().getItemCount());
        click(row(items, 0));
        click(row(items, 1));
        click(screen.findViewById(R.id.selected_btn_promotional));
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.submit_txv_confirmproducts_dlg));
        follow(screen, Doc_Converted.class);
        JSONObject stored = backEnd.table("promos").getJSONObject(0);
        // Each ticked code is followed by a comma, so P1 and P2 give P1,P2, with a trailing comma.
        assertEquals("P1,P2,", stored.getString("PROMO_CODE"));
        assertEquals("D101", stored.getString("SYSCODE"));
    }

    @Test
    public void chemistsItemsWithNoneTickedStillPostThenPOB() throws Exception {
        signedIn();
        visiting("CHEMIST", "C102", "9123456781");
        Promotional_Chem screen = start(Promotional_Chem.class);
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.recycler_view_promotional)).getAdapter().getItemCount());
        click(screen.findViewById(R.id.selected_btn_promotional));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.not_selected_txv_confirmproducts_dlg).getVisibility());
        click(confirm.findViewById(R.id.submit_txv_confirmproducts_dlg));
        follow(screen, POB.class);
        // The back end requires only SYSCODE, so a post with no codes is still stored, with an
        // empty PROMO_CODE.
        assertEquals("", backEnd.table("promos").getJSONObject(0).getString("PROMO_CODE"));
    }
}
