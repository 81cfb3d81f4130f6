/*
 * Collects a new chemist's name and mobile, checks them as the user types and again on Register,
 * then posts them with the stored employee id and a timestamp from a background task. The reply is
 * a code string, JSON or null. Status 1 opens Feedback with the chemist code the server assigned;
 * every other outcome shows a toast and leaves the user here. The inputs travel from the click
 * handler to the task through mChemistName and mChemistMobile, so both are set before execute. The
 * ExistingChemist button and the back key each open another screen and finish this one.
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
 * Chemist visit start: registers a new chemist (name and mobile) and moves on to Feedback for it,
 * or opens ExistingChemist to pick one already registered.
 */
public class Home extends AppCompatActivity {

    private EditText mChemistName_Edt, mChemistMobile_Edt;

    private TextInputLayout mInputLayout_Name, mInputLayout_Mobile;

    private Button mRegister_Btn, mExistingChemist_Btn;

    /**
     * Created fresh in each task's onPreExecute and dismissed at the end of its onPostExecute.
     * Because it cannot be cancelled, it covers the screen, and so blocks further Register clicks,
     * while a request is out.
     */
    private ProgressDialog pDialog_Register;

    /**
     * Exactly ten ASCII digits with nothing else, as Doctor checks a mobile.
     */
    private String regexStr_Mobile = "^[0-9]{10}$";

    /**
     * Read once in onCreate through getData and sent as CREATEDBY with every registration.
     */
    private int mEmployeeID;

    /**
     * Copy of the inputs, set on the UI thread just before the task starts and read by
     * doInBackground on a worker thread. The mobile is read again in onPostExecute to hand to
     * Feedback.
     */
    private String mChemistName, mChemistMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        getSupportActionBar().hide();

        // getIds must run first: the steps after it use the view fields it fills, and without it
        // they would throw NullPointerException.
        getIds();
        getData();
        addTextWatcher();
        buttons_Click();
    }

    private void getData() {
        SharedPreferences employeeId_sharedPref = getSharedPreferences(
                "employeeId_MyPrefs", Context.MODE_PRIVATE);
        // Falls back to 0 when no id was stored, and that 0 is then sent as CREATEDBY "0".
        mEmployeeID = employeeId_sharedPref.getInt("employeeId_KEY_PREF", 0);
    }

    private void buttons_Click() {
        // The && stops at the first failing check. With a blank name only the name field shows an
        // error and takes focus; the mobile error appears on a later click or edit.
        mRegister_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are checked before the connectivity check, so invalid input never
                // leads to a network attempt.
                if (validName() && validMobile()) {
                    if (InternetDetector.getInstance(Home.this).isOnline(Home.this)) {
                        // The mobile needs no trim: validMobile has just matched the untrimmed
                        // text against the ten-digit pattern, so it has no spaces.
                        mChemistName = mChemistName_Edt.getText().toString().trim();
                        mChemistMobile = mChemistMobile_Edt.getText().toString();
                        // A new task object is made on each click, since an AsyncTask can be
                        // executed only once. The URL becomes params[0] in doInBackground.
                        new SendNewChemist_JSON().execute(Constants.URL_NEWCHEMIST_REG);
                    } else {
                        Toast.makeText(getApplicationContext(),
                                "Please connect to internet", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        mExistingChemist_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() closes Home so that it does not stay in the back stack behind
                // ExistingChemist.
                startActivity(new Intent(Home.this, ExistingChemist.class));
                finish();
            }
        });
    }

    /**
     * True only when the trimmed name is non-empty. For example "   " fails: it sets the empty
     * message on the layout and moves focus and the keyboard to the field. A pass clears any error
     * shown.
     */
    private boolean validName() {
        if (mChemistName_Edt.getText().toString().trim().isEmpty()) {
            mInputLayout_Name.setError(getString(R.string.empty_err_msg));
            requestFocus(mChemistName_Edt);
            return false;
        } else {
            // setErrorEnabled(false) hides the message and also removes the space the layout kept
            // for it.
            mInputLayout_Name.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Checks in two stages: blank after trim, then the pattern on the raw text. "" gives
     * empty_err_msg, "98765 43210" or "987654321" gives mobile_err_msg, and "9876543210" passes
     * and clears the error.
     */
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

    /**
     * Each watcher is attached inside post(), so it is added only when the view's queued work
     * runs, later than onCreate. Text placed in the fields before then does not trigger
     * validation.
     */
    private void addTextWatcher() {
        mChemistName_Edt.post(new Runnable() {
            public void run() {
                mChemistName_Edt.addTextChangedListener(new MyTextWatcher(mChemistName_Edt));
            }
        });
        mChemistMobile_Edt.post(new Runnable() {
            public void run() {
                mChemistMobile_Edt.addTextChangedListener(new MyTextWatcher(mChemistMobile_Edt));
            }
        });
    }

    /**
     * After each edit it re-validates only the field it was built for, so that field's error
     * appears or clears as the user types while the other field is left alone.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Views with any other id fall through the switch and nothing is checked.
            switch (view.getId()) {

                case R.id.chemist_name_edt_home:
                    validName();
                    break;

                case R.id.chemist_mobile_edt_home:
                    validMobile();
                    break;
            }
        }
    }

    /**
     * Forces the soft keyboard to stay visible, but only when the view actually took focus;
     * requestFocus returns false when it cannot.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void getIds() {
        mInputLayout_Name = (TextInputLayout) findViewById(R.id.input_layout_chemist_name_home);
        mChemistName_Edt = (EditText) findViewById(R.id.chemist_name_edt_home);
        mInputLayout_Mobile = (TextInputLayout) findViewById(R.id.input_layout_chemist_mobile_home);
        mChemistMobile_Edt = (EditText) findViewById(R.id.chemist_mobile_edt_home);
        mRegister_Btn = (Button) findViewById(R.id.register_btn_home);
        mExistingChemist_Btn = (Button) findViewById(R.id.existingchemist_btn_home);
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread, and doInBackground makes the blocking
     * POST between them. All three read the activity's fields directly.
     */
    private class SendNewChemist_JSON extends AsyncTask<String, Void, String> {

        String urlString;

        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog_Register = new ProgressDialog(Home.this);
            pDialog_Register.setMessage("Please Wait.");
            pDialog_Register.setCancelable(false);
            pDialog_Register.show();
        }

        @Override
        protected String doInBackground(String... params) {

            String result = null;
            urlString = params[0];
            System.out.println("urlString server---" + urlString);

            postDataParams = new HashMap<>();
            postDataParams.put("CHEMIST_NAME", mChemistName);
            postDataParams.put("CHEMIST_MOBILE", mChemistMobile);
            postDataParams.put("CREATEDBY", String.valueOf(mEmployeeID));
            postDataParams.put("CREATEDON", new Constants().getDateTime());

            System.out.println("send data to server---" + postDataParams.toString());

            HTTPURLConnection service = new HTTPURLConnection();
            // Blocking network call on the worker thread. The body, code string or null it returns
            // goes unchanged to onPostExecute.
            result = service.ServerData(urlString, postDataParams);
            System.out.println("json string>>>>>>>>" + result);

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            System.out.println("json string>>>>>>>>" + result);
            // A null result means no connection could be made at all.
            if (result != null) {
                // The code strings are checked before any JSON parsing, since a bare "503" is not
                // a JSON object and would make the JSONObject constructor throw.
                if (result.equals("503")) {
                    Toast.makeText(Home.this,
                            "Service request is unavailable at Server, contact Acme Pharma",
                            Toast.LENGTH_SHORT).show();
                } else if (result.equals("401")) {
                    Toast.makeText(Home.this,
                            "Your request is Unauthorized, contact Acme Pharma",
                            Toast.LENGTH_SHORT).show();
                } else if (result.equals("404")) {
                    Toast.makeText(Home.this,
                            "Your request not found in Server, contact Acme Pharma",
                            Toast.LENGTH_SHORT).show();
                } else if (result.equals("500")) {
                    Toast.makeText(Home.this, "Internal Server Error, contact Acme Pharma",
                            Toast.LENGTH_SHORT).show();
                } else if (result.equals("408")) {
                    Toast.makeText(Home.this, "Slow internet, please try again!",
                            Toast.LENGTH_SHORT).show();
                } else if (result.equals("111")) {
                    Toast.makeText(Home.this,
                            "Something wrong in server,contact Acme Pharma",
                            Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject jObj1 = new JSONObject(result);
                        // status arrives as a JSON string and is parsed to int. Values other than
                        // 0, 1 and 2 match no branch, so the user sees nothing.
                        int status = Integer.parseInt(jObj1.getString("status"));
                        String msg = jObj1.getString("msg");

                        if (status == 1) {
                            Intent i = new Intent(Home.this, Feedback.class);
                            i.putExtra("from_chemist", 1);
                            // CHEMSYSCODE is read only on success. If the reply lacks it,
                            // getString throws JSONException and the user stays on this screen
                            // with no message.
                            i.putExtra("chemist_code", jObj1.getString("CHEMSYSCODE"));
                            i.putExtra("chemist_mobile", mChemistMobile);
                            startActivity(i);
                            finish();
                        } else if (status == 0) {
                            Toast.makeText(getApplicationContext(),
                                    "Not sent, Something went wrong with server, contact Acme Pharma",
                                    Toast.LENGTH_SHORT).show();
                        } else if (status == 2) {
                            // Status 2 means the mobile is already registered; the server's own
                            // message says so.
                            Toast.makeText(getApplicationContext(), "" + msg,
                                    Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        // A malformed reply is only printed: no toast appears, but the dialog
                        // below is still dismissed.
                        e.printStackTrace();
                    }
                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(),
                                "Something wrong in server,Please contact Acme Pharma",
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
            super.onPostExecute(result);
            // Runs after every branch, including success, where finish() has already been called,
            // so the dialog never outlives the request.
            if (pDialog_Register.isShowing())
                pDialog_Register.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes to Doc_Chemist and closes Home, whichever screen opened it.
        Intent i = new Intent(Home.this, Doc_Chemist.class);
        startActivity(i);
        finish();
    }
}
