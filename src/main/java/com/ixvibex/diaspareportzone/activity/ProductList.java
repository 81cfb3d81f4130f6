/*
 * Shows a selectable product list fetched from the server and submits the chosen product codes for
 * the current user. onCreate reads the user from shared preferences and intent extras, then
 * GetProductList fills mProductList and builds the RecyclerView adapter. The selection button
 * gathers the checked products and opens a confirmation dialog, whose Submit starts
 * SendProduct_Server. On success, "DOCTOR" and "EXISTING_CHEMIST" users move to their next screen;
 * any other user type runs an SMS chain: Send_SMSgateway stores a result code in
 * error_msg_SMSGateWay, then SendSMSStatus_JSON reports it and opens Home. The tasks share the
 * activity's fields, so each step reads values an earlier step set.
 */
package com.ixvibex.diaspareportzone.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvibex.diaspareportzone.R;
import com.ixvibex.diaspareportzone.adapter.ProductList_Adpt;
import com.ixvibex.diaspareportzone.model.ProductList_Model;
import com.ixvibex.diaspareportzone.webservices.Constants;
import com.ixvibex.diaspareportzone.webservices.HTTPHandler;
import com.ixvibex.diaspareportzone.webservices.HTTPURLConnection;
import com.ixvibex.diaspareportzone.webservices.InternetDetector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each network call runs in its own AsyncTask inner class that shows a non-cancellable progress
 * dialog, does the request in doInBackground, and handles the reply on the UI thread.
 */
public class ProductList extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * One progress dialog per task type; each is created in that task's onPreExecute and dismissed
     * at the end of its onPostExecute.
     */
    private ProgressDialog pDialog_PList, pDialog_SendPL, pDialog_SMSGateWay, pDialog_SMSStatus;
    /**
     * Backing list handed to the adapter; it starts empty and is refilled only when the
     * product-list reply has status 1.
     */
    private List<ProductList_Model> mProductList = new ArrayList<>();
    private int mEmployeeID;
    private String mUserCode, mUserMobile, mUserType;
    private Button mSelection_Btn;
    /**
     * Rebuilt on each selection-button click from the adapter's selected items; the names feed the
     * confirmation dialog and the codes decide whether the "not selected" hint shows.
     */
    private ArrayList<String> mSelectedPCodeList, mSelectedProductList;
    private TextView mCancel_Txv, mSubmit_Txv;
    Dialog dialog;
    /**
     * Comma-joined selected product codes that SendProduct_Server sends as PRODUCT_CODE; it is
     * rebuilt on every selection click.
     */
    StringBuffer mSB;
    private JSONObject jOb1;
    private ListView mListView;
    /**
     * Holds the SMS gateway outcome between Send_SMSgateway and SendSMSStatus_JSON; send_SMS
     * resets it to null before each gateway call.
     */
    private String error_msg_SMSGateWay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.productlist);
        getSupportActionBar().hide();

        getIds();
        getData();

        /* To get data from server*/
        dataServer();

        selectionBtnClick();

    }

    private void getData() {

        // Falls back to 0 when no employee id has been stored.
        mEmployeeID = getSharedPreferences("employeeId_MyPrefs", MODE_PRIVATE).getInt("employeeId_KEY_PREF", 0);


        // The user fields stay null when there are no extras, the key is absent, or the type is
        // neither 1 nor 2; a null mUserType later sends a successful submission down the SMS path.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("from_users_existingchem")) {

                int type = getIntent().getExtras().getInt("from_users_existingchem");
                System.out.println("type==" + type);
                switch (type) {
                    case 1:
                        mUserCode = getSharedPreferences("userCode_MyPrefs", MODE_PRIVATE).getString("userCode_KEY_PREF", "");
                        mUserType = getSharedPreferences("userType_MyPrefs", MODE_PRIVATE).getString("userType_KEY_PREF", "");
                        mUserMobile = getSharedPreferences("userMobile_MyPrefs", MODE_PRIVATE).getString("userMobile_KEY_PREF", "");

                        break;
                    case 2:
                        // Type 2 reads chemist preferences and fixes the type, so after submission
                        // this flow always goes to ExistingChem_LastPOB and never sends an SMS.
                        mUserCode = getSharedPreferences("ChemistCode_MyPrefs", MODE_PRIVATE).getString("ChemistCode_KEY_PREF", "");
                        mUserMobile = getSharedPreferences("ChemistMobile_MyPrefs", MODE_PRIVATE).getString("ChemistMobile_KEY_PREF", "");
                        mUserType = "EXISTING_CHEMIST";

                        break;
                }

            }
        }
        System.out.println("userCode==" + mUserCode + " ,user mob=" + mUserMobile + " ,UserType=" + mUserType);

    }

    private void selectionBtnClick() {

        mSelection_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The adapter exists only after the product list has been loaded
                if (mAdapter == null) {
                    return;
                }
                // The adapter tracks which rows are checked; only items with isSelected true are
                // copied below.
                List<ProductList_Model> productList = ((ProductList_Adpt) mAdapter).getSelectedList();

                mSelectedPCodeList = new ArrayList<>();

                mSB = new StringBuffer();

                mSelectedProductList = new ArrayList<>();

                // Example: if codes P1 and P3 are checked, mSelectedPCodeList is [P1, P3] and mSB
                // becomes "P1,P3," with a trailing comma.
                for (int i = 0; i < productList.size(); i++) {
                    ProductList_Model product = productList.get(i);
                    if (product.isSelected() == true) {
                        mSelectedProductList.add(product.getProductName().toString());
                        mSelectedPCodeList.add(product.getProductCode().toString());
                        mSB.append(product.getProductCode().toString() + ",");
                    }
                }

                // The dialog is opened even when nothing is selected; it then shows the "not
                // selected" text over an empty list.
                confirmProducts();
            }
        });
    }

    private void confirmProducts() {

        // A new dialog replaces the field on every click; the submit task's success path dismisses
        // whichever dialog the field holds at that moment.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.confirmproducts_dlg);

        mCancel_Txv = (TextView) dialog.findViewById(R.id.cancel_txv_confirmproducts_dlg);
        mSubmit_Txv = (TextView) dialog.findViewById(R.id.submit_txv_confirmproducts_dlg);
        TextView notSelectedProducts_Txv_Dlg = (TextView) dialog.findViewById(R.id.not_selected_txv_confirmproducts_dlg);

        // Submitting with an empty selection is still allowed and sends an empty PRODUCT_CODE.
        if (mSelectedPCodeList.size()==0){
            notSelectedProducts_Txv_Dlg.setVisibility(View.VISIBLE);
        }
        else {
            notSelectedProducts_Txv_Dlg.setVisibility(View.GONE);
        }
        mListView = (ListView) dialog.findViewById(R.id.list_confirmproduts_dlg);
        ArrayAdapter<String> adapter = new ArrayAdapter<>
                (this, android.R.layout.simple_list_item_1,
                        android.R.id.text1, mSelectedProductList);


        mListView.setAdapter(adapter);

        // Returning true for the back key consumes it, and touches outside are ignored, so Cancel,
        // or a successful submission that dismisses the dialog, is the only way it closes.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return (keyCode == KeyEvent.KEYCODE_BACK);
            }
        });

        mCancel_Txv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        mSubmit_Txv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                /* To insert product list in server*/
                sendProducts();


            }
        });

        dialog.show();
    }

    private void sendProducts() {

        // When offline only a toast is shown, and the confirmation dialog stays open so Submit can
        // be pressed again.
        if (InternetDetector.getInstance(this).isOnline(this)) {

            // Fills jOb1 from the same fields; the request itself builds its own parameter map
            // from mSB, mUserCode and mEmployeeID.
            createProductJSON();
            new SendProduct_Server().execute(Constants.URL_SENDPRODUCT);
        } else {
            Toast.makeText(this, "Please connect to internet", Toast.LENGTH_LONG).show();
        }

    }

    private void createProductJSON() {

        try {
            jOb1 = new JSONObject();
            jOb1.put("EMPLOYEE_ID", mEmployeeID);
            jOb1.put("SYSCODE", mUserCode);
            jOb1.put("PRODUCT_CODE", mSB.toString());
            jOb1.put("CREATED_DATE", new Constants().getDateTime());

            System.out.println("product json" + jOb1.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void send_SMS() {

        String msg = "Thank you for partnering with SAMPLECO for social remodelling through patient support program for diabetic patients with Brand X biscuits.";
        // Only spaces are replaced with %20 so the text can be appended to the query string.
        String msg_result = msg.replace(" ", "%20");

        // Clearing the field first means a gateway reply that is null or fails to parse leaves it
        // null, which sms_StatusServer then replaces with its fallback.
        error_msg_SMSGateWay = null;
        new Send_SMSgateway().execute(Constants.URL_SMSAPI
                + "number=" + mUserMobile + "&text=" + msg_result);

    }

    private void sms_StatusServer() {

        // Null or empty here means the gateway task set nothing; the fallback is the same value it
        // stores for a non-"Success" reply.
        if (error_msg_SMSGateWay == null || error_msg_SMSGateWay.isEmpty()) {
            error_msg_SMSGateWay = "1002";
        }

        if (InternetDetector.getInstance(this).isOnline(this)) {

            // Offline, the chain stops with a toast and the confirmation dialog stays open, so the
            // next screen is not reached.
            new SendSMSStatus_JSON().execute(Constants.URL_SENDSERVER_SMS_STATUS);
        } else {
            Toast.makeText(this, "Please connect to internet", Toast.LENGTH_LONG).show();
        }
    }

    private void dataServer() {

        if (InternetDetector.getInstance(this).isOnline(this)) {

            // Offline at start-up means no task runs, so recyclerData is never called and the
            // adapter stays null.
            new GetProductList().execute(Constants.URL_PRODUCTLIST);
        } else {
            Toast.makeText(this, "Please connect to internet", Toast.LENGTH_LONG).show();
        }
    }

    /* To display list*/
    private void recyclerData() {

        // Row size does not depend on adapter content, so RecyclerView can skip re-measuring
        // itself when items change.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // mAdapter is assigned only here, and the selection button's handler casts it to
        // ProductList_Adpt. GetProductList calls this after every response; a click before that
        // point, or offline, finds no adapter and is ignored.
        mAdapter = new ProductList_Adpt(mProductList);
        mRecyclerView.setAdapter(mAdapter);
    }

    /* get ids from xml*/

    private void getIds() {
        mSelection_Btn = (Button) findViewById(R.id.selected_btn_pdtlist);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_pdtlist);

    }

    /* class to get list of products from server*/

    private class GetProductList extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Blocks the screen until the reply arrives; the dialog is dismissed in onPostExecute
            // on every path.
            pDialog_PList = new ProgressDialog(ProductList.this);
            pDialog_PList.setMessage("Please Wait...");
            pDialog_PList.setCancelable(false);
            pDialog_PList.show();
        }

        @Override
        protected String doInBackground(String... strings) {


            String urlString = strings[0];
            System.out.println("url productlist>>>>>>>" + urlString);

            HTTPHandler hh = new HTTPHandler();


            // A null result is handled in onPostExecute as "no products".
            String stream = hh.GetHTTPData(urlString);
            return stream;

        }

        @Override
        protected void onPostExecute(final String stream) {
            System.out.println("json string>>>>>>>>" + stream);

            // A reply that is not valid JSON or lacks "status", "msg" or "data" throws
            // JSONException, which is only logged; the list is left as it was.
            if (stream != null) {

                try {
                    JSONObject jObject1 = new JSONObject(stream);

                    System.out.println("length of jObject1===" + jObject1.length());

                    // An empty object {} has length 0 and gets the generic server-error toast
                    // instead of a status check.
                    if (jObject1.length() != 0) {
                        String status = jObject1.getString("status");
                        String msg = jObject1.getString("msg");

                        // Status 1 replaces the list; statuses 0 and 2 only toast and keep the
                        // current, initially empty, list.
                        if (Integer.parseInt(status) == 1) {

                            // Clearing first keeps a reload from appending duplicates to earlier
                            // items.
                            mProductList.clear();

                            JSONArray jArray1 = jObject1.getJSONArray("data");
                            for (int i = 0; i < jArray1.length(); i++) {
                                JSONObject jObject2 = jArray1.getJSONObject(i);

                                String prductcode = jObject2.getString("PRODUCT_CODE");
                                String productName = jObject2.getString("PRODUCT_NAME");


                                // Every product starts unchecked; the adapter changes the flag as
                                // the user selects rows.
                                mProductList.add(new ProductList_Model(prductcode, productName, false));
                            }

                        } else if (Integer.parseInt(status) == 0) {
                            Toast.makeText(ProductList.this, "Something went wrong with server, contact ExampleCare", Toast.LENGTH_SHORT).show();
                        } else if (Integer.parseInt(status) == 2) {
                            Toast.makeText(ProductList.this, "No data available, contact EXCR", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ProductList.this, "Something wrong in server,contact ExampleCare.", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            } else {

                Toast.makeText(ProductList.this, "No Products available at server", Toast.LENGTH_SHORT).show();

            }


            super.onPostExecute(stream);
            if (pDialog_PList.isShowing()) ;
            pDialog_PList.dismiss();

            // Runs on every path, including errors, so an adapter over the current list always
            // exists after the first reply.
            recyclerData();

        }
    }

    /* class to send selected products to server*/

    private class SendProduct_Server extends AsyncTask<String, Void, String> {

        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog_SendPL = new ProgressDialog(ProductList.this);
            pDialog_SendPL.setMessage("Please Wait.");
            pDialog_SendPL.setCancelable(false);
            pDialog_SendPL.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            String urlString = strings[0];

            // The parameters are read from activity fields on the background thread, so they
            // reflect mSB and the user values at the moment the task runs.
            postDataParams = new HashMap<>();
            postDataParams.put("PRODUCT_CODE", mSB.toString());
            postDataParams.put("SYSCODE", mUserCode);
            postDataParams.put("EMPLOYEE_ID", String.valueOf(mEmployeeID));
            postDataParams.put("CREATEDON", new Constants().getDateTime());

            System.out.println("send data to server---" + postDataParams.toString());


            HTTPURLConnection service = new HTTPURLConnection();
            String stream = service.ServerData(urlString, postDataParams);
            System.out.println("json string>>>>>>>>" + stream);
            return stream;
        }

        @Override
        protected void onPostExecute(final String stream) {

            System.out.println("json string>>>>>>>>" + stream);

            if (stream != null) {

                // Replies that exactly equal one of these fixed strings get a specific toast; any
                // other text is parsed as JSON with "status" and "msg".
                if (stream.equals("503")) {
                    Toast.makeText(ProductList.this, "Service request is unavailable at Server, contact EXCR", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("401")) {
                    Toast.makeText(ProductList.this, "Your request is Unauthorized, contact EXCR", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("404")) {
                    Toast.makeText(ProductList.this, "Your request not found in Server, contact EXCR", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("500")) {
                    Toast.makeText(ProductList.this, "Internal Server Error, contact EXCR", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("408")) {
                    Toast.makeText(ProductList.this, "Slow internet, please try again!", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("111")) {
                    Toast.makeText(ProductList.this, "Something wrong in server,contact EXCR", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject jObject1 = new JSONObject(stream);

                        System.out.println("length of jObject1===" + jObject1.length());

                        if (jObject1.length() != 0) {

                            String status = jObject1.getString("status");
                            String msg = jObject1.getString("msg");

                            // Only status 1 moves on; status 0 toasts, and any other value does
                            // nothing beyond closing the progress dialog.
                            if (Integer.parseInt(status) == 1) {
                                Toast.makeText(getApplicationContext(), "Successfully Submitted, Thank you!", Toast.LENGTH_SHORT).show();

                                // Constant-first equals keeps a null mUserType from throwing; it
                                // simply falls through to the SMS branch.
                                if ("DOCTOR".equals(mUserType)) {

                                    Intent i = new Intent(ProductList.this, Doc_Chemist.class);
                                    // The confirmation dialog is dismissed before finishing so it
                                    // is not left attached to a destroyed activity.
                                    dialog.dismiss();
                                    startActivity(i);
                                    finish();

                                } else if ("EXISTING_CHEMIST".equals(mUserType)) {

                                    Intent i = new Intent(ProductList.this, ExistingChem_LastPOB.class);
                                    dialog.dismiss();
                                    startActivity(i);
                                    finish();

                                } else {
                                    // For other user types the confirmation dialog stays open; it
                                    // is dismissed only when the SMS status report later succeeds.
                                    send_SMS();
                                }

                            } else if (Integer.parseInt(status) == 0) {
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
                        // A parse failure here also shows a toast, unlike the other tasks, which
                        // only log it.
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Something wrong in server.", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Something wrong in server, Please contact ExampleCare", Toast.LENGTH_SHORT).show();
                    }
                });

            }

            // Reached on every branch, so the progress dialog is closed whatever the reply was.
            super.onPostExecute(stream);
            if (pDialog_SendPL.isShowing()) ;
            pDialog_SendPL.dismiss();


        }
    }

    /* class to send success or failure status of sms to server*/

    private class SendSMSStatus_JSON extends AsyncTask<String, Void, String> {

        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog_SMSStatus = new ProgressDialog(ProductList.this);
            pDialog_SMSStatus.setMessage("Please Wait.");
            pDialog_SMSStatus.setCancelable(false);
            pDialog_SMSStatus.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            String urlString = strings[0];
            System.out.println("urlString server---" + urlString);
            postDataParams = new HashMap<>();
            postDataParams.put("EMPLOYEE_ID", String.valueOf(mEmployeeID));
            postDataParams.put("MOBILENUMBER", mUserMobile);
            postDataParams.put("SYSCODE", mUserCode);
            // Carries the code set by the gateway task, or the fallback from sms_StatusServer.
            postDataParams.put("STATUS", error_msg_SMSGateWay);
            postDataParams.put("CREATEDON", new Constants().getDateTime());

            System.out.println("send SMS Status---" + postDataParams.toString());

            HTTPURLConnection service = new HTTPURLConnection();
            String stream = service.ServerData(urlString, postDataParams);

            System.out.println("json string>>>>>>>>" + stream);
            return stream;
        }

        @Override
        protected void onPostExecute(final String stream) {

            System.out.println("json string>>>>>>>>" + stream);
            if (stream != null) {
                if (stream.equals("503")) {
                    Toast.makeText(ProductList.this, "Service request is unavailable at Server, contact EXCR", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("401")) {
                    Toast.makeText(ProductList.this, "Your request is Unauthorized, contact EXCR", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("404")) {
                    Toast.makeText(ProductList.this, "Your request not found in Server, contact EXCR", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("500")) {
                    Toast.makeText(ProductList.this, "Internal Server Error, contact EXCR", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("408")) {
                    Toast.makeText(ProductList.this, "Slow internet, please try again!", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("111")) {
                    Toast.makeText(ProductList.this, "Something wrong in server,contact EXCR", Toast.LENGTH_SHORT).show();
                } else {

                    try {
                        JSONObject jObj1 = new JSONObject(stream);

                        // A non-numeric status throws NumberFormatException, which this catch
                        // block does not handle.
                        int status = Integer.parseInt(jObj1.getString("status"));
                        String msg = jObj1.getString("msg");

                        // Success closes the confirmation dialog and replaces this activity with
                        // Home, ending the submission flow.
                        if (status==1){
                            Toast.makeText(getApplicationContext(), "Submitted Successful", Toast.LENGTH_SHORT).show();

                            Intent i = new Intent(ProductList.this,Home.class);


                            dialog.dismiss();

                            startActivity(i);
                            finish();

                        }

                        else if (status==0){
                            Toast.makeText(getApplicationContext(), "Not sent, Something went wrong with server, contact EXCR", Toast.LENGTH_SHORT).show();
                        }
                        else if (status==2){
                            // Status 2 shows the server's own message text.
                            Toast.makeText(getApplicationContext(), ""+msg, Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Something wrong in server,Please contact EXCR", Toast.LENGTH_SHORT).show();
                    }
                });


            }

            super.onPostExecute(stream);
            if (pDialog_SMSStatus.isShowing()) ;
            pDialog_SMSStatus.dismiss();


        }
    }

    /* class to get success,failure code of sms through SMS gateway*/

    private class Send_SMSgateway extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog_SMSGateWay = new ProgressDialog(ProductList.this);
            pDialog_SMSGateWay.setMessage("Please Wait.");
            pDialog_SMSGateWay.setCancelable(false);
            pDialog_SMSGateWay.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            String urlString = strings[0];

            HTTPHandler hh = new HTTPHandler();
            // Sends the message with a GET request whose URL already carries the number and text.
            String stream = hh.GetHTTPData(urlString);

            System.out.println("sms url=" + urlString);
            return stream;
        }

        @Override
        protected void onPostExecute(final String stream) {
            System.out.println("json string sms gateway result>>>>>>>>" + stream);

            if (stream != null) {

                try {
                    JSONObject jObject1 = new JSONObject(stream);


                    // Both keys must be present or the reply counts as a parse failure and the
                    // field stays null.
                    String error_code = jObject1.getString("ErrorCode");
                    String errormsg = jObject1.getString("ErrorMessage");

                    // Only an exact, case-sensitive "Success" counts as sent; every other message
                    // stores the other code.
                    if (errormsg.equals("Success")) {
                        // The field is cleared before each send, so a later attempt whose reply
                        // fails to parse is reported as not sent.
                        error_msg_SMSGateWay = "1001";

                    } else {
                        error_msg_SMSGateWay = "1002";
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "SMS API does not working, please contact Example Care", Toast.LENGTH_SHORT).show();

                    }
                });


            }

            super.onPostExecute(stream);
            if (pDialog_SMSGateWay.isShowing()) ;
            pDialog_SMSGateWay.dismiss();
            // The status report is sent whatever happened here, including a null or unparseable
            // gateway reply.
            sms_StatusServer();

        }
    }


    @Override
    public void onBackPressed() {
        // Back always opens Home and finishes this screen, discarding any selection.
        Intent i = new Intent(ProductList.this, Home.class);
        startActivity(i);
        finish();

    }
}
