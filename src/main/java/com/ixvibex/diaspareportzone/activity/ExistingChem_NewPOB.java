/*
 * Loads a product list from a server, shows each product as a label followed by a numeric quantity
 * field that starts at "0", and submits the nonzero quantities when Done is tapped. The network
 * work runs as a chain of AsyncTasks, each started from the previous one's onPostExecute.
 * GetPOBList builds the rows on create, and the Done listener scans them into pobPayload and
 * starts SendPOB_Server. A reply status of 1 starts Send_SMSgateway, whose result is stored in
 * error_msg_SMSGateWay and posted by SendSMSStatus_JSON, and a status of 1 there opens
 * ExistingChem_LastPOB. Each task shows a non-cancelable progress dialog until its reply is
 * handled.
 */
package com.ixvibex.diaspareportzone.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public class ExistingChem_NewPOB extends AppCompatActivity {

    /**
     * Container that GetPOBList fills with label and quantity rows. It is assigned only when the
     * device is online at create time.
     */
    LinearLayout llt_POB;
    private TextView mDone_Txv;
    private ProgressDialog pDialog_POB, pDialog_SendPOB, pDialog_SMSGateWay, pDialog_SMSStatus;
    /**
     * error_msg_SMSGateWay is sent as STATUS. It is reset before each SMS, so every submission
     * reports its own gateway reply.
     */
    private String mUserCode, mUserMobile, error_msg_SMSGateWay;
    private int mEmployeeID;
    /**
     * Filled by loopPOB with the texts of every TextView under the scanned root, in layout order.
     * It is cleared at the start of each Done tap so that repeated taps do not accumulate.
     */
    private ArrayList<String> mPOB_NameList = new ArrayList<>();
    private ArrayList<String> mPOB_QtyList = new ArrayList<>();
    /**
     * Built by the Done listener on the UI thread and read by SendPOB_Server in the background. It
     * must therefore be set before that task is executed.
     */
    private JSONObject pobPayload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pob);
        getSupportActionBar().hide();

        // Views are bound and intent and preference data are read before the list request starts,
        // because the tasks and the listener use those fields.
        getIds();
        getData();

        getPOB_Server();

        done_Click();

    }

    /**
     * Turns the on-screen rows into the POB payload. Names and quantities are paired by position,
     * and only rows with a quantity above zero are kept. The upload starts only if at least one
     * such row remains.
     */
    private void done_Click() {
        mDone_Txv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPOB_NameList.clear();
                mPOB_QtyList.clear();  //clear edit text values
                // The scan starts at linearLayout1_second, while GetPOBList adds its rows to
                // linearLayout2_second. The rows are found only because loopPOB descends into
                // nested groups.
                LinearLayout root = (LinearLayout) findViewById(R.id.linearLayout1_second);
                loopPOB(root);

                // If no rows were ever loaded, for example after a failed list request, the list
                // is empty and the tap does nothing, without any message.
                if(mPOB_NameList.size()>0){
                    System.out.println("my pob size="+mPOB_NameList.size());

                    //add POB_NAME & qty to json
                    JSONArray jArrayQts = new JSONArray();
                    // For example, rows A with "0" and B with "3" give the scanned list
                    // ["A","0","B","3"], so pob_namelist becomes [A,B] and pob_qtylist becomes
                    // [0,3]. The pairing assumes that the only TextViews under the root are these
                    // rows, in order.
                    ArrayList<String> pob_namelist = new ArrayList<>();
                    ArrayList<String> pob_qtylist = new ArrayList<>();

                    try {

                        // EditText extends TextView, so names and quantities alternate in mPOB_NameList
                        for(int j=0;j!=mPOB_NameList.size();j++){
                            if(j%2==0){
                                System.out.println("even-"+mPOB_NameList.get(j));
                                pob_namelist.add(mPOB_NameList.get(j).toString());
                            }else {
                                System.out.println("odd-"+mPOB_NameList.get(j));
                                pob_qtylist.add(mPOB_NameList.get(j).toString());
                            }
                        }

                        // add only items with a positive quantity
                        for (int i = 0; i < pob_namelist.size(); i++) {
                            // Fields start at "0", and the number input type allows no minus sign,
                            // so this keeps only rows the user raised; a cleared field counts as
                            // 0. In the example only B is sent, as {"POB_NAME":"B","POBQTY":"3"},
                            // with the quantity kept as a string.
                            if(!pob_qtylist.get(i).isEmpty() && Integer.parseInt(pob_qtylist.get(i).toString())>0){
                                JSONObject jObjQ1 = new JSONObject();
                                jObjQ1.put("POB_NAME", pob_namelist.get(i).toString());
                                jObjQ1.put("POBQTY", pob_qtylist.get(i).toString());
                                jArrayQts.put(jObjQ1);
                            }
                        }
                        System.out.println("selected pob names==="+jArrayQts.toString());

                        //final payload json
                        pobPayload = new JSONObject();
                        JSONObject jOb2= new JSONObject();
                        jOb2.put("SYSCODE", mUserCode);
                        jOb2.put("CREATEDON",new Constants().getDateTime());
                        // Sent as a number. It is 0 when no employee ID was stored in the
                        // preferences.
                        jOb2.put("EMPLOYEE_ID",mEmployeeID);
                        pobPayload.put("DATA", jOb2);
                        pobPayload.put("POB", jArrayQts);
                        System.out.println("final json"+ pobPayload.toString());

                        // A form left entirely at zero produces an empty POB array, so only the
                        // toast appears and no request is made.
                        if(jArrayQts.length()>0){
                            sendPOB_Server();
                        }else {
                            Toast.makeText(ExistingChem_NewPOB.this,"Atleast enter 1 POB",Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }


            }
        });
    }


    /**
     * Walks the view tree depth first and appends text in the order the children appear. Nested
     * groups are visited in place, so their children come between their parent's earlier and later
     * siblings.
     */
    private void loopPOB(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The product labels and the quantity fields, which are EditText and therefore also
            // TextView, both pass this test. Each row therefore adds its name and then its
            // quantity to mPOB_NameList.
            if (child instanceof TextView) {
                TextView tv_Name = (TextView) child;
                mPOB_NameList.add(tv_Name.getText().toString());
            } else if (child instanceof EditText) {
                EditText et_qty = (EditText) child;
                mPOB_QtyList.add(et_qty.getText().toString());
                Log.w("ANDROID DYNAMIC VIEWS:", "EdiText: " + et_qty.getText());
                System.out.println("siz val=" + mPOB_QtyList.size());
            }
            // Labels and fields are not ViewGroups, so recursion happens only for containers such
            // as llt_POB.
            if (child instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) child;
                loopPOB(group);
            }
        }
    }


    /**
     * Runs once, from onCreate. When offline, only a toast is shown, llt_POB stays unset and no
     * rows are ever built on this screen.
     */
    private void getPOB_Server() {
        if (InternetDetector.getInstance(this).isOnline(this)) {
            llt_POB = (LinearLayout) findViewById(R.id.linearLayout2_second);
            new ExistingChem_NewPOB.GetPOBList().execute(Constants.URL_POB_LIST); //For POB list
        } else {
            Toast.makeText(this, "Please connect to internet", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Called only from the Done listener, after pobPayload has been built with at least one item.
     */
    private void sendPOB_Server() {
        if (InternetDetector.getInstance(this).isOnline(this)) {
            new SendPOB_Server().execute(Constants.URL_SEND_POB);
        } else {
            Toast.makeText(this, "Please connect to internet", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Starts the second step of the chain after the server has accepted the POB. No connectivity
     * check is made here. The number comes from the user_mobile intent extra.
     */
    private void sendSMSChemist() {
        String msg = "Thank you for partnering with DIASPA for social remodelling through patient support program for diabetic patients with Taste Good biscuits.";
        // Only spaces are encoded for the query string. Every other character of the message is
        // sent as it is.
        String msg_result = msg.replace(" ", "%20");
        error_msg_SMSGateWay = null;
        new Send_SMSgateway().execute(Constants.URL_SMSAPI + "number=" + mUserMobile + "&text=" + msg_result);

    }


    /**
     * Third step, run after the gateway task finishes whether or not the gateway replied. It makes
     * sure a status of "1001" or "1002" is posted.
     */
    private void sms_StatusServer() {
        // Only null or empty falls back to "1002" (not sent). A null or unparsable gateway reply
        // leaves the value unset, so it is reported as not sent.
        if (error_msg_SMSGateWay==null || error_msg_SMSGateWay.isEmpty()){
            error_msg_SMSGateWay = "1002";
        }
        if (InternetDetector.getInstance(this).isOnline(this)) {
            new SendSMSStatus_JSON().execute(Constants.URL_SENDSERVER_SMS_STATUS);
        } else {
            Toast.makeText(this, "Please connect to internet", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * The employee ID defaults to 0 when the preference is missing. The user code and mobile
     * number are whatever the launching intent carried.
     */
    private void getData() {
        SharedPreferences pref_employeeID = getSharedPreferences("employeeId_MyPrefs", MODE_PRIVATE);
        mEmployeeID = pref_employeeID.getInt("employeeId_KEY_PREF", 0);
        mUserCode = getIntent().getStringExtra("user_code");
        mUserMobile = getIntent().getStringExtra("user_mobile");
    }


    private void getIds() {
        mDone_Txv = (TextView) findViewById(R.id.done_pob);
    }


    /**
     * Back goes to ExistingChem_LastPOB, the same screen reached after a successful submission,
     * and this screen is finished so that it leaves the back stack.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, ExistingChem_LastPOB.class);
        startActivity(i);
        finish();
    }


    /**
     * Final step of the chain. It posts the SMS outcome together with the employee, mobile number
     * and user code so the server can record it.
     */
    private class SendSMSStatus_JSON extends AsyncTask<String, Void, String> {

        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog_SMSStatus = new ProgressDialog(ExistingChem_NewPOB.this);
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
            // Holds "1001" when the gateway reported Success. It holds "1002" otherwise, because
            // sms_StatusServer fills in that default before this task runs.
            postDataParams.put("STATUS", error_msg_SMSGateWay);
            postDataParams.put("CREATEDON", new Constants().getDateTime());

            System.out.println("send SMS Status---" + postDataParams.toString());
            HTTPURLConnection service = new HTTPURLConnection();
            String stream = service.ServerData(urlString, postDataParams);
            System.out.println("json string>>>>>>>>" + stream);
            return stream;

        }

        @Override
        protected void onPostExecute(String stream) {

            System.out.println("json string>>>>>>>>" + stream);

            // The reply is first compared with these literal code strings. Only a reply matching
            // none of them is parsed as JSON.
            if (stream != null) {

                if (stream.equals("503")) {
                    Toast.makeText(ExistingChem_NewPOB.this, "Service request is unavailable at Server, contact AMC", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("401")) {
                    Toast.makeText(ExistingChem_NewPOB.this, "Your request is Unauthorized, contact AMC", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("404")) {
                    Toast.makeText(ExistingChem_NewPOB.this, "Your request not found in Server, contact AMC", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("500")) {
                    Toast.makeText(ExistingChem_NewPOB.this, "Internal Server Error, contact AMC", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("408")) {
                    Toast.makeText(ExistingChem_NewPOB.this, "Slow internet, please try again!", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("111")) {
                    Toast.makeText(ExistingChem_NewPOB.this, "Something wrong in server,contact AMC", Toast.LENGTH_SHORT).show();
                } else {

                    try {

                        JSONObject jObj1 = new JSONObject(stream);
                        // The status arrives as a JSON string and is converted to an int. Values
                        // other than 0, 1 or 2 produce no message.
                        int status = Integer.parseInt(jObj1.getString("status"));
                        String msg = jObj1.getString("msg");

                        // Only here does the whole flow end, by opening ExistingChem_LastPOB and
                        // finishing this screen. On any other outcome the user stays on the form.
                        if (status == 1) {
                            Toast.makeText(getApplicationContext(), "Submitted Successful", Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(ExistingChem_NewPOB.this, ExistingChem_LastPOB.class);
                            startActivity(i);
                            finish();
                        } else if (status == 0) {   //0 means not sent
                            Toast.makeText(getApplicationContext(), "Not sent, Something went wrong with server, contact AMC", Toast.LENGTH_SHORT).show();
                        } else if (status == 2){
                            // Status 2 shows the server's own msg text instead of a fixed message.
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
                        Toast.makeText(getApplicationContext(), "Something wrong in server,Please contact AMC", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            super.onPostExecute(stream);
            // The dialog is dismissed after every outcome, including parse failures, because this
            // check follows all branches.
            if (pDialog_SMSStatus.isShowing())
                pDialog_SMSStatus.dismiss();
        }
    }

    /**
     * Sends the thank-you SMS through the gateway URL with a GET request. It records the gateway's
     * answer as "1001" or "1002" in error_msg_SMSGateWay.
     */
    private class Send_SMSgateway extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog_SMSGateWay = new ProgressDialog(ExistingChem_NewPOB.this);
            pDialog_SMSGateWay.setMessage("Please Wait.");
            pDialog_SMSGateWay.setCancelable(false);
            pDialog_SMSGateWay.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            String urlString = strings[0];
            HTTPHandler hh = new HTTPHandler();
            String stream = hh.GetHTTPData(urlString);
            System.out.println("sms url=" + urlString);
            return stream;
        }

        @Override
        protected void onPostExecute(String stream) {
            System.out.println("json string sms gateway result>>>>>>>>" + stream);


            if (stream != null) {
                String errMsg;

                try {

                    JSONObject jObject1 = new JSONObject(stream);
                    // The value is unused, but getString throws if ErrorCode is absent. Such a
                    // reply leaves error_msg_SMSGateWay unset.
                    jObject1.getString("ErrorCode");
                    errMsg = jObject1.getString("ErrorMessage");

                    // The match is exact and case-sensitive, so any other ErrorMessage, including
                    // a differently cased "success", records "1002".
                    if (errMsg.equals("Success")) {
                        error_msg_SMSGateWay = "1001"; //1001 means SMS successfully sent at SMS gateway API
                    } else {
                        error_msg_SMSGateWay = "1002"; //1002 means SMS not sent at SMS gateway API
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "SMS API does not working, please contact Acme Medical", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            // The gateway dialog is closed before sms_StatusServer opens its own, so only one wait
            // dialog is shown at a time.
            super.onPostExecute(stream);
            if (pDialog_SMSGateWay.isShowing())
                pDialog_SMSGateWay.dismiss();

            //sending sms gateway status to server
            sms_StatusServer();

        }
    }

    /**
     * Uploads pobPayload and, when the server reports status 1, starts the SMS step.
     */
    private class SendPOB_Server extends AsyncTask<String, Void, String> {

        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog_SendPOB = new ProgressDialog(ExistingChem_NewPOB.this);
            pDialog_SendPOB.setMessage("Please Wait.");
            pDialog_SendPOB.setCancelable(false);
            pDialog_SendPOB.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            String urlString = strings[0];
            postDataParams = new HashMap<>();
            // The entire payload goes as a single form field holding the JSON text.
            postDataParams.put("POBQUANTITIES", pobPayload.toString());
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

                // These literal strings are checked before JSON parsing, in the same way as in
                // SendSMSStatus_JSON.
                if (stream.equals("503")) {
                    Toast.makeText(ExistingChem_NewPOB.this, "Service request is unavailable at Server, contact AMC", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("401")) {
                    Toast.makeText(ExistingChem_NewPOB.this, "Your request is Unauthorized, contact AMC", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("404")) {
                    Toast.makeText(ExistingChem_NewPOB.this, "Your request not found in Server, contact AMC", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("500")) {
                    Toast.makeText(ExistingChem_NewPOB.this, "Internal Server Error, contact AMC", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("408")) {
                    Toast.makeText(ExistingChem_NewPOB.this, "Slow internet, please try again!", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("111")) {
                    Toast.makeText(ExistingChem_NewPOB.this, "Something wrong in server,contact AMC", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject jObject1 = new JSONObject(stream);
                        System.out.println("length of jObject1===" + jObject1.length());

                        // A reply that is the empty object {} counts as a server error rather than
                        // as a status.
                        if (jObject1.length() != 0) {
                            String status = jObject1.getString("status");
                            jObject1.getString("msg");

                            // The success toast is shown before the SMS is sent. The screen stays
                            // open until SendSMSStatus_JSON reports status 1.
                            if (Integer.parseInt(status) == 1) {

                                Toast.makeText(getApplicationContext(), "Successfully Submitted, Thank you!", Toast.LENGTH_SHORT).show();
                                sendSMSChemist(); //send SMS to Chemist device number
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
                        e.printStackTrace();
                        // Unparsable replies show the same message as an empty object.
                        Toast.makeText(getApplicationContext(), "Something wrong in server.", Toast.LENGTH_SHORT).show();
                    }
                }

            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Something wrong in server, Please contact AcmeMedical", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            super.onPostExecute(stream);
            // The dialog is closed after every branch, so the user can tap Done again after a
            // failure and rebuild the payload.
            if (pDialog_SendPOB.isShowing())
                pDialog_SendPOB.dismiss();


        }
    }

    /**
     * Fetches the product list with a GET request and, on status 1, appends one label and quantity
     * row per entry to llt_POB.
     */
    private class GetPOBList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            pDialog_POB = new ProgressDialog(ExistingChem_NewPOB.this);
            pDialog_POB.setMessage("Please Wait...");
            pDialog_POB.setCancelable(false);
            pDialog_POB.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            String urlString = strings[0];
            HTTPHandler hh = new HTTPHandler();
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
                    // An empty JSON object is treated as a server error and no rows are added.
                    if (jObject1.length() != 0) {
                        String status = jObject1.getString("status");
                        jObject1.getString("msg");

                        // The status is a string field converted to an int. A value of 2 means the
                        // list is empty on the server side.
                        if (Integer.parseInt(status) == 1) {

                            JSONArray jArray1 = jObject1.getJSONArray("data");

                            // The rows are added in array order, which sets the positions that the
                            // Done listener pairs by.
                            for (int i = 0; i < jArray1.length(); i++) {
                                JSONObject jObject2 = jArray1.getJSONObject(i);
                                // The value is unused, but a missing POB_CODE or POB_PRODUCT
                                // throws JSONException. That stops the loop, keeps the rows
                                // already added and shows the error toast.
                                jObject2.getString("POB_CODE");
                                String POB_PRODUCT = jObject2.getString("POB_PRODUCT");


                                //Name of POB
                                TextView tv = new TextView(ExistingChem_NewPOB.this);
                                tv.setText(POB_PRODUCT);
                                llt_POB.addView(tv);

                                //EditText View
                                EditText et = new EditText(ExistingChem_NewPOB.this);
                                // Every field starts at "0", so rows the user leaves unchanged are
                                // dropped when Done filters for quantities above zero.
                                et.setText("0");
                                // The number class accepts digits only, with no sign or decimal
                                // point.
                                et.setInputType(InputType.TYPE_CLASS_NUMBER);
                                et.setSingleLine(true);
                                llt_POB.addView(et);

                            }

                        } else if (Integer.parseInt(status) == 0) {
                            Toast.makeText(ExistingChem_NewPOB.this, "Something went wrong with server, contact AcmeMedical", Toast.LENGTH_SHORT).show();
                        } else if (Integer.parseInt(status) == 2) {
                            Toast.makeText(ExistingChem_NewPOB.this, "No data available, contact AMC", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ExistingChem_NewPOB.this, "Something wrong in server,contact AcmeMedical.", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ExistingChem_NewPOB.this, "Something wrong in server,contact AcmeMedical.", Toast.LENGTH_SHORT).show();
                }


            } else {
                // A null reply, meaning no response body reached this task, leaves the form
                // without rows.
                Toast.makeText(ExistingChem_NewPOB.this, "No data available at server", Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(stream);
            // The list dialog is closed on every path, so the screen stays usable even when no
            // rows were built.
            if (pDialog_POB.isShowing())
                pDialog_POB.dismiss();
        }
    }

}
