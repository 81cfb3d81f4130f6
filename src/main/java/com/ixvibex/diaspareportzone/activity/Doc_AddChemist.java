/*
 * Collects a chemist's name, ten-digit mobile and stockist name, checks each field as it is edited
 * and again on submit, then posts them with stored identifiers and returns to the Doc_Chemist menu
 * on success. The TextInputLayouts show errors set by the three valid* checks, which both
 * MyTextWatcher and the submit click call. Submit copies the inputs into fields, and
 * SendAddChemist_JSON reads those fields on its worker thread, so the copy must happen before
 * execute(). mEmployeeID and mUserCode come from shared preferences in getData().
 */
package com.ixvibex.diaspareportzone.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixvibex.diaspareportzone.R;
import com.ixvibex.diaspareportzone.webservices.Constants;
import com.ixvibex.diaspareportzone.webservices.HTTPURLConnection;
import com.ixvibex.diaspareportzone.webservices.InternetDetector;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a chemist who serves the doctor being visited: name, mobile and stockist, posted with the
 * doctor's code. Success returns to Doc_Chemist.
 */
public class Doc_AddChemist extends AppCompatActivity {

    /**
     * Their view ids decide which check MyTextWatcher runs.
     */
    private EditText mChemistName_Edt, mChemistMobile_Edt, mStockistName_Edt;

    private TextInputLayout mInputLayout_ChemistName, mInputLayout_Mobile, mInputLayout_StockistName;

    private Button mSubmit_Btn;

    private ProgressDialog pDialog_AddChemist;

    /**
     * Exactly ten digits and nothing else: "0123456789" passes, while "012345678" and "01234
     * 56789" fail.
     */
    private String regexStr_Mobile = "^[0-9]{10}$";

    /**
     * The three input values are set by the submit click just before the task starts, then read in
     * doInBackground; mUserCode is sent as DRSYSCOD.
     */
    private String mUserCode, mChemistName, mChemistMobile, mStockistName;

    private int mEmployeeID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doc_addchemist);
        getSupportActionBar().hide();
        getIds();
        getData();
        addTextWatcher();
        submitBtn_Click();
    }

    private void getData() {
        SharedPreferences employeeId_sharedPref = getSharedPreferences("employeeId_MyPrefs", Context.MODE_PRIVATE);
        // 0 when nothing was stored; sent as CREATEDBY.
        mEmployeeID = employeeId_sharedPref.getInt("employeeId_KEY_PREF", 0);
        SharedPreferences usercodePrefs = getSharedPreferences("userCode_MyPrefs", MODE_PRIVATE);
        // "" when nothing was stored.
        mUserCode = usercodePrefs.getString("userCode_KEY_PREF", "");
    }

    private void submitBtn_Click() {
        mSubmit_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (InternetDetector.getInstance(Doc_AddChemist.this).isOnline(Doc_AddChemist.this)) {
                    // && stops at the first failure, so only the first invalid field gets its
                    // error and focus on this click; later fields keep their previous state.
                    if (validChemistName() && validMobile() && validStockistName()) {
                        mChemistName = mChemistName_Edt.getText().toString().trim();
                        // Not trimmed, but validMobile's pattern already rejects any space, so a
                        // value that gets here has none.
                        mChemistMobile = mChemistMobile_Edt.getText().toString();
                        mStockistName = mStockistName_Edt.getText().toString().trim();
                        new SendAddChemist_JSON().execute(Constants.URL_DOC_ADDCHEMIST);
                    }
                } else {
                    Toast.makeText(Doc_AddChemist.this, "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Empty or only spaces sets the error and moves focus here; otherwise the error and its
     * reserved space are removed.
     */
    private boolean validChemistName() {
        if (mChemistName_Edt.getText().toString().trim().isEmpty()) {
            mInputLayout_ChemistName.setError(getString(R.string.empty_err_msg));
            requestFocus(mChemistName_Edt);
            return false;
        } else {
            mInputLayout_ChemistName.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validMobile() {
        if (mChemistMobile_Edt.getText().toString().trim().isEmpty()) {
            mInputLayout_Mobile.setError(getString(R.string.empty_err_msg));
            requestFocus(mChemistMobile_Edt);
            return false;
        } else if (!(mChemistMobile_Edt.getText().toString().matches(regexStr_Mobile))) {
            mInputLayout_Mobile.setError(getString(R.string.mobile_err_msg));
            requestFocus(mChemistMobile_Edt);
            return false;
        } else {
            mInputLayout_Mobile.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validStockistName() {
        if (mStockistName_Edt.getText().toString().trim().isEmpty()) {
            mInputLayout_StockistName.setError(getString(R.string.empty_err_msg));
            requestFocus(mStockistName_Edt);
            return false;
        } else {
            mInputLayout_StockistName.setErrorEnabled(false);
        }
        return true;
    }

    private void requestFocus(View view) {
        // The soft keyboard is forced visible only when the field actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void addTextWatcher() {
        // Each listener is added in a posted Runnable, so it is attached after the work already
        // queued on the UI thread, not during onCreate itself.
        for (final EditText edt : new EditText[]{mChemistName_Edt, mChemistMobile_Edt, mStockistName_Edt}) {
            edt.post(new Runnable() {
                public void run() {
                    edt.addTextChangedListener(new MyTextWatcher(edt));
                }
            });
        }
    }

    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        /**
         * Re-runs only the edited field's check after every change, so its error clears as soon as
         * the text becomes valid.
         */
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.chemistname_edt_doc_addchemist:
                    validChemistName();
                    break;
                case R.id.mobile_edt_doc_addchemist:
                    validMobile();
                    break;
                case R.id.stockistname_edt_doc_addchemist:
                    validStockistName();
                    break;
            }
        }
    }

    private void getIds() {
        mInputLayout_ChemistName = (TextInputLayout) findViewById(R.id.input_layout_chemistname_doc_addchemist);
        mInputLayout_Mobile = (TextInputLayout) findViewById(R.id.input_layout_mobile_doc_addchemist);
        mInputLayout_StockistName = (TextInputLayout) findViewById(R.id.input_layout_stockistname_doc_addchemist);
        mChemistName_Edt = (EditText) findViewById(R.id.chemistname_edt_doc_addchemist);
        mChemistMobile_Edt = (EditText) findViewById(R.id.mobile_edt_doc_addchemist);
        mStockistName_Edt = (EditText) findViewById(R.id.stockistname_edt_doc_addchemist);
        mSubmit_Btn = (Button) findViewById(R.id.submit_btn_doc_addchemist);
    }

    @Override
    public void onBackPressed() {
        // Back returns to the Doc_Chemist menu and drops the form's contents.
        Intent i = new Intent(Doc_AddChemist.this, Doc_Chemist.class);
        startActivity(i);
        finish();
    }

    private class SendAddChemist_JSON extends AsyncTask<String, Void, String> {

        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog_AddChemist = new ProgressDialog(Doc_AddChemist.this);
            pDialog_AddChemist.setMessage("Please Wait.");
            pDialog_AddChemist.setCancelable(false);
            pDialog_AddChemist.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String urlString = params[0];
            postDataParams = new HashMap<>();
            postDataParams.put("CHEMIST_NAME", mChemistName);
            postDataParams.put("CHEMIST_MOBILE", mChemistMobile);
            postDataParams.put("DRSYSCOD", mUserCode);
            postDataParams.put("STOCKIST_NAME", mStockistName);
            // Location is always sent as the text "NA".
            postDataParams.put("LATITUDE", "NA");
            postDataParams.put("LONGITUDE", "NA");
            postDataParams.put("CREATEDBY", String.valueOf(mEmployeeID));
            // The creation time comes from Constants.getDateTime(), taken on the worker thread
            // when the request is built.
            postDataParams.put("CREATEDON", new Constants().getDateTime());
            System.out.println("send data to server---" + postDataParams.toString());
            HTTPURLConnection service = new HTTPURLConnection();
            String stream = service.ServerData(urlString, postDataParams);
            System.out.println("json string>>>>>>>>" + stream);
            return stream;
        }

        @Override
        protected void onPostExecute(String stream) {
            if (stream != null) {
                // A result that is exactly one of these codes is reported as a toast and never
                // parsed.
                if (stream.equals("503")) {
                    Toast.makeText(Doc_AddChemist.this, "Service request is unavailable at Server, contact NWH", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("401")) {
                    Toast.makeText(Doc_AddChemist.this, "Your request is Unauthorized, contact NWH", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("404")) {
                    Toast.makeText(Doc_AddChemist.this, "Your request not found in Server, contact NWH", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("500")) {
                    Toast.makeText(Doc_AddChemist.this, "Internal Server Error, contact NWH", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("408")) {
                    Toast.makeText(Doc_AddChemist.this, "Slow internet, please try again!", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("111")) {
                    Toast.makeText(Doc_AddChemist.this, "Something wrong in server,contact NWH", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject jObject1 = new JSONObject(stream);
                        if (jObject1.length() != 0) {
                            int status = Integer.parseInt(jObject1.getString("status"));
                            // The value is unused, but getString throws when "msg" is absent, so
                            // such a reply lands in the catch with no toast and no navigation.
                            jObject1.getString("msg");
                            // 1 leaves for Doc_Chemist, 0 asks for a retry, and any other status
                            // shows nothing and keeps the form.
                            if (status == 1) {
                                Toast.makeText(getApplicationContext(), "Successfully Submitted, Thank you!", Toast.LENGTH_SHORT).show();
                                Intent i = new Intent(Doc_AddChemist.this, Doc_Chemist.class);
                                startActivity(i);
                                finish();
                            } else if (status == 0) {
                                Toast.makeText(getApplicationContext(), "Not sent, please try again.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Something wrong in server.", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(getApplicationContext(), "Something wrong in server, Please contact Northwind Health", Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(stream);
            // Dismissed on every path, so the form is usable again after any failure.
            pDialog_AddChemist.dismiss();
        }
    }
}
