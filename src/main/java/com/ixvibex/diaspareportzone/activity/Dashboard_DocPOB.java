/*
 * Lets the user enter product order quantities against a doctor code, in one of two modes picked
 * with a radio group, and submits them to a web service. The normal mode fetches a product list
 * from the server in onCreate and builds a name label plus a numeric field for each product. The
 * health-kit mode uses two fixed quantity fields that are checked for emptiness as the user types.
 * The Done tap reads the selected mode, builds the request from the views and starts a background
 * task to send it. A status of 1 in the reply returns to Dashboard with the same extras that the
 * back button sends. The activity fields pobRequest, mGlucowise_Qty and mTasteGood_Qty are written
 * on the UI thread before a task starts, and the task's background method reads them.
 */
package com.ixvibex.diaspareportzone.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvibex.diaspareportzone.R;
import com.ixvibex.diaspareportzone.webservices.Constants;
import com.ixvibex.diaspareportzone.webservices.HTTPHandler;
import com.ixvibex.diaspareportzone.webservices.HTTPURLConnection;
import com.ixvibex.diaspareportzone.webservices.InternetDetector;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One screen with two entry panels; both stay hidden until a mode is chosen, and the layout shown
 * decides which payload Done builds.
 */
public class Dashboard_DocPOB extends AppCompatActivity {

    private RadioGroup mPOBtype_Rdg;
    private TextView mDone_Txv;
    private RelativeLayout mHeaderBar_Rlt;
    private LinearLayout mHealthKitPOB_Llt;
    private LinearLayout mNormalPOB_Llt;

    private int mEmployeeID;
    private String mUserCode;
    /**
     * mSelectedPOB_Value holds the label of the checked radio button and is null until the radio
     * listener first runs; the two quantity strings are copied from the health-kit fields just
     * before that send starts.
     */
    private String mSelectedPOB_Value, mGlucowise_Qty, mTasteGood_Qty;

    private ProgressDialog pDialog_POB;
    private ProgressDialog pDialog_SendNormalPOB;
    private ProgressDialog pDialog_SendHkitPOB;

    /**
     * Filled by loopNormalPOB on each Done tap and cleared before each walk, so earlier taps leave
     * nothing behind.
     */
    private ArrayList<String> mPOB_NameList = new ArrayList<>();
    private ArrayList<String> mPOB_QtyList = new ArrayList<>();
    private LinearLayout llt_POB;

    /**
     * Built by the Done handler and read by SendNormalPOB_Server in the background, so it must be
     * assigned before that task is executed.
     */
    private JSONObject pobRequest;
    private TextInputLayout mInputLayout_Glucose, mInputLayout_TG;
    private EditText mGlucose_Edt, mTG_Edt;


    /**
     * The order matters: getIds must bind the views before any listener or task touches them, and
     * getData must set the employee ID and doctor code before any request is built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_doc_pob);

        // The screen supplies its own header bar, which getIds keeps hidden until a mode is
        // picked.
        getSupportActionBar().hide();

        getIds();
        getData();
        pobType_RadioBtn();
        addTextWatcher();

        // The product list is requested once per creation; if the device is offline only a toast
        // is shown and the normal panel stays empty.
        getNormalPOB_Server();

        done_Click();


    }

    /**
     * Shows the header and swaps the two panels whenever the checked radio button changes.
     */
    private void pobType_RadioBtn() {
        mPOBtype_Rdg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mHeaderBar_Rlt.setVisibility(View.VISIBLE);

                // getCheckedRadioButtonId returns -1 when nothing is checked, for example after
                // the group is cleared, and then the panels are left as they are.
                if (mPOBtype_Rdg.getCheckedRadioButtonId() != -1) {

                    int selectedId = mPOBtype_Rdg.getCheckedRadioButtonId();
                    RadioButton pobType_RadioBtn = (RadioButton) findViewById(selectedId);
                    mSelectedPOB_Value = pobType_RadioBtn.getText().toString();

                    // The mode is found by comparing the button's visible text with string
                    // resources, so a label that matches neither string changes no panel.
                    if (mSelectedPOB_Value.equals(getResources().getString(R.string.normal_pob))) {
                        mNormalPOB_Llt.setVisibility(View.VISIBLE);
                        mHealthKitPOB_Llt.setVisibility(View.GONE);
                    } else if (mSelectedPOB_Value.equals(getResources().getString(R.string.healthkit_pob))) {
                        mNormalPOB_Llt.setVisibility(View.GONE);
                        mHealthKitPOB_Llt.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Builds and sends the request for whichever mode mSelectedPOB_Value names; this value is set
     * only by the radio listener.
     */
    private void done_Click() {
        mDone_Txv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mSelectedPOB_Value.equals(getResources().getString(R.string.normal_pob))) {

                    mPOB_NameList.clear();
                    mPOB_QtyList.clear();

                    // The walk starts at the whole normal panel, so every TextView under it adds
                    // to the list, not only the product rows.
                    LinearLayout root = (LinearLayout) findViewById(R.id.linearLayout_normalpob_second_dashboard_doc_pob);
                    // EditText is a subclass of TextView, so the first branch in loopNormalPOB
                    // also catches the quantity fields; names and quantities therefore land
                    // together in mPOB_NameList, in layout order.
                    loopNormalPOB(root);

                    // If the walk finds no text views, nothing is sent and no message is shown.
                    if (mPOB_NameList.size() > 0) {

                        System.out.println("my pob size=" + mPOB_NameList.size());

                        JSONArray jArrayQts = new JSONArray();
                        ArrayList<String> pob_namelist = new ArrayList<>();
                        ArrayList<String> pob_qtylist = new ArrayList<>();

                        try {

                            // Splits the combined list by index parity: labels and fields are
                            // added in pairs, so even indices hold names and odd ones hold
                            // quantities. For example [A, 5, B, 0] gives names [A, B] and
                            // quantities [5, 0].
                            for (int j = 0; j != mPOB_NameList.size(); j++) {
                                if (j % 2 == 0) {
                                    System.out.println("even-" + mPOB_NameList.get(j));
                                    pob_namelist.add(mPOB_NameList.get(j).toString());
                                } else {
                                    System.out.println("odd-" + mPOB_NameList.get(j));
                                    pob_qtylist.add(mPOB_NameList.get(j).toString());
                                }
                            }


                            // Joins the two lists by index into objects; with the example above
                            // the array becomes [{POB_NAME:A, POBQTY:5}, {POB_NAME:B, POBQTY:0}].
                            for (int i = 0; i < pob_namelist.size(); i++) {
                                JSONObject jObjQ1 = new JSONObject();

                                jObjQ1.put("POB_NAME", pob_namelist.get(i).toString());
                                jObjQ1.put("POBQTY", pob_qtylist.get(i).toString());
                                jArrayQts.put(jObjQ1);
                            }

                            // The final shape is {"DATA":{SYSCODE, CREATEDON, EMPLOYEE_ID},
                            // "POB":[...]}; SendNormalPOB_Server posts it as one string field.
                            pobRequest = new JSONObject();

                            JSONObject jOb2 = new JSONObject();
                            jOb2.put("SYSCODE", mUserCode);
                            // The creation timestamp comes from Constants.getDateTime() at the
                            // moment Done is tapped, not when the request reaches the server.
                            jOb2.put("CREATEDON", new Constants().getDateTime());
                            jOb2.put("EMPLOYEE_ID", mEmployeeID);

                            pobRequest.put("DATA", jOb2);

                            pobRequest.put("POB", jArrayQts);

                            System.out.println("final json" + pobRequest.toString());

                            // The connectivity check happens inside this call, after the JSON has
                            // been built, so an offline tap still overwrites pobRequest.
                            sendNormalPOB_Server();


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                } else if (mSelectedPOB_Value.equals(getResources().getString(R.string.healthkit_pob))) {

                    // Connectivity is checked before validation, so offline the user gets the
                    // toast and no field errors.
                    if (InternetDetector.getInstance(Dashboard_DocPOB.this).isOnline(Dashboard_DocPOB.this)) {

                        // Both checks fail fast: if the glucose field is empty, the taste-good
                        // check never runs, so only the first empty field shows its error and
                        // takes focus.
                        if (!validGlucoseQty() || !validTasteGoodQty()) {
                            return;
                        }

                        // These are copied into fields here because the background task reads them
                        // from the activity rather than from its arguments.
                        mGlucowise_Qty = mGlucose_Edt.getText().toString().trim();
                        mTasteGood_Qty = mTG_Edt.getText().toString().trim();

                        new SendHealthKitPOB_Server().execute(Constants.URL_SEND_HEALTHKIT_POB);

                    } else {
                        Toast.makeText(Dashboard_DocPOB.this, "Please connect to internet", Toast.LENGTH_LONG).show();
                    }

                }

            }
        });
    }

    /**
     * Walks the view tree depth first and collects text in child order. A child that is both a
     * TextView and a ViewGroup is both recorded and descended into.
     */
    private void loopNormalPOB(ViewGroup parent) {

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);

            if (child instanceof TextView) {
                TextView tv_Name = (TextView) child;
                mPOB_NameList.add(tv_Name.getText().toString());

            } else if (child instanceof EditText) {
                EditText et_qty = (EditText) child;
                mPOB_QtyList.add(et_qty.getText().toString());
                Log.w("ANDROID DYNAMIC VIEWS:", "EdiText: " + et_qty.getText());
                System.out.println("siz val=" + mPOB_QtyList.size());

            }

            // This is a separate if, not an else, so containers are searched no matter what the
            // branches above matched.
            if (child instanceof ViewGroup) {
                loopNormalPOB((ViewGroup) child);
            }
        }
    }

    /**
     * Fetches the product list only when a connection is reported; otherwise it shows a toast and
     * leaves llt_POB unassigned.
     */
    private void getNormalPOB_Server() {
        if (InternetDetector.getInstance(Dashboard_DocPOB.this).isOnline(Dashboard_DocPOB.this)) {
            // llt_POB is set only here, just before the task whose onPostExecute adds the product
            // rows to it.
            llt_POB = (LinearLayout) findViewById(R.id.linearLayout2_second_normalpob_dashboard_doc_pob);
            new GetNormalPOBList().execute(Constants.URL_POB_LIST);
        } else {
            Toast.makeText(Dashboard_DocPOB.this, "Please connect to internet", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the prebuilt pobRequest; callers must build it first, because the task serialises it
     * in doInBackground.
     */
    private void sendNormalPOB_Server() {
        if (InternetDetector.getInstance(Dashboard_DocPOB.this).isOnline(Dashboard_DocPOB.this)) {
            new SendNormalPOB_Server().execute(Constants.URL_SEND_POB);
        } else {
            Toast.makeText(Dashboard_DocPOB.this, "Please connect to internet", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Attaches a watcher to each health-kit field through post, so the listener is added when the
     * UI thread next runs queued work rather than right away.
     */
    private void addTextWatcher() {
        mGlucose_Edt.post(new Runnable() {
            @Override
            public void run() {
                mGlucose_Edt.addTextChangedListener(new MyTextWatcher(mGlucose_Edt));
            }
        });

        mTG_Edt.post(new Runnable() {
            @Override
            public void run() {
                mTG_Edt.addTextChangedListener(new MyTextWatcher(mTG_Edt));
            }
        });

    }

    /**
     * One watcher class serves both fields and picks the matching check by the watched view's ID,
     * so each edit re-runs that field's validation and shows or clears its error live.
     */
    private class MyTextWatcher implements TextWatcher {

        /**
         * The field being watched; its ID selects which check afterTextChanged runs.
         */
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        /**
         * IDs other than the two health-kit fields fall through the switch and do nothing.
         */
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.healthkit_glucose_edt_dashboard_doc_pob:
                    validGlucoseQty();
                    break;

                case R.id.healthkit_tastegood_edt_dashboard_doc_pob:
                    validTasteGoodQty();
                    break;
            }
        }
    }

    /**
     * A field that is empty or holds only spaces fails: "  " trims to "" and gets the error, while
     * "0" passes. On success the error is turned off, which clears both the message and its space.
     */
    private boolean validGlucoseQty() {
        if (mGlucose_Edt.getText().toString().trim().isEmpty()) {
            // Setting the error on the TextInputLayout, not the EditText, shows the message below
            // the field and turns error display back on.
            mInputLayout_Glucose.setError(getString(R.string.empty_err_msg));
            requestFocus(mGlucose_Edt);
            return false;
        } else {
            mInputLayout_Glucose.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Same rule as validGlucoseQty, applied to the taste-good field and its layout.
     */
    private boolean validTasteGoodQty() {
        if (mTG_Edt.getText().toString().trim().isEmpty()) {
            mInputLayout_TG.setError(getString(R.string.empty_err_msg));
            requestFocus(mTG_Edt);
            return false;
        } else {
            mInputLayout_TG.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * The soft keyboard is forced visible only when the view actually accepts focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Binds every view this screen uses; it must run before the listeners are set.
     */
    private void getIds() {
        mPOBtype_Rdg = (RadioGroup) findViewById(R.id.pob_type_rdg_dashboard_doc_pob);
        mDone_Txv = (TextView) findViewById(R.id.done_dashboard_doc_pob);
        mHeaderBar_Rlt = (RelativeLayout) findViewById(R.id.header_rlt_dashboard_doc_pob);
        mHealthKitPOB_Llt = (LinearLayout) findViewById(R.id.healthkit_llt_dashboard_doc_pob);
        mNormalPOB_Llt = (LinearLayout) findViewById(R.id.linearLayout_normalpob_second_dashboard_doc_pob);
        // The header and both panels start hidden; the radio listener shows them once a mode is
        // chosen.
        mHeaderBar_Rlt.setVisibility(View.GONE);
        mHealthKitPOB_Llt.setVisibility(View.GONE);
        mNormalPOB_Llt.setVisibility(View.GONE);

        //glucose & TasteGood
        mInputLayout_Glucose = (TextInputLayout) findViewById(R.id.input_layout_healthkit_glucose_dashboard_doc_pob);
        mGlucose_Edt = (EditText) findViewById(R.id.healthkit_glucose_edt_dashboard_doc_pob);
        mInputLayout_TG = (TextInputLayout) findViewById(R.id.input_layout_healthkit_tastegood_dashboard_doc_pob);
        mTG_Edt = (EditText) findViewById(R.id.healthkit_tastegood_edt_dashboard_doc_pob);

        // Both health-kit quantities default to "0", so they pass validation without any typing.
        mGlucose_Edt.setText("0");
        mTG_Edt.setText("0");

    }

    /**
     * Reads the two identity values every request includes.
     */
    private void getData() {
        SharedPreferences prefs3 = getSharedPreferences("employeeId_MyPrefs", MODE_PRIVATE);
        // Falls back to 0 when no employee ID has been stored under this key.
        mEmployeeID = prefs3.getInt("employeeId_KEY_PREF", 0);

        Intent i = getIntent();
        // The value is null if the starting intent carries no doctor_code extra; it is passed back
        // to Dashboard on exit.
        mUserCode = i.getStringExtra("doctor_code");
    }

    /**
     * Back goes to Dashboard with from_dashboard=2 and the same doctor code, and this activity
     * finishes, so it is not left on the back stack.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, Dashboard.class);
        i.putExtra("from_dashboard", 2);
        i.putExtra("doctor_code", mUserCode);
        startActivity(i);
        finish();
    }

    /**
     * Posts the normal-mode order and handles the reply; the progress dialog cannot be cancelled,
     * so the screen stays blocked until onPostExecute.
     */
    private class SendNormalPOB_Server extends AsyncTask<String, Void, String> {
        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog_SendNormalPOB = new ProgressDialog(Dashboard_DocPOB.this);
            pDialog_SendNormalPOB.setMessage("Please Wait.");
            pDialog_SendNormalPOB.setCancelable(false);
            pDialog_SendNormalPOB.show();
        }


        @Override
        protected String doInBackground(String... strings) {
            String urlString = strings[0]; // URL to call
            postDataParams = new HashMap<>();
            // The whole nested JSON request goes as the value of a single form field,
            // POBQUANTITIES.
            postDataParams.put("POBQUANTITIES", pobRequest.toString());

            System.out.println("send data to server---" + postDataParams.toString());
            System.out.println("url---" + urlString);

            HTTPURLConnection service = new HTTPURLConnection();
            String stream = service.ServerData(urlString, postDataParams);
            System.out.println("json string>>>>>>>>" + stream);
            return stream;
        }

        @Override
        protected void onPostExecute(String stream) {
            System.out.println("json string>>>>>>>>" + stream);
            if (stream != null) {
                // Known short code strings are checked before any JSON parsing, each mapped to its
                // own toast; any other reply is parsed as a JSON object.
                if (stream.equals("503")) {
                    Toast.makeText(Dashboard_DocPOB.this, "Service request is unavailable at Server, contact Acme Labs", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("401")) {
                    Toast.makeText(Dashboard_DocPOB.this, "Your request is Unauthorized, contact Acme Labs", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("404")) {
                    Toast.makeText(Dashboard_DocPOB.this, "Your request not found in Server, contact Acme Labs", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("500")) {
                    Toast.makeText(Dashboard_DocPOB.this, "Internal Server Error, contact Acme Labs", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("408")) {
                    Toast.makeText(Dashboard_DocPOB.this, "Slow internet, please try again!", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("111")) {
                    Toast.makeText(Dashboard_DocPOB.this, "Something wrong in server,contact Acme Labs", Toast.LENGTH_SHORT).show();
                } else {

                    try {
                        JSONObject jObject1 = new JSONObject(stream);
                        System.out.println("length of jObject1===" + jObject1.length());
                        // An empty object {} counts as a server problem, while a non-empty one
                        // must carry both status and msg, or getString throws and the catch block
                        // shows a toast.
                        if (jObject1.length() != 0) {
                            String status = jObject1.getString("status");
                            String msg = jObject1.getString("msg");

                            // The reply's status is a string parsed to an int: 1 means success and
                            // returns to Dashboard, 0 asks the user to retry, and any other value
                            // shows nothing.
                            if (Integer.parseInt(status) == 1) {
                                Toast.makeText(getApplicationContext(), "Successfully Submitted, Thank you!", Toast.LENGTH_SHORT).show();

                                // Same exit as onBackPressed, so Dashboard receives the same
                                // extras either way.
                                Intent i = new Intent(Dashboard_DocPOB.this, Dashboard.class);
                                i.putExtra("from_dashboard", 2);
                                i.putExtra("doctor_code", mUserCode);
                                startActivity(i);
                                finish();

                            } else if (Integer.parseInt(status) == 0) {
                                Toast.makeText(getApplicationContext(), "Not sent, please try again.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // onPostExecute already runs on the UI thread, so runOnUiThread here
                            // runs the toast at once.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(getApplicationContext(), "Something wrong in server.", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Something wrong in server.", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Something wrong in server, Please contact Acme Labs", Toast.LENGTH_SHORT).show();
                    }
                });

            }
            super.onPostExecute(stream);
            if (pDialog_SendNormalPOB.isShowing())
                ;
            pDialog_SendNormalPOB.dismiss();
        }
    }

    /**
     * Downloads the product list with a GET request and builds the normal-mode input rows from it.
     */
    private class GetNormalPOBList extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog_POB = new ProgressDialog(Dashboard_DocPOB.this);
            pDialog_POB.setMessage("Please Wait...");
            pDialog_POB.setCancelable(false);
            pDialog_POB.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String urlString = strings[0]; // URL to call
            HTTPHandler hh = new HTTPHandler();
            // Returns the body as a string, or null, which onPostExecute reports as no products.
            String stream = hh.GetHTTPData(urlString);
            return stream;
        }

        @Override
        protected void onPostExecute(String stream) {
            System.out.println("json string>>>>>>>>" + stream);
            if (stream != null) {

                try {
                    JSONObject jObject1 = new JSONObject(stream);
                    System.out.println("length of jObject1===" + jObject1.length());
                    if (jObject1.length() != 0) {
                        String status = jObject1.getString("status");
                        String msg = jObject1.getString("msg");

                        // Only status 1 builds rows; 0 and 2 get their own toasts, and any other
                        // value shows nothing.
                        if (Integer.parseInt(status) == 1) {
                            JSONArray jArray1 = jObject1.getJSONArray("data");
                            // Each product adds a label and then a numeric field starting at "0".
                            // This label-then-field order is what the parity split in the Done
                            // handler relies on.
                            for (int i = 0; i < jArray1.length(); i++) {
                                JSONObject jObject2 = jArray1.getJSONObject(i);
                                String pobId = jObject2.getString("POB_CODE");
                                String pobName = jObject2.getString("POB_PRODUCT");

                                TextView tv = new TextView(Dashboard_DocPOB.this);
                                tv.setText(pobName);
                                llt_POB.addView(tv);

                                // Number input type limits the keyboard to digits, so the quantity
                                // is sent as the field's text.
                                EditText et = new EditText(Dashboard_DocPOB.this);
                                et.setText("0");
                                et.setInputType(InputType.TYPE_CLASS_NUMBER);
                                et.setSingleLine(true);

                                llt_POB.addView(et);
                            }
                        } else if (Integer.parseInt(status) == 0) {
                            Toast.makeText(Dashboard_DocPOB.this, "Something went wrong with server, contact Acme Labs", Toast.LENGTH_SHORT).show();
                        } else if (Integer.parseInt(status) == 2) {
                            Toast.makeText(Dashboard_DocPOB.this, "No data available, contact Acme Labs", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(Dashboard_DocPOB.this, "Something wrong in server,contact Acme Labs.", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(Dashboard_DocPOB.this, "No Products available at server", Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(stream);
            if (pDialog_POB.isShowing())
                ;
            pDialog_POB.dismiss();
        }
    }

    /**
     * Posts the health-kit order as flat form fields rather than nested JSON and handles the reply
     * the same way as the normal send.
     */
    private class SendHealthKitPOB_Server extends AsyncTask<String, Void, String> {
        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog_SendHkitPOB = new ProgressDialog(Dashboard_DocPOB.this);
            pDialog_SendHkitPOB.setMessage("Please Wait.");
            pDialog_SendHkitPOB.setCancelable(false);
            pDialog_SendHkitPOB.show();
        }


        @Override
        protected String doInBackground(String... strings) {
            String urlString = strings[0]; // URL to call
            postDataParams = new HashMap<>();
            // Every value must be a String in this map, so the employee ID is converted with
            // String.valueOf; a missing doctor code puts null in the map.
            postDataParams.put("SYSCODE", mUserCode);
            postDataParams.put("GLUCOWISEQTY", mGlucowise_Qty);
            postDataParams.put("TASTEGOODQTY", mTasteGood_Qty);
            // The timestamp is taken in the background thread when the request is built, not when
            // Done was tapped.
            postDataParams.put("CREATEDON", new Constants().getDateTime());
            postDataParams.put("EMPLOYEE_ID", String.valueOf(mEmployeeID));

            System.out.println("send data to server---" + postDataParams.toString());
            System.out.println("url---" + urlString);

            HTTPURLConnection service = new HTTPURLConnection();
            String stream = service.ServerData(urlString, postDataParams);
            System.out.println("json string>>>>>>>>" + stream);

            return stream;
        }

        @Override
        protected void onPostExecute(String stream) {
            System.out.println("json string>>>>>>>>" + stream);

            if (stream != null) {

                // Same code-string mapping as the normal send, checked before any JSON parsing.
                if (stream.equals("503")) {
                    Toast.makeText(Dashboard_DocPOB.this, "Service request is unavailable at Server, contact Acme Labs", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("401")) {
                    Toast.makeText(Dashboard_DocPOB.this, "Your request is Unauthorized, contact Acme Labs", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("404")) {
                    Toast.makeText(Dashboard_DocPOB.this, "Your request not found in Server, contact Acme Labs", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("500")) {
                    Toast.makeText(Dashboard_DocPOB.this, "Internal Server Error, contact Acme Labs", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("408")) {
                    Toast.makeText(Dashboard_DocPOB.this, "Slow internet, please try again!", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("111")) {
                    Toast.makeText(Dashboard_DocPOB.this, "Something wrong in server,contact Acme Labs", Toast.LENGTH_SHORT).show();
                } else {

                    try {
                        JSONObject jObject1 = new JSONObject(stream);
                        System.out.println("length of jObject1===" + jObject1.length());
                        if (jObject1.length() != 0) {
                            String status = jObject1.getString("status");
                            String msg = jObject1.getString("msg");

                            // Status 1 returns to Dashboard with the same extras as the back
                            // button; status 0 asks the user to retry.
                            if (Integer.parseInt(status) == 1) {
                                Toast.makeText(getApplicationContext(), "Successfully Submitted, Thank you!", Toast.LENGTH_SHORT).show();

                                Intent i = new Intent(Dashboard_DocPOB.this, Dashboard.class);
                                i.putExtra("from_dashboard", 2);
                                i.putExtra("doctor_code", mUserCode);
                                startActivity(i);
                                finish();

                            } else if (Integer.parseInt(status) == 0) {
                                Toast.makeText(getApplicationContext(), "Not sent, please try again.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(getApplicationContext(), "Something wrong in server.", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Something wrong in server, Please contact Acme Labs", Toast.LENGTH_SHORT).show();
                    }
                });

            }
            super.onPostExecute(stream);
            if (pDialog_SendHkitPOB.isShowing())
                ;
            pDialog_SendHkitPOB.dismiss();
        }

    }
}
