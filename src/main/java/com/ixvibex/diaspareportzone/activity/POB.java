/*
 * Fetches a product list from a server, shows each product as a name label with a numeric quantity
 * field, and posts the entered quantities back. onCreate binds the done button, loads the employee
 * ID and user code from shared preferences, and starts GetPOBList; its onPostExecute adds one
 * TextView and one EditText preset to "0" per product to llt_POB. Tapping done walks the view
 * tree, pairs the collected texts into name and quantity objects, stores the request body in the
 * shared field jOb1 and starts SendPOB_Server. SendPOB_Server posts that body and, on status 1,
 * opens ProductList and finishes. Each task shows a non-cancelable progress dialog until its
 * result is handled.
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

public class POB extends AppCompatActivity {

    /**
     * Each dialog is created in its own task's onPreExecute and dismissed at the end of that
     * task's onPostExecute.
     */
    private ProgressDialog pDialog_POB,pDialog_SendPOB;
    /**
     * The done handler builds this request body and SendPOB_Server.doInBackground reads it on a
     * background thread, so it must be fully assigned before sendPOB_Server starts the task.
     */
    private JSONObject jOb1;
    private int mEmployeeID;
    private String mUserCode, mUserMobile;
    /**
     * Container for the product rows; it is set only in getPOB_Server when the device is online,
     * and is read in GetPOBList.onPostExecute.
     */
    LinearLayout llt_POB;
    /**
     * Holds the text of every TextView found by loopPOB, in layout order.
     */
    private ArrayList<String> mPOB_NameList = new ArrayList<>();
    private ArrayList<String> mPOB_QtyList = new ArrayList<>();
    private TextView mDone_Txv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pob);

        getSupportActionBar().hide();

        // getIds must run before done_Click, which sets a listener on mDone_Txv and would hit a
        // null field otherwise.
        getIds();

        // Loads the employee ID and user code that the done handler later puts into the DATA
        // object.
        getData();

        getPOB_Server();

        done_Click();

    }

    private void done_Click(){
        mDone_Txv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing both lists makes each tap rebuild them from the views' current text, so
                // repeated taps don't accumulate old entries.
                mPOB_NameList.clear();
                mPOB_QtyList.clear();

                LinearLayout root = (LinearLayout)findViewById(R.id.linearLayout1_second);

                loopPOB(root);

                // Nothing is built or sent when no TextView was found under root.
                if(mPOB_NameList.size()>0) {
                    System.out.println("my pob size=" + mPOB_NameList.size());

                    JSONArray jArrayQts = new JSONArray();

                    ArrayList<String> pob_namelist = new ArrayList<>();
                    ArrayList<String> pob_qtylist = new ArrayList<>();

                    try {

                            // EditText is a TextView, so names and quantities alternate in the collected list
                            for (int j = 0; j != mPOB_NameList.size(); j++) {
                                // Worked example: collected texts ["Soap","3","Oil","0"] give
                                // names [Soap, Oil] and quantities [3, 0].
                                if (j % 2 == 0) {

                                    System.out.println("even-" + mPOB_NameList.get(j));
                                    pob_namelist.add(mPOB_NameList.get(j).toString());

                                } else {

                                    System.out.println("odd-" + mPOB_NameList.get(j));
                                    pob_qtylist.add(mPOB_NameList.get(j).toString());

                                }
                            }

                            // Names and quantities are paired by index, so each name needs a
                            // quantity at the same position. Quantities left at the preset "0" are
                            // sent as well. Continuing the example, this builds
                            // [{"POB_NAME":"Soap","POBQTY":"3"},{"POB_NAME":"Oil","POBQTY":"0"}].
                            for (int i = 0; i < pob_namelist.size(); i++) {
                                JSONObject jObjQ1 = new JSONObject();
                                jObjQ1.put("POB_NAME", pob_namelist.get(i).toString());
                                jObjQ1.put("POBQTY", pob_qtylist.get(i).toString());

                                jArrayQts.put(jObjQ1);

                            }

                            // The final body has a DATA object with SYSCODE, CREATEDON from
                            // Constants.getDateTime and EMPLOYEE_ID, plus the POB array.
                            jOb1 = new JSONObject();

                            JSONObject jOb2 = new JSONObject();
                            jOb2.put("SYSCODE", mUserCode);
                            jOb2.put("CREATEDON", new Constants().getDateTime());
                            jOb2.put("EMPLOYEE_ID", mEmployeeID);

                            jOb1.put("DATA", jOb2);

                            jOb1.put("POB", jArrayQts);

                            System.out.println("final json" + jOb1.toString());

                            // This call comes last, so jOb1 is complete before the background task
                            // reads it.
                            sendPOB_Server();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }
        });
    }

    /**
     * Depth-first walk: children are visited in layout order and every ViewGroup is descended
     * into, so texts are collected in on-screen order. Because the first check also matches
     * EditText, a quantity field's text lands in mPOB_NameList right after the label added before
     * it.
     */
    private void loopPOB(ViewGroup parent){

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);

            if (child instanceof TextView) {
                TextView tv_Name = (TextView) child;
                mPOB_NameList.add(tv_Name.getText().toString());

            } else if (child instanceof EditText) {
                EditText et_qty = (EditText) child;
                mPOB_QtyList.add(et_qty.getText().toString());
                Log.w("ANDROID DYNAMIC VIEWS:", "EdiText: " + et_qty.getText());

                System.out.println("siz val="+mPOB_QtyList.size());
            }

            if (child instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) child;

                loopPOB(group);
            }

        }

    }

    /**
     * Connectivity is checked first; when offline only a toast is shown, llt_POB stays unset and
     * no task runs.
     */
    private void getPOB_Server(){
        if(InternetDetector.getInstance(POB.this).isOnline(POB.this)){

            llt_POB = (LinearLayout) findViewById(R.id.linearLayout2_second);

                new GetPOBList().execute(Constants.URL_POB_LIST);

        } else{

                Toast.makeText(POB.this,"Please connect to internet", Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Same connectivity guard; when offline nothing is posted, and the next tap rebuilds jOb1 from
     * the views.
     */
    private void sendPOB_Server(){
        if(InternetDetector.getInstance(POB.this).isOnline(POB.this)){

                new SendPOB_Server().execute(Constants.URL_SEND_POB);

        } else{

                Toast.makeText(POB.this,"Please connect to internet", Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Back explicitly starts Home and finishes this screen instead of returning to whatever screen
     * came before.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(POB.this, Home.class);
        startActivity(i);
        finish();
    }

    /**
     * Missing keys fall back to 0 for the employee ID and to an empty string for the codes, and
     * those values are sent as they are.
     */
    private void getData(){
        SharedPreferences getPrefs = getSharedPreferences("employeeId_MyPrefs", MODE_PRIVATE);
        mEmployeeID = getPrefs.getInt("employeeId_KEY_PREF", 0);

        SharedPreferences getPrefs_sysCode = getSharedPreferences("userCode_MyPrefs", MODE_PRIVATE);
        mUserCode = getPrefs_sysCode.getString("userCode_KEY_PREF", "");

        SharedPreferences getPrefs_mobile = getSharedPreferences("userMobile_MyPrefs", MODE_PRIVATE);
        mUserMobile = getPrefs_mobile.getString("userMobile_KEY_PREF", "");

    }

    private void getIds(){
        mDone_Txv = (TextView) findViewById(R.id.done_pob);
    }

    /**
     * Runs the product-list request off the main thread, then builds the rows on the main thread
     * in onPostExecute.
     */
    private class GetPOBList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog_POB = new ProgressDialog(POB.this);
            pDialog_POB.setMessage("Please Wait...");
            // The dialog is non-cancelable, so the form can't be used before onPostExecute
            // dismisses it.
            pDialog_POB.setCancelable(false);
            pDialog_POB.show();

        }
        @Override
        protected String doInBackground(String... strings) {

            String urlString = strings[0];

            HTTPHandler hh = new HTTPHandler();

            // Returns the raw response body; onPostExecute treats null as no products available.
            String stream = hh.GetHTTPData(urlString);

            return stream;
        }
        @Override
        protected void onPostExecute(final String stream) {

            System.out.println("json string>>>>>>>>"+stream);
            if (stream != null) {
                try {
                    JSONObject jObject1 = new JSONObject(stream);

                    System.out.println("length of jObject1==="+jObject1.length());

                    // An empty JSON object is reported as a server error instead of being read for
                    // status.
                    if(jObject1.length() != 0) {

                        String status = jObject1.getString("status");
                        String msg = jObject1.getString("msg");

                        // status arrives as a string and is parsed: 1 builds the rows, while 0 and
                        // 2 each show a toast. Any other value shows nothing.
                        if (Integer.parseInt(status) == 1) {

                            JSONArray jArray1 = jObject1.getJSONArray("data");

                            // Each product adds a label, then a single-line numeric field preset
                            // to "0", in that order; the done handler's even/odd split depends on
                            // this order.
                            for (int i = 0; i < jArray1.length(); i++) {
                                JSONObject jObject2 = jArray1.getJSONObject(i);

                                String pobCode = jObject2.getString("POB_CODE");
                                String pobName = jObject2.getString("POB_PRODUCT");

                                TextView tv = new TextView(POB.this);
                                tv.setText(pobName);
                                llt_POB.addView(tv);

                                EditText et = new EditText(POB.this);
                                et.setText("0");
                                et.setInputType(InputType.TYPE_CLASS_NUMBER);
                                et.setSingleLine(true);
                                llt_POB.addView(et);

                            }

                        } else if (Integer.parseInt(status) == 0) {

                            Toast.makeText(POB.this,"Something went wrong with server, contact Northwind",Toast.LENGTH_SHORT).show();

                        } else if (Integer.parseInt(status) == 2) {

                            Toast.makeText(POB.this,"No data available, contact Northwind",Toast.LENGTH_SHORT).show();

                        }


                    }else{

                        POB.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                Toast.makeText(POB.this,"Something wrong in server,contact Northwind.",Toast.LENGTH_SHORT).show();

                            }
                        });

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(POB.this, "Something wrong in server,contact Northwind.", Toast.LENGTH_SHORT).show();
                }
            } else {

                Toast.makeText(POB.this,"No Products available at server",Toast.LENGTH_SHORT).show();

            }
            // Control reaches the dismiss below on every path, including after a caught
            // JSONException, because the catch block does not return.
            super.onPostExecute(stream);

            // Dismiss the progress dialog after loading
            pDialog_POB.dismiss();

        }

    }

    private class SendPOB_Server extends AsyncTask<String, Void, String> {
        /**
         * Holds the single form parameter sent with the POST; it is rebuilt on each run.
         */
        HashMap<String,String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Showing progress dialog before sending http request

            pDialog_SendPOB = new ProgressDialog(POB.this);
            pDialog_SendPOB.setMessage("Please Wait.");
            pDialog_SendPOB.setCancelable(false);
            pDialog_SendPOB.show();

        }
        @Override
        protected String doInBackground(String... strings) {

            String urlString = strings[0]; // URL to call

            postDataParams = new HashMap<>();
            // The whole JSON body travels as the string value of one parameter.
            postDataParams.put("POBQUANTITIES", jOb1.toString());

            System.out.println("send data to server---"+postDataParams.toString());
            System.out.println("url---"+urlString);

            HTTPURLConnection service = new HTTPURLConnection();

            // As the checks in onPostExecute expect, the result is either a response body or a
            // short code string such as "503".
            String stream = service.ServerData(urlString, postDataParams);

            System.out.println("json string>>>>>>>>"+stream);

            return stream;
        }
        @Override
        protected void onPostExecute(final String stream) {

            System.out.println("json string>>>>>>>>"+stream);
            if (stream != null) {

                // The code strings are compared before JSON parsing, so they never reach the
                // parser, and each one gets its own toast.
                if(stream.equals("503")){
                    Toast.makeText(POB.this,"Service request is unavailable at Server, contact Northwind",Toast.LENGTH_SHORT).show();
                }else if(stream.equals("401")){
                    Toast.makeText(POB.this,"Your request is Unauthorized, contact Northwind",Toast.LENGTH_SHORT).show();
                }else if(stream.equals("404")){
                    Toast.makeText(POB.this,"Your request not found in Server, contact Northwind",Toast.LENGTH_SHORT).show();
                }else if(stream.equals("500")){
                    Toast.makeText(POB.this,"Internal Server Error, contact Northwind",Toast.LENGTH_SHORT).show();
                }else if(stream.equals("408")){
                    Toast.makeText(POB.this,"Slow internet, please try again!",Toast.LENGTH_SHORT).show();
                }else if(stream.equals("111")){
                    Toast.makeText(POB.this,"Something wrong in server,contact Northwind",Toast.LENGTH_SHORT).show();
                }else {
                    try {
                        JSONObject jObject1 = new JSONObject(stream);

                        System.out.println("length of jObject1===" + jObject1.length());

                        if (jObject1.length() != 0) {

                            String status = jObject1.getString("status");
                            String msg = jObject1.getString("msg");

                            // Only status 1 leaves this screen: it opens ProductList with the
                            // extra from_users_existingchem set to 1 and finishes. Status 0 keeps
                            // the entered quantities on screen for another try.
                            if (Integer.parseInt(status) == 1) {
                                Toast.makeText(getApplicationContext(), "Successfully Submitted, Thank you!", Toast.LENGTH_SHORT).show();

                                Intent i = new Intent(POB.this, ProductList.class);
                                i.putExtra("from_users_existingchem", 1);
                                startActivity(i);
                                finish();
                            } else if (Integer.parseInt(status) == 0) {

                                Toast.makeText(getApplicationContext(), "Not sent, please try again.", Toast.LENGTH_SHORT).show();

                            }

                        } else {

                            POB.this.runOnUiThread(new Runnable() {
                                @Override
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

                // A null result gets a generic server toast, and the dialog below is still
                // dismissed.
                POB.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Something wrong in server, Please contact Northwind", Toast.LENGTH_SHORT).show();
                    }
                });

            }
            super.onPostExecute(stream);

            // Dismiss the progress dialog after sending
            pDialog_SendPOB.dismiss();
        }

    }

}
