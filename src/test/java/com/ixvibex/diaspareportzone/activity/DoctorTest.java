/*
 * Tests Doctor, where an existing doctor is picked by name and their mobile is confirmed. A
 * ten-digit mobile must be saved to that doctor's row and passed to Feedback with the doctor's
 * code. A nine-digit one must show the mobile error and leave the stored number alone.
 */
package com.ixvibex.diaspareportzone.activity;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.ixvibex.diaspareportzone.AppTestBase;
import com.ixvibex.diaspareportzone.R;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class DoctorTest extends AppTestBase {

    private Doctor screen;

    @Before
    public void open() {
        signedIn();
        screen = start(Doctor.class);
    }

    @Test
    public void pickedDoctorWithNewMobileGoesToFeedback() throws Exception {
        // Shah and Sharma both match sh; pick chooses Shah by exact name, and Shah's seeded mobile
        // 9876543211 fills the field.
        pick((AutoCompleteTextView) screen.findViewById(R.id.search_autocomplete_txv_existingdoc), "sh", "Shah");
        EditText mobile = screen.findViewById(R.id.mobile_edt_existingdoc);
        assertEquals("9876543211", mobile.getText().toString());
        mobile.setText("9000000002");
        click(screen.findViewById(R.id.confirm_btn_existingdoc));
        Intent next = opened(screen);
        assertEquals(Feedback.class.getName(), next.getComponent().getClassName());
        // The intent carries from_chemist 3, code D102 and the edited number, not the seeded one.
        assertEquals(3, next.getIntExtra("from_chemist", 0));
        assertEquals("D102", next.getStringExtra("doc_code"));
        assertEquals("9000000002", next.getStringExtra("doc_mobile"));
        // Row 1 of doctors is the picked doctor, whose mobile was updated before Feedback opened.
        assertEquals("9000000002", backEnd.table("doctors").getJSONObject(1).getString("DRMOBILE"));
    }

    @Test
    public void nineDigitMobileIsRefused() throws Exception {
        pick((AutoCompleteTextView) screen.findViewById(R.id.search_autocomplete_txv_existingdoc), "sh", "Sharma");
        ((EditText) screen.findViewById(R.id.mobile_edt_existingdoc)).setText("987654321");
        click(screen.findViewById(R.id.confirm_btn_existingdoc));
        assertEquals(screen.getString(R.string.mobile_err_msg),
                ((TextInputLayout) screen.findViewById(R.id.input_layout_mobile_existingdoc)).getError().toString());
        assertNull(opened(screen));
        // Row 0 is the picked doctor, and it keeps its seeded number because the nine-digit entry
        // was never sent.
        assertEquals("9876543210", backEnd.table("doctors").getJSONObject(0).getString("DRMOBILE"));
    }
}
