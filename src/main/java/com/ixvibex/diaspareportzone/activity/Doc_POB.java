/*
 * Records one of three kinds of order against a doctor (a product order list, a two-quantity kit
 * order, or a dispense list) and uploads it, or opens another screen when the fourth radio option
 * is picked. On creation it reads the employee id, user code and mobile number from shared
 * preferences. It then fetches the product list twice, building one name label and one numeric
 * field per product in two containers. The Done handler gathers the visible section and posts it;
 * a reply status of 1 continues a chain of an SMS gateway call, then a post of the SMS result,
 * then for dispense a stockist-name dialog whose post leads to another screen. Each step is an
 * AsyncTask with its own blocking progress dialog, and the steps pass state through activity
 * fields such as the built JSON objects, the selected radio label and the SMS result code.
 */
package com.ixvibex.diaspareportzone.activity;

import android.app.Dialog;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every step shares its state through these fields. The nested tasks read several of them
 * (pobJson, dispenseJson, mUserCode, mEmployeeID, the quantity strings) from their worker thread
 * in doInBackground, so each must be assigned before the task's execute call.
 */
public class Doc_POB extends AppCompatActivity {
    private RadioGroup mPOBtype_Rdg;
    /**
     * mSelectedPOB_Value holds the text of the checked radio button and picks the branch in
     * done_Click, sendSMSdoctor and SendSMSStatus_JSON; it stays null until a button is checked.
     * error_msg_SMSGateWay carries the gateway outcome from Send_SMSgateway to SendSMSStatus_JSON.
     */
    private String mSelectedPOB_Value, mUserCode, mGlucowise_Qty, mTasteGood_Qty, mUserMobile, error_msg_SMSGateWay,
            mStockiestName;
    private TextView mDone_Txv;
    private RelativeLayout mHeaderBar_Rlt;
    private LinearLayout mHealthKitPOB_Llt, mNormalPOB_Llt, mDoctorDispense_Llt, llt_POB, llt_Dispense;
    private EditText mGlucose_Edt, mTG_Edt, mStockiestName_Edt_Dlg;
    private TextInputLayout mInputLayout_Glucose, mInputLayout_TG, mInputLayout_StockiestName_Dlg;
    private Dialog dialog_Stockiest;
    /**
     * Space-separated names of products whose quantity is above zero, rebuilt on each Done tap and
     * spliced into the SMS text; the second buffer plays the same role for dispense.
     */
    private StringBuffer mSB_POB_EnterdName = new StringBuffer();
    private StringBuffer mSB_Dispense_EnterdName = new StringBuffer();

    /**
     * Request bodies built by done_Click and serialised later by SendNormalPOB_Server and
     * SendDispense_Server in their background step.
     */
    private JSONObject pobJson, dispenseJson;
    private int mEmployeeID;
    /**
     * One progress dialog per task type. Each task creates its own in onPreExecute as
     * non-cancelable and dismisses it at the end of onPostExecute, so the screen is blocked for
     * the whole request.
     */
    private ProgressDialog pDialog_POB, pDialog_SendNormalPOB, pDialog_SendHkitPOB, pDialog_SMSGateWay,
            pDialog_SMSStatus, pDialog_Dispense, pDialog_SendDispense, pDialog_SendStockiest;

    /**
     * Filled by loopNormalPOB on each Done tap; mPOB_NameList ends up holding labels and typed
     * quantities interleaved in view-tree order.
     */
    private ArrayList<String> mPOB_NameList = new ArrayList<>();
    private ArrayList<String> mPOB_QtyList = new ArrayList<>();

    /**
     * Dispense counterparts of the order lists, filled by loopDispense in the same interleaved
     * way.
     */
    private ArrayList<String> mDispense_NameList = new ArrayList<>();
    private ArrayList<String> mDispense_QtyList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getIds must run first because every later step uses the views it looks up, and getData
        // must run before any upload because the requests carry its values. The listeners are
        // attached before the two list downloads return, so the order and dispense containers can
        // still be empty when Done is tapped.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doc_pob);
        getSupportActionBar().hide();
        getIds();
        getData();
        pobType_RadioBtn();
        addTextWatcher();
        // Both downloads use Constants.URL_POB_LIST, so the order and dispense containers receive
        // rows from the same product list.
        getNormalPOB_Server();
        getDispenseServer();
        done_Click();
    }

    private void pobType_RadioBtn() {
        mPOBtype_Rdg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The header bar holding the Done text is shown on any selection. Only the
                // product-available branch hides it again, and that branch leaves the screen.
                mHeaderBar_Rlt.setVisibility(View.VISIBLE);
                // -1 means no button is checked. The choice is matched by the button's visible
                // label, so each button text must equal one of the four string resources exactly;
                // a label matching none of them only shows the header.
                if (mPOBtype_Rdg.getCheckedRadioButtonId() != -1) {
                    int selectedId = mPOBtype_Rdg.getCheckedRadioButtonId();
                    mSelectedPOB_Value = ((RadioButton) findViewById(selectedId)).getText().toString();
                    if (mSelectedPOB_Value.equals(getResources().getString(R.string.normal_pob))) {
                        mNormalPOB_Llt.setVisibility(View.VISIBLE);
                        mHealthKitPOB_Llt.setVisibility(View.GONE);
                        mDoctorDispense_Llt.setVisibility(View.GONE);
                    } else if (mSelectedPOB_Value.equals(getResources().getString(R.string.healthkit_pob))) {
                        mNormalPOB_Llt.setVisibility(View.GONE);
                        mHealthKitPOB_Llt.setVisibility(View.VISIBLE);
                        mDoctorDispense_Llt.setVisibility(View.GONE);
                    } else if (mSelectedPOB_Value.equals(getResources().getString(R.string.doctor_dispense))) {
                        mNormalPOB_Llt.setVisibility(View.GONE);
                        mHealthKitPOB_Llt.setVisibility(View.GONE);
                        mDoctorDispense_Llt.setVisibility(View.VISIBLE);
                    } else if (mSelectedPOB_Value.equals(getResources().getString(R.string.already_product_available))) {
                        mNormalPOB_Llt.setVisibility(View.GONE);
                        mHealthKitPOB_Llt.setVisibility(View.GONE);
                        mDoctorDispense_Llt.setVisibility(View.GONE);
                        mHeaderBar_Rlt.setVisibility(View.GONE);
                        Intent i = new Intent(Doc_POB.this, Doc_AddChemist.class);
                        i.putExtra("from_doc_POB", "PRODUCT_AVAILABLE");
                        startActivity(i);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Dispatches on the selected label, and each branch gathers or validates its own section and
     * starts one upload task. No branch exists for the product-available label because that choice
     * has already left the screen.
     */
    private void done_Click() {
        mDone_Txv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectedPOB_Value.equals(getResources().getString(R.string.normal_pob))) {
                    mPOB_NameList.clear();
                    mPOB_QtyList.clear();
                    // Lists and buffer are reset first so that a second Done tap does not append
                    // to the names and quantities of the previous tap.
                    mSB_POB_EnterdName.setLength(0);
                    //getting name and qty of POB second linear layout
                    LinearLayout root = (LinearLayout) findViewById(R.id.linearLayout_normalpob_second);
                    // Walks the order section depth-first. The even/odd split below assumes that
                    // every label collected here is immediately followed by its quantity field.
                    loopNormalPOB(root);
                    // Nothing is built or sent when the walk collects no text at all.
                    if (mPOB_NameList.size() > 0) {
                        System.out.println("my pob size=" + mPOB_NameList.size());
                        JSONArray qtyArray = new JSONArray();
                        ArrayList<String> pob_namelist = new ArrayList<>();
                        ArrayList<String> pob_qtylist = new ArrayList<>();
                        try {
                            // Even positions are labels and odd positions are the fields after
                            // them, so the collected list [A, 3, B, 0] splits into names [A, B]
                            // and quantities [3, 0].
                            for (int j = 0; j != mPOB_NameList.size(); j++) {
                                if (j % 2 == 0) {
                                    System.out.println("even-" + mPOB_NameList.get(j));
                                    pob_namelist.add(mPOB_NameList.get(j).toString());
                                } else {
                                    System.out.println("odd-" + mPOB_NameList.get(j));
                                    pob_qtylist.add(mPOB_NameList.get(j).toString());
                                }
                            }
                            // Every product goes into the JSON, including zero and empty
                            // quantities. Only products above zero are named in the SMS text. With
                            // names [A, B] and quantities [3, 0], the array holds two objects and
                            // "A " is appended.
                            for (int i = 0; i < pob_namelist.size(); i++) {
                                JSONObject qtyJson = new JSONObject();
                                qtyJson.put("POB_NAME", pob_namelist.get(i).toString());
                                qtyJson.put("POBQTY", pob_qtylist.get(i).toString());
                                qtyArray.put(qtyJson);
                                int pobqty = pob_qtylist.get(i).isEmpty() ? 0 : Integer.parseInt(pob_qtylist.get(i));
                                if (pobqty > 0)
                                    mSB_POB_EnterdName.append(pob_namelist.get(i).toString() + " ");
                            }
                            // The request shape is {"DATA": {SYSCODE, CREATEDON, EMPLOYEE_ID},
                            // "POB": [{POB_NAME, POBQTY}, ...]}. EMPLOYEE_ID goes in as a number
                            // here, while the form-encoded tasks send it as a string.
                            pobJson = new JSONObject();
                            JSONObject dataJson = new JSONObject();
                            dataJson.put("SYSCODE", mUserCode);
                            dataJson.put("CREATEDON", new Constants().getDateTime());
                            dataJson.put("EMPLOYEE_ID", mEmployeeID);
                            pobJson.put("DATA", dataJson);
                            pobJson.put("POB", qtyArray);
                            System.out.println("final json" + pobJson.toString());
                            // Called only after pobJson is fully built, because
                            // SendNormalPOB_Server reads that field on its worker thread.
                            sendNormalPOB_Server();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (mSelectedPOB_Value.equals(getResources().getString(R.string.healthkit_pob))) {
                    // The kit order builds no JSON and sends the two trimmed field texts as
                    // separate form parameters. Both fields start at "0", so an untouched form
                    // passes validation and sends zeros.
                    if (InternetDetector.getInstance(Doc_POB.this).isOnline(Doc_POB.this)) {
                        // Because && short-circuits, the second validator runs only when the first
                        // field is filled. An empty first field therefore leaves the second
                        // field's error state as it was.
                        if (validGlucoseQty() && validTasteGoodQty()) {
                            mGlucowise_Qty = mGlucose_Edt.getText().toString().trim();
                            mTasteGood_Qty = mTG_Edt.getText().toString().trim();
                            new SendHealthKitPOB_Server().execute(Constants.URL_SEND_HEALTHKIT_POB);
                        }
                    } else {
                        Toast.makeText(Doc_POB.this, "Please connect to internet", Toast.LENGTH_LONG).show();
                    }
                } else if (mSelectedPOB_Value.equals(getResources().getString(R.string.doctor_dispense))) {
                    // Same gather-and-build steps as the order branch, run against the dispense
                    // section and the mDispense lists.
                    mDispense_NameList.clear();
                    mDispense_QtyList.clear();
                    mSB_Dispense_EnterdName.setLength(0);
                    //getting name and qty of Dispense linear layout
                    LinearLayout dispn = (LinearLayout) findViewById(R.id.linearLayout_doctor_dispense);
                    loopDispense(dispn);
                    if (mDispense_NameList.size() > 0) {
                        System.out.println("my Dispense size=" + mDispense_NameList.size());
                        JSONArray qtyArray = new JSONArray();
                        ArrayList<String> dispense_namelist = new ArrayList<>();
                        ArrayList<String> dispense_qtylist = new ArrayList<>();
                        try {
                            // Same even/odd split as the order branch: labels at even positions,
                            // their quantity fields at odd ones.
                            for (int j = 0; j != mDispense_NameList.size(); j++) {
                                if (j % 2 == 0) {
                                    System.out.println("even-" + mDispense_NameList.get(j));
                                    dispense_namelist.add(mDispense_NameList.get(j).toString());
                                } else {
                                    System.out.println("odd-" + mDispense_NameList.get(j));
                                    dispense_qtylist.add(mDispense_NameList.get(j).toString());
                                }
                            }
                            // For example, the collected list [X, 2, Y, ""] gives names [X, Y] and
                            // quantities [2, ""]. Both rows go into the array, with Y carrying an
                            // empty DispenseQTY, and only "X " is appended because an empty
                            // quantity counts as 0.
                            for (int i = 0; i < dispense_namelist.size(); i++) {
                                JSONObject qtyJson = new JSONObject();
                                qtyJson.put("Dispense_NAME", dispense_namelist.get(i).toString());
                                qtyJson.put("DispenseQTY", dispense_qtylist.get(i).toString());
                                qtyArray.put(qtyJson);
                                int dispenseqty = dispense_qtylist.get(i).isEmpty() ? 0 : Integer.parseInt(dispense_qtylist.get(i));
                                if (dispenseqty > 0)
                                    mSB_Dispense_EnterdName.append(dispense_namelist.get(i).toString() + " ");
                            }
                            dispenseJson = new JSONObject();
                            JSONObject dataJson = new JSONObject();
                            dataJson.put("SYSCODE", mUserCode);
                            dataJson.put("CREATEDON", new Constants().getDateTime());
                            dataJson.put("EMPLOYEE_ID", mEmployeeID);
                            dispenseJson.put("DATA", dataJson);
                            // Same shape as the order JSON, except that the product array is keyed
                            // "Dispense" and its items use Dispense_NAME and DispenseQTY.
                            dispenseJson.put("Dispense", qtyArray);
                            System.out.println("final json" + dispenseJson.toString());
                            // sendDispense_Server posts to the same URL as the order upload, under
                            // the form key DISPENSEQUANTITIES instead of POBQUANTITIES.
                            sendDispense_Server();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    //getting name and qty of POB second linear layout using recursive method
    private void loopNormalPOB(ViewGroup parent) {
        // Children are visited in index order and containers are entered as they are met, so the
        // collected text follows on-screen order. EditText is a subclass of TextView, so the first
        // test also matches each quantity field, and its text lands in mPOB_NameList right after
        // its label.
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
            // A TextView is never a ViewGroup, so leaf views are only recorded and containers are
            // only descended into.
            if (child instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) child;
                loopNormalPOB(group);
            }
        }
    }

    private void getNormalPOB_Server() {
        // When offline, the list is not fetched and nothing here retries it, so the order section
        // has no product rows until the activity is created again.
        if (InternetDetector.getInstance(this).isOnline(this)) {
            // llt_POB is looked up here rather than in getIds, and GetNormalPOBList adds its rows
            // to it in onPostExecute.
            llt_POB = (LinearLayout) findViewById(R.id.linearLayout2_second_normalpob);
            new GetNormalPOBList().execute(Constants.URL_POB_LIST);
        } else {
            Toast.makeText(this, "Please connect to internet", Toast.LENGTH_LONG).show();
        }
    }

    private void sendNormalPOB_Server() {
        // Connectivity is checked again at send time. When offline, pobJson stays built but
        // nothing is posted until Done is tapped again.
        if (InternetDetector.getInstance(this).isOnline(this)) {
            new SendNormalPOB_Server().execute(Constants.URL_SEND_POB);
        } else {
            Toast.makeText(this, "Please connect to internet", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs only after an upload reply with status 1, and picks the text by the selected label. The
     * order and dispense texts end with the buffer of names whose quantity was above zero: the
     * buffer "A " gives an ending of "... with A .".
     */
    private void sendSMSdoctor() {
        String msg = null;
        if (mSelectedPOB_Value.equals(getResources().getString(R.string.normal_pob))) {
            msg = "Dear Doctor,\nThank you for partnering with CareLink for social remodelling and helping us to serve better for society with Taste Good biscuit and " + mSB_POB_EnterdName + ".";
        } else if (mSelectedPOB_Value.equals(getResources().getString(R.string.healthkit_pob))) {
            msg = "Dear Doctor,\nThank you for partnering with CareLink for social remodelling through patient support program for diabetic patients with Glucowise and Taste Good biscuits.";
        } else if (mSelectedPOB_Value.equals(getResources().getString(R.string.doctor_dispense))) {
            msg = "Dear Doctor,\nThank you for partnering with CareLink for social remodelling and helping us to serve better for society with " + mSB_Dispense_EnterdName + ".";
        }
        String msg_result = null;
        try {
            // Form-encodes the whole message, turning a space into +, a comma into %2C and the
            // newline into %0A, so "Dear Doctor,\n" becomes "Dear+Doctor%2C%0A".
            msg_result = URLEncoder.encode(msg, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // number and text are appended directly to Constants.URL_SMSAPI with no separator added
        // here, and Send_SMSgateway requests the result by GET through HTTPHandler.
        String smsURL = Constants.URL_SMSAPI + "number=" + mUserMobile + "&text=" + msg_result;
        // Cleared before each send so that a result from an earlier message cannot be reported for
        // this one.
        error_msg_SMSGateWay = null;
        new Send_SMSgateway().execute(smsURL);
    }

    /**
     * Called from Send_SMSgateway.onPostExecute after every gateway attempt, whether or not the
     * SMS went through.
     */
    private void sms_StatusServer() {
        // Falls back to "1002" when the gateway gave no usable reply, so the status post carries
        // either "1001" or "1002".
        if (error_msg_SMSGateWay == null || error_msg_SMSGateWay.isEmpty())
            error_msg_SMSGateWay = "1002";
        // When offline the chain stops here with a toast. The order upload has already succeeded,
        // but neither the next screen nor the stockist dialog appears.
        if (InternetDetector.getInstance(this).isOnline(this)) {
            new SendSMSStatus_JSON().execute(Constants.URL_SENDSERVER_SMS_STATUS);
        } else {
            Toast.makeText(this, "Please connect to internet", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shown only after the dispense flow's SMS status post returns 1. A new Dialog is built on
     * each call, and touching outside it does not close it.
     */
    private void stockiest_Dlg() {
        dialog_Stockiest = new Dialog(this);
        dialog_Stockiest.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_Stockiest.setCanceledOnTouchOutside(false);
        dialog_Stockiest.setContentView(R.layout.docpob_stockiest_dialog);
        mInputLayout_StockiestName_Dlg = (TextInputLayout) dialog_Stockiest.findViewById(R.id.input_layout_stockiestname_docpob_stockiest_dialog);
        mStockiestName_Edt_Dlg = (EditText) dialog_Stockiest.findViewById(R.id.stockiestname_edt_docpob_stockiest_dialog);
        // The watcher is attached in a posted runnable, so it runs only after this method returns
        // and the dialog's initial empty text triggers no validation.
        mStockiestName_Edt_Dlg.post(new Runnable() {
            @Override
            public void run() {
                mStockiestName_Edt_Dlg.addTextChangedListener(new MyTextWatcher(mStockiestName_Edt_Dlg));
            }
        });
        Button mSubmit_Btn = (Button) dialog_Stockiest.findViewById(R.id.submit_btn_docpob_stockiest_dialog);
        mSubmit_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (InternetDetector.getInstance(Doc_POB.this).isOnline(Doc_POB.this)) {
                    // Validation runs only while online. The name is read untrimmed, so leading or
                    // trailing spaces are sent as typed.
                    if (validateStockiestName()) {
                        mStockiestName = mStockiestName_Edt_Dlg.getText().toString();
                        new SendStockiest_JSON().execute(Constants.URL_DOC_ADDCHEMIST);
                    }
                } else
                    Toast.makeText(Doc_POB.this, "Please connect to internet", Toast.LENGTH_LONG).show();
            }
        });
        dialog_Stockiest.show();
    }

    /**
     * Blank or whitespace-only input sets the error, moves focus to the field and returns false;
     * otherwise setErrorEnabled(false) clears any earlier error text.
     */
    private boolean validateStockiestName() {
        if (mStockiestName_Edt_Dlg.getText().toString().trim().isEmpty()) {
            mInputLayout_StockiestName_Dlg.setError(getString(R.string.empty_err_msg));
            requestFocus(mStockiestName_Edt_Dlg);
            return false;
        } else {
            mInputLayout_StockiestName_Dlg.setErrorEnabled(false);
        }
        return true;
    }

    private void getDispenseServer() {
        if (InternetDetector.getInstance(this).isOnline(this)) {
            // llt_Dispense is looked up here, and GetDispenseList fills it with label-and-field
            // rows when the reply arrives.
            llt_Dispense = (LinearLayout) findViewById(R.id.linearLayout2_doctor_dispense);
            // Requests the same list URL as getNormalPOB_Server, so the dispense rows mirror the
            // order rows.
            new GetDispenseList().execute(Constants.URL_POB_LIST);
        } else {
            Toast.makeText(this, "Please connect to internet", Toast.LENGTH_LONG).show();
        }
    }

    //getting name and qty of Dispense linear layout using recursive method
    private void loopDispense(ViewGroup parent) {
        // Same depth-first walk and rules as loopNormalPOB, writing into the dispense lists; each
        // quantity field's text again follows its label in mDispense_NameList.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof TextView) {
                TextView tv_Name = (TextView) child;
                mDispense_NameList.add(tv_Name.getText().toString());
            } else if (child instanceof EditText) {
                EditText et_qty = (EditText) child;
                mDispense_QtyList.add(et_qty.getText().toString());
                Log.w("ANDROID DYNAMIC VIEWS:", "EdiText: " + et_qty.getText());
                System.out.println("siz val=" + mDispense_QtyList.size());
            }
            if (child instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) child;
                loopDispense(group);
            }
        }
    }

    private void sendDispense_Server() {
        if (InternetDetector.getInstance(this).isOnline(this)) {
            // Uses the order upload URL; SendDispense_Server tells the two requests apart only by
            // the form key it sends.
            new SendDispense_Server().execute(Constants.URL_SEND_POB);
        } else {
            Toast.makeText(this, "Please connect to internet", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The watchers are attached in posted runnables that run after onCreate returns. The "0" set
     * in getIds is already in place by then, so it never triggers a validation.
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
     * Checks only for emptiness after trimming: any text, including "0", passes, and the value is
     * not parsed here.
     */
    private boolean validGlucoseQty() {
        if (mGlucose_Edt.getText().toString().trim().isEmpty()) {
            mInputLayout_Glucose.setError(getString(R.string.empty_err_msg));
            requestFocus(mGlucose_Edt);
            return false;
        } else {
            mInputLayout_Glucose.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Same emptiness-only check as validGlucoseQty, applied to the second kit field and its input
     * layout.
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
     * Forces the soft keyboard visible only when the view actually took focus, and the window
     * keeps that input mode afterwards.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * The header and all three sections start hidden, so nothing can be edited or submitted until
     * a radio choice is made.
     */
    private void getIds() {
        mPOBtype_Rdg = (RadioGroup) findViewById(R.id.pob_type_rdg_doc_pob);
        mDone_Txv = (TextView) findViewById(R.id.done_doc_pob);
        mHeaderBar_Rlt = (RelativeLayout) findViewById(R.id.header_rlt_doc_pob);
        mHealthKitPOB_Llt = (LinearLayout) findViewById(R.id.healthkit_llt_doc_pob);
        mNormalPOB_Llt = (LinearLayout) findViewById(R.id.linearLayout_normalpob_second);
        mDoctorDispense_Llt = (LinearLayout) findViewById(R.id.linearLayout_doctor_dispense);
        mHeaderBar_Rlt.setVisibility(View.GONE);
        mHealthKitPOB_Llt.setVisibility(View.GONE);
        mNormalPOB_Llt.setVisibility(View.GONE);
        mDoctorDispense_Llt.setVisibility(View.GONE);
        mInputLayout_Glucose = (TextInputLayout) findViewById(R.id.input_layout_healthkit_glucose_doc_pob);
        mGlucose_Edt = (EditText) findViewById(R.id.healthkit_glucose_edt_doc_pob);
        mInputLayout_TG = (TextInputLayout) findViewById(R.id.input_layout_healthkit_tastegood_doc_pob);
        mTG_Edt = (EditText) findViewById(R.id.healthkit_tastegood_edt_doc_pob);
        // Both kit quantities default to "0", which passes validation; this runs before
        // addTextWatcher, so it fires no watcher.
        mGlucose_Edt.setText("0");
        mTG_Edt.setText("0");
    }

    /**
     * Missing keys give employee id 0 and an empty user code and mobile number. These values are
     * sent as they are in every request and in the SMS URL.
     */
    private void getData() {
        SharedPreferences myemployeePrefs = getSharedPreferences("employeeId_MyPrefs",
                MODE_PRIVATE);
        mEmployeeID = myemployeePrefs.getInt("employeeId_KEY_PREF", 0);
        SharedPreferences usercodePrefs = getSharedPreferences("userCode_MyPrefs",
                MODE_PRIVATE);
        mUserCode = usercodePrefs.getString("userCode_KEY_PREF", "");
        SharedPreferences userMobileNoPrefs = getSharedPreferences("userMobile_MyPrefs",
                MODE_PRIVATE);
        mUserMobile = userMobileNoPrefs.getString("userMobile_KEY_PREF", "");
    }

    /**
     * Back always opens Doctor and finishes this screen, so any entered quantities are discarded.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(Doc_POB.this, Doctor.class);
        startActivity(i);
        finish();
    }

    /**
     * One watcher class serves three fields and picks the validator by the id of the view it was
     * built with. Views with any other id are ignored.
     */
    private class MyTextWatcher implements TextWatcher {
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Runs after every edit, so the error appears as soon as a field is emptied and clears as
         * soon as text is typed.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.healthkit_glucose_edt_doc_pob:
                    validGlucoseQty();
                    break;
                case R.id.healthkit_tastegood_edt_doc_pob:
                    validTasteGoodQty();
                    break;
                case R.id.stockiestname_edt_docpob_stockiest_dialog:
                    validateStockiestName();
                    break;
            }
        }
    }

    /**
     * Posts dispenseJson as a single form field. A reply status of 1 starts the SMS step, which
     * for dispense ends in the stockist dialog.
     */
    private class SendDispense_Server extends AsyncTask<String, Void, String> {
        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog_SendDispense = new ProgressDialog(Doc_POB.this);
            pDialog_SendDispense.setMessage("Please Wait.");
            pDialog_SendDispense.setCancelable(false);
            pDialog_SendDispense.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String urlString = strings[0];
            String stream;
            postDataParams = new HashMap<String, String>();
            // dispenseJson is read here on the worker thread, so it must be assigned before
            // execute, which done_Click does just before sendDispense_Server.
            postDataParams.put("DISPENSEQUANTITIES", dispenseJson.toString());

            System.out.println("send data to server---" + postDataParams.toString());
            System.out.println("url---" + urlString);

            HTTPURLConnection service = new HTTPURLConnection();
            stream = service.ServerData(urlString, postDataParams);
            System.out.println("json string>>>>>>>>" + stream);
            return stream;
        }

        @Override
        protected void onPostExecute(final String stream) {
            System.out.println("json string>>>>>>>>" + stream);
            if (stream != null) {
                // The reply is compared with these fixed strings before any JSON parsing. Any
                // other text goes to the parser, and a parse failure is only printed, with no
                // toast.
                if (stream.equals("503")) {
                    Toast.makeText(Doc_POB.this, "Service request is unavailable at Server, contact NWH", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("401")) {
                    Toast.makeText(Doc_POB.this, "Your request is Unauthorized, contact NWH", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("404")) {
                    Toast.makeText(Doc_POB.this, "Your request not found in Server, contact NWH", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("500")) {
                    Toast.makeText(Doc_POB.this, "Internal Server Error, contact NWH", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("408")) {
                    Toast.makeText(Doc_POB.this, "Slow internet, please try again!", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("111")) {
                    Toast.makeText(Doc_POB.this, "Something wrong in server,contact NWH", Toast.LENGTH_SHORT).show();
                } else {
                    JSONObject jObject1 = null;
                    try {
                        jObject1 = new JSONObject(stream);
                        System.out.println("length of jObject1===" + jObject1.length());
                        if (jObject1.length() != 0) {
                            String status = jObject1.getString("status");
                            // The msg value is unused, but getString throws when the key is
                            // missing, which sends the reply to the catch block with no toast.
                            jObject1.getString("msg");
                            int st = Integer.parseInt(status);
                            if (st == 1) {
                                Toast.makeText(getApplicationContext(), "Successfully Submitted, Thank you!", Toast.LENGTH_SHORT).show();
                                // Starts the SMS chain: Send_SMSgateway, then SendSMSStatus_JSON,
                                // whose success opens the stockist dialog in the dispense flow.
                                sendSMSdoctor();
                            } else if (st == 0) {
                                Toast.makeText(getApplicationContext(), "Not sent, please try again.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // onPostExecute already runs on the main thread, so runOnUiThread
                            // shows this toast at once.
                            runOnUiThread(new Runnable() {
                                @Override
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
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Something wrong in server, Please contact Northwind Health", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            super.onPostExecute(stream);
            if (pDialog_SendDispense.isShowing()) {
            }
            // Reached after every branch above, including a caught JSONException, so the dialog is
            // dismissed in all of those cases.
            pDialog_SendDispense.dismiss();
        }
    }

    /**
     * Downloads the product list and builds the dispense rows: for each item, a name label
     * followed by a numeric quantity field.
     */
    private class GetDispenseList extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog_Dispense = new ProgressDialog(Doc_POB.this);
            pDialog_Dispense.setMessage("Please Wait...");
            pDialog_Dispense.setCancelable(false);
            pDialog_Dispense.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String stream = null;
            String urlString = strings[0];

            HTTPHandler hh = new HTTPHandler();
            // A null result from GetHTTPData leads to the no-dispense toast in onPostExecute.
            stream = hh.GetHTTPData(urlString);
            return stream;
        }

        @Override
        protected void onPostExecute(String stream) {
            System.out.println("json string>>>>>>>>" + stream);
            if (stream != null) {
                JSONObject jObject1 = null;
                try {
                    jObject1 = new JSONObject(stream);
                    System.out.println("length of jObject1===" + jObject1.length());
                    // An empty object {} is treated as a server fault. Status 0 and status 2 each
                    // show their own toast, and any other status adds no rows and shows nothing.
                    if (jObject1.length() != 0) {
                        String status = jObject1.getString("status");
                        jObject1.getString("msg");
                        int st = Integer.parseInt(status);
                        if (st == 1) {
                            JSONArray dataArray = jObject1.getJSONArray("data");
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject item = dataArray.getJSONObject(i);
                                // The POB_CODE value is discarded, but a missing key throws and
                                // ends the loop, keeping the rows already added for earlier items.
                                item.getString("POB_CODE");
                                String dispenseName = item.getString("POB_PRODUCT");
                                TextView tv = new TextView(Doc_POB.this);
                                tv.setText(dispenseName);
                                llt_Dispense.addView(tv);
                                // Each product adds its label and then this field, in that order,
                                // and the field is number-only and starts at "0". The even/odd
                                // split in done_Click depends on this pairing.
                                EditText et = new EditText(Doc_POB.this);
                                et.setText("0");
                                et.setInputType(InputType.TYPE_CLASS_NUMBER);
                                et.setSingleLine(true);
                                llt_Dispense.addView(et);
                            }
                        } else if (st == 0) {
                            Toast.makeText(Doc_POB.this, "Something went wrong with server, contact Northwind Health", Toast.LENGTH_SHORT).show();
                        } else if (st == 2) {
                            Toast.makeText(Doc_POB.this, "No data available, contact NWH", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(Doc_POB.this, "Something wrong in server,contact Northwind Health.", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(Doc_POB.this, "No Dispense available at server", Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(stream);
            if (pDialog_Dispense.isShowing()) {
            }
            pDialog_Dispense.dismiss();
        }
    }

    /**
     * Registers the name typed in the stockist dialog through the chemist endpoint and, on status
     * 1, moves on to Doc_Chemist.
     */
    private class SendStockiest_JSON extends AsyncTask<String, Void, String> {
        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog_SendStockiest = new ProgressDialog(Doc_POB.this);
            pDialog_SendStockiest.setMessage("Please Wait.");
            pDialog_SendStockiest.setCancelable(false);
            pDialog_SendStockiest.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String urlString = strings[0];
            String stream;
            postDataParams = new HashMap<String, String>();
            // The stockist name travels as CHEMIST_NAME, with a fixed "NA" for mobile, stockist
            // name and both coordinates, the user code as DRSYSCOD, and the employee id as a
            // string in CREATEDBY.
            postDataParams.put("CHEMIST_NAME", mStockiestName);
            postDataParams.put("CHEMIST_MOBILE", "NA");
            postDataParams.put("DRSYSCOD", mUserCode);
            postDataParams.put("STOCKIST_NAME", "NA");
            postDataParams.put("LATITUDE", "NA");
            postDataParams.put("LONGITUDE", "NA");
            postDataParams.put("CREATEDBY", String.valueOf(mEmployeeID));
            postDataParams.put("CREATEDON", new Constants().getDateTime());
            System.out.println("send data to server---" + postDataParams.toString());

            HTTPURLConnection service = new HTTPURLConnection();
            stream = service.ServerData(urlString, postDataParams);
            System.out.println("json string>>>>>>>>" + stream);
            return stream;

        }

        @Override
        protected void onPostExecute(final String stream) {
            System.out.println("json string>>>>>>>>" + stream);
            if (stream != null) {
                if (stream.equals("503")) {
                    Toast.makeText(Doc_POB.this, "Service request is unavailable at Server, contact NWH", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("401")) {
                    Toast.makeText(Doc_POB.this, "Your request is Unauthorized, contact NWH", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("404")) {
                    Toast.makeText(Doc_POB.this, "Your request not found in Server, contact NWH", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("500")) {
                    Toast.makeText(Doc_POB.this, "Internal Server Error, contact NWH", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("408")) {
                    Toast.makeText(Doc_POB.this, "Slow internet, please try again!", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("111")) {
                    Toast.makeText(Doc_POB.this, "Something wrong in server,contact NWH", Toast.LENGTH_SHORT).show();
                } else {
                    JSONObject jObject1 = null;
                    try {
                        jObject1 = new JSONObject(stream);
                        System.out.println("length of jObject1===" + jObject1.length());
                        if (jObject1.length() != 0) {
                            String status = jObject1.getString("status");
                            jObject1.getString("msg");
                            int st = Integer.parseInt(status);
                            // Status 1 opens Doc_Chemist and finishes this screen. Status 0 and
                            // status 2 only toast, so the dialog stays open and the name can be
                            // changed and sent again.
                            if (st == 1) {
                                Toast.makeText(getApplicationContext(), "Successfully Submitted, Thank you!", Toast.LENGTH_SHORT).show();
                                Intent i = new Intent(Doc_POB.this, Doc_Chemist.class);
                                startActivity(i);
                                finish();
                            } else if (st == 0) {
                                Toast.makeText(getApplicationContext(), "Not sent, please try again.", Toast.LENGTH_SHORT).show();
                            } else if (st == 2) {
                                Toast.makeText(getApplicationContext(), "Already Registered!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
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
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Something wrong in server, Please contact Northwind Health", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            super.onPostExecute(stream);
            if (pDialog_SendStockiest.isShowing()) {
            }
            pDialog_SendStockiest.dismiss();
        }
    }

    /**
     * Posts the SMS outcome code with the user's ids and mobile number, and on status 1 decides
     * where the flow goes next.
     */
    private class SendSMSStatus_JSON extends AsyncTask<String, Void, String> {
        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog_SMSStatus = new ProgressDialog(Doc_POB.this);
            pDialog_SMSStatus.setMessage("Please Wait.");
            pDialog_SMSStatus.setCancelable(false);
            pDialog_SMSStatus.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String urlString = strings[0];
            System.out.println("urlString server---" + urlString);
            String stream;
            postDataParams = new HashMap<String, String>();
            postDataParams.put("EMPLOYEE_ID", String.valueOf(mEmployeeID));
            postDataParams.put("MOBILENUMBER", mUserMobile);
            postDataParams.put("SYSCODE", mUserCode);
            // By this point the value is "1001" or "1002", because sms_StatusServer fills in the
            // fallback before calling execute.
            postDataParams.put("STATUS", error_msg_SMSGateWay);
            postDataParams.put("CREATEDON", new Constants().getDateTime());
            System.out.println("send SMS Status---" + postDataParams.toString());
            HTTPURLConnection service = new HTTPURLConnection();
            stream = service.ServerData(urlString, postDataParams);
            System.out.println("json string>>>>>>>>" + stream);
            return stream;
        }

        @Override
        protected void onPostExecute(final String stream) {
            System.out.println("json string>>>>>>>>" + stream);
            if (stream != null) {
                if (stream.equals("503")) {
                    Toast.makeText(Doc_POB.this, "Service request is unavailable at Server, contact NWH", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("401")) {
                    Toast.makeText(Doc_POB.this, "Your request is Unauthorized, contact NWH", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("404")) {
                    Toast.makeText(Doc_POB.this, "Your request not found in Server, contact NWH", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("500")) {
                    Toast.makeText(Doc_POB.this, "Internal Server Error, contact NWH", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("408")) {
                    Toast.makeText(Doc_POB.this, "Slow internet, please try again!", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("111")) {
                    Toast.makeText(Doc_POB.this, "Something wrong in server,contact NWH", Toast.LENGTH_SHORT).show();
                } else {
                    JSONObject jObject1 = null;
                    try {
                        // Unlike the upload tasks, this one does not special-case an empty {}
                        // reply: getString then throws, and the catch block only prints the trace.
                        jObject1 = new JSONObject(stream);
                        String status = jObject1.getString("status");
                        String msg = jObject1.getString("msg");
                        int st = Integer.parseInt(status);
                        if (st == 1) {
                            Toast.makeText(getApplicationContext(), "Submitted Successful", Toast.LENGTH_SHORT).show();
                            // Dispense goes on to the stockist dialog. The order and kit flows
                            // open Doc_AddChemist without the from_doc_POB extra and finish this
                            // screen.
                            if (mSelectedPOB_Value.equals(getResources().getString(R.string.doctor_dispense)))
                                stockiest_Dlg();
                            else {
                                Intent i = new Intent(Doc_POB.this, Doc_AddChemist.class);
                                startActivity(i);
                                finish();
                            }
                        } else if (st == 0) {
                            Toast.makeText(getApplicationContext(), "Not sent, Something went wrong with server, contact NWH", Toast.LENGTH_SHORT).show();
                        } else if (st == 2) {
                            // Status 2 shows the server's own msg text for longer than the other
                            // toasts.
                            Toast.makeText(getApplicationContext(), "" + msg, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Something wrong in server,Please contact NWH", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            super.onPostExecute(stream);
            if (pDialog_SMSStatus.isShowing()) {
            }
            pDialog_SMSStatus.dismiss();
        }
    }

    /**
     * Calls the SMS gateway URL by GET, records "1001" or "1002" from the reply, and then always
     * hands over to sms_StatusServer.
     */
    private class Send_SMSgateway extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog_SMSGateWay = new ProgressDialog(Doc_POB.this);
            pDialog_SMSGateWay.setMessage("Please Wait.");
            pDialog_SMSGateWay.setCancelable(false);
            pDialog_SMSGateWay.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String stream = null;
            String urlString = strings[0];
            HTTPHandler hh = new HTTPHandler();
            stream = hh.GetHTTPData(urlString);
            System.out.println("sms url=" + urlString);
            return stream;
        }

        @Override
        protected void onPostExecute(final String stream) {
            System.out.println("json string sms gateway result>>>>>>>>" + stream);
            // A null reply leaves error_msg_SMSGateWay null, which sms_StatusServer turns into
            // "1002".
            if (stream != null) {
                JSONObject jObject1 = null;
                try {
                    jObject1 = new JSONObject(stream);
                    // The ErrorCode value is unused, but getString throws when it is missing, so a
                    // reply without it also leaves the code unset.
                    jObject1.getString("ErrorCode");
                    String errMsg = jObject1.getString("ErrorMessage");
                    if (errMsg.equals("Success")) {
                        // "1001" only when ErrorMessage equals "Success" exactly; any other
                        // message gives "1002". A missing key or unparseable reply leaves the
                        // value unset, and sms_StatusServer falls back to "1002".
                        error_msg_SMSGateWay = "1001";
                    } else
                        error_msg_SMSGateWay = "1002";
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "SMS API does not working, please contact Northwind Health", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            super.onPostExecute(stream);
            if (pDialog_SMSGateWay.isShowing()) {
            }
            pDialog_SMSGateWay.dismiss();
            // Called after the dialog is dismissed, whatever the gateway returned, so the status
            // post goes out even when the SMS failed.
            sms_StatusServer();
        }
    }

    /**
     * Posts the order JSON built by done_Click. A reply status of 1 starts the SMS step, whose
     * message lists the products ordered above zero.
     */
    private class SendNormalPOB_Server extends AsyncTask<String, Void, String> {
        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog_SendNormalPOB = new ProgressDialog(Doc_POB.this);
            pDialog_SendNormalPOB.setMessage("Please Wait.");
            pDialog_SendNormalPOB.setCancelable(false);
            pDialog_SendNormalPOB.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String urlString = strings[0];
            String stream;
            postDataParams = new HashMap<String, String>();
            // The whole order JSON travels as one string value under the form key POBQUANTITIES.
            postDataParams.put("POBQUANTITIES", pobJson.toString());
            System.out.println("send data to server---" + postDataParams.toString());
            System.out.println("url---" + urlString);
            HTTPURLConnection service = new HTTPURLConnection();
            stream = service.ServerData(urlString, postDataParams);
            System.out.println("json string>>>>>>>>" + stream);
            return stream;
        }

        @Override
        protected void onPostExecute(final String stream) {
            System.out.println("json string>>>>>>>>" + stream);
            if (stream != null) {
                if (stream.equals("503")) {
                    Toast.makeText(Doc_POB.this, "Service request is unavailable at Server, contact NWH", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("401")) {
                    Toast.makeText(Doc_POB.this, "Your request is Unauthorized, contact NWH", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("404")) {
                    Toast.makeText(Doc_POB.this, "Your request not found in Server, contact NWH", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("500")) {
                    Toast.makeText(Doc_POB.this, "Internal Server Error, contact NWH", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("408")) {
                    Toast.makeText(Doc_POB.this, "Slow internet, please try again!", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("111")) {
                    Toast.makeText(Doc_POB.this, "Something wrong in server,contact NWH", Toast.LENGTH_SHORT).show();
                } else {
                    JSONObject jObject1 = null;
                    try {
                        jObject1 = new JSONObject(stream);
                        System.out.println("length of jObject1===" + jObject1.length());
                        if (jObject1.length() != 0) {
                            String status = jObject1.getString("status");
                            jObject1.getString("msg");
                            int st = Integer.parseInt(status);
                            if (st == 1) {
                                Toast.makeText(getApplicationContext(), "Successfully Submitted, Thank you!", Toast.LENGTH_SHORT).show();
                                // The SMS text for this flow is built from mSB_POB_EnterdName, so
                                // the buffer must still hold this tap's names when the reply
                                // arrives.
                                sendSMSdoctor();
                            } else if (st == 0) {
                                Toast.makeText(getApplicationContext(), "Not sent, please try again.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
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
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Something wrong in server, Please contact Northwind Health", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            super.onPostExecute(stream);
            if (pDialog_SendNormalPOB.isShowing()) {
            }
            pDialog_SendNormalPOB.dismiss();
        }
    }

    /**
     * Downloads the product list and fills llt_POB with label-and-field pairs, which done_Click
     * later reads back through loopNormalPOB.
     */
    private class GetNormalPOBList extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog_POB = new ProgressDialog(Doc_POB.this);
            pDialog_POB.setMessage("Please Wait...");
            pDialog_POB.setCancelable(false);
            pDialog_POB.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String stream = null;
            String urlString = strings[0];
            HTTPHandler hh = new HTTPHandler();
            stream = hh.GetHTTPData(urlString);
            return stream;
        }

        @Override
        protected void onPostExecute(String stream) {
            System.out.println("json string>>>>>>>>" + stream);
            if (stream != null) {
                JSONObject jObject1 = null;
                try {
                    jObject1 = new JSONObject(stream);
                    System.out.println("length of jObject1===" + jObject1.length());
                    if (jObject1.length() != 0) {
                        String status = jObject1.getString("status");
                        jObject1.getString("msg");
                        int st = Integer.parseInt(status);
                        if (st == 1) {
                            JSONArray dataArray = jObject1.getJSONArray("data");
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject item = dataArray.getJSONObject(i);
                                // As in the dispense list, a missing POB_CODE throws and stops the
                                // loop, leaving earlier rows in place.
                                item.getString("POB_CODE");
                                String pobName = item.getString("POB_PRODUCT");
                                TextView tv = new TextView(Doc_POB.this);
                                tv.setText(pobName);
                                llt_POB.addView(tv);
                                // Each quantity field is number-only, single-line and starts at
                                // "0", so an untouched row is sent with quantity 0 and left out of
                                // the SMS names.
                                EditText et = new EditText(Doc_POB.this);
                                et.setText("0");
                                et.setInputType(InputType.TYPE_CLASS_NUMBER);
                                et.setSingleLine(true);
                                llt_POB.addView(et);
                            }
                        } else if (st == 0) {
                            Toast.makeText(Doc_POB.this, "Something went wrong with server, contact Northwind Health", Toast.LENGTH_SHORT).show();
                        } else if (st == 2) {
                            Toast.makeText(Doc_POB.this, "No data available, contact NWH", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(Doc_POB.this, "Something wrong in server,contact Northwind Health.", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(Doc_POB.this, "No Products available at server", Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(stream);
            if (pDialog_POB.isShowing()) {
            }
            pDialog_POB.dismiss();
        }
    }

    /**
     * Posts the two kit quantities as flat form fields along with the user code, timestamp and
     * employee id. A reply status of 1 starts the SMS step.
     */
    private class SendHealthKitPOB_Server extends AsyncTask<String, Void, String> {
        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog_SendHkitPOB = new ProgressDialog(Doc_POB.this);
            pDialog_SendHkitPOB.setMessage("Please Wait.");
            pDialog_SendHkitPOB.setCancelable(false);
            pDialog_SendHkitPOB.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String urlString = strings[0];
            String stream;
            postDataParams = new HashMap<String, String>();
            postDataParams.put("SYSCODE", mUserCode);
            // The quantities are the trimmed field texts captured in done_Click, sent as strings
            // without being parsed.
            postDataParams.put("GLUCOWISEQTY", mGlucowise_Qty);
            postDataParams.put("TASTEGOODQTY", mTasteGood_Qty);
            postDataParams.put("CREATEDON", new Constants().getDateTime());
            postDataParams.put("EMPLOYEE_ID", String.valueOf(mEmployeeID));
            System.out.println("send data to server---" + postDataParams.toString());
            System.out.println("url---" + urlString);

            HTTPURLConnection service = new HTTPURLConnection();
            stream = service.ServerData(urlString, postDataParams);
            System.out.println("json string>>>>>>>>" + stream);
            return stream;
        }

        @Override
        protected void onPostExecute(final String stream) {
            System.out.println("json string>>>>>>>>" + stream);
            if (stream != null) {
                if (stream.equals("503")) {
                    Toast.makeText(Doc_POB.this, "Service request is unavailable at Server, contact NWH", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("401")) {
                    Toast.makeText(Doc_POB.this, "Your request is Unauthorized, contact NWH", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("404")) {
                    Toast.makeText(Doc_POB.this, "Your request not found in Server, contact NWH", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("500")) {
                    Toast.makeText(Doc_POB.this, "Internal Server Error, contact NWH", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("408")) {
                    Toast.makeText(Doc_POB.this, "Slow internet, please try again!", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("111")) {
                    Toast.makeText(Doc_POB.this, "Something wrong in server,contact NWH", Toast.LENGTH_SHORT).show();
                } else {
                    JSONObject jObject1 = null;
                    try {
                        jObject1 = new JSONObject(stream);
                        System.out.println("length of jObject1===" + jObject1.length());
                        if (jObject1.length() != 0) {
                            String status = jObject1.getString("status");
                            jObject1.getString("msg");
                            int st = Integer.parseInt(status);
                            // Status 1 starts the SMS chain with the fixed kit message, which has
                            // no product names spliced into it.
                            if (st == 1) {
                                Toast.makeText(getApplicationContext(), "Successfully Submitted, Thank you!", Toast.LENGTH_SHORT).show();
                                sendSMSdoctor();
                            } else if (st == 0) {
                                Toast.makeText(getApplicationContext(), "Not sent, please try again.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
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
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Something wrong in server, Please contact Northwind Health", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            super.onPostExecute(stream);
            if (pDialog_SendHkitPOB.isShowing()) {
            }
            pDialog_SendHkitPOB.dismiss();
        }
    }
}
