/*
 * Binds three buttons in onCreate: two replace this menu with the Doctor or Home screen by
 * starting it and finishing, and the third shows ChangePassword_DilgFrgt as a dialog while the
 * menu stays open.
 */
package com.ixvibex.diaspareportzone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.ixvibex.diaspareportzone.R;

/**
 * Main menu after sign in: opens a doctor visit, a chemist visit, or the change-password dialog.
 */
public class Doc_Chemist extends AppCompatActivity {

    private Button mDoctor_Btn, mChemist_Btn, mChangePassword_Btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doc_chemist);
        getSupportActionBar().hide();
        getIds();
        buttons_Click();
    }

    private void buttons_Click() {
        mDoctor_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() ends the menu, so other screens return to it by starting Doc_Chemist
                // anew.
                startActivity(new Intent(Doc_Chemist.this, Doctor.class));
                finish();
            }
        });
        mChemist_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Doc_Chemist.this, Home.class));
                finish();
            }
        });
        mChangePassword_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "change_password" is the tag the dialog fragment is added under; the menu is not
                // finished.
                new ChangePassword_DilgFrgt().show(getSupportFragmentManager(), "change_password");
            }
        });
    }

    private void getIds() {
        mDoctor_Btn = (Button) findViewById(R.id.doctor_btn_doc_chemist);
        mChemist_Btn = (Button) findViewById(R.id.chemist_btn_doc_chemist);
        mChangePassword_Btn = (Button) findViewById(R.id.changepassword_btn_doc_chemist);
    }

    @Override
    public void onBackPressed() {
        // Back just ends the menu without opening another screen.
        finish();
    }
}
