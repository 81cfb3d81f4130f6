/*
 * Reads the picked chemist's code and mobile from shared preferences, then starts two AsyncTasks
 * that both post the code as CHEMSYSCODE. GetLastPOB_JSON fills mLastPOB_List with POB names and
 * totals, and GetLastPOBDetails_JSON fills mLastPOBDetails_List with dated POB rows. Each task
 * shows its own progress dialog and, in onPostExecute, binds a fresh adapter over its own list
 * whatever the outcome. The New POB button forwards the code and mobile as intent extras and
 * closes this screen; back goes to Home.
 */
package com.ixvibex.diaspareportzone.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.ixvibex.diaspareportzone.R;
import com.ixvibex.diaspareportzone.adapter.ExistChem_LastPOB_Details_Adpt;
import com.ixvibex.diaspareportzone.adapter.ExistChem_LastPOB_Recy_Adpt;
import com.ixvibex.diaspareportzone.model.POB_Model;
import com.ixvibex.diaspareportzone.webservices.Constants;
import com.ixvibex.diaspareportzone.webservices.HTTPURLConnection;
import com.ixvibex.diaspareportzone.webservices.InternetDetector;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the POB quantities of the chemist stored by ExistingChemist, summed per product, and each
 * stored POB row; New POB opens ExistingChem_NewPOB for that chemist.
 */
public class ExistingChem_LastPOB extends AppCompatActivity {

    /**
     * The first list shows name and total rows, the second the individual POB rows.
     */
    private RecyclerView mLastPOB_Recy, mLastPOBDetails_Recy;
    private ExistChem_LastPOB_Recy_Adpt mLastPOB_Adpt;
    private ExistChem_LastPOB_Details_Adpt mLastPOBDetails_Adpt;
    /**
     * Each list is cleared and refilled only on status 1, then bound to its adapter when its task
     * finishes.
     */
    private ArrayList<POB_Model> mLastPOB_List = new ArrayList<>();
    private ArrayList<POB_Model> mLastPOBDetails_List = new ArrayList<>();
    /**
     * One dialog per task, so each is dismissed by its own task.
     */
    private ProgressDialog pDialog_LastPOB, pDialog_LastPOBDetails;
    private Button mNewPOB_Btn;
    /**
     * Loaded once in getData(); "" when missing, and sent that way.
     */
    private String mChemist_Code, mChemist_Mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.existchem_lastpob);
        getSupportActionBar().hide();

        getIds();
        getData();
        // getData() must run first, because both tasks read mChemist_Code.
        dataServer();
        newPOB_BtnClick();
    }

    private void getData() {
        // Written by ExistingChemist when the chemist was picked; "" when nothing was stored.
        SharedPreferences chemistCode_pref = getSharedPreferences("ChemistCode_MyPrefs", MODE_PRIVATE);
        mChemist_Code = chemistCode_pref.getString("ChemistCode_KEY_PREF", "");

        SharedPreferences chemistMobile_pref = getSharedPreferences("ChemistMobile_MyPrefs", MODE_PRIVATE);
        mChemist_Mobile = chemistMobile_pref.getString("ChemistMobile_KEY_PREF", "");
    }

    private void dataServer() {
        // When offline, neither task runs, so neither list gets an adapter.
        if (InternetDetector.getInstance(this).isOnline(this)) {
            new GetLastPOB_JSON().execute(Constants.URL_CHEM_LAST_POB);
            // Each task binds only its own list, so their order of completion does not matter.
            new GetLastPOBDetails_JSON().execute(Constants.URL_CHEM_LAST_POB_DETAILS);
        } else {
            Toast.makeText(this, "Please connect to internet", Toast.LENGTH_SHORT).show();
        }
    }

    private void newPOB_BtnClick() {
        mNewPOB_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ExistingChem_LastPOB.this, ExistingChem_NewPOB.class);
                // The extras user_code and user_mobile carry this chemist to ExistingChem_NewPOB.
                i.putExtra("user_code", mChemist_Code);
                i.putExtra("user_mobile", mChemist_Mobile);
                startActivity(i);
                // This screen ends, so the new POB screen does not return here through back-stack
                // popping.
                finish();
            }
        });
    }

    private void lastPOB_Recy() {
        // Fixed size tells RecyclerView that changes to its content do not change its own size.
        mLastPOB_Recy.setHasFixedSize(true);
        mLastPOB_Recy.setLayoutManager(new LinearLayoutManager(this));
        // A new adapter is built each time, over the same list object the task filled.
        mLastPOB_Adpt = new ExistChem_LastPOB_Recy_Adpt(ExistingChem_LastPOB.this, mLastPOB_List);
        mLastPOB_Recy.setAdapter(mLastPOB_Adpt);
    }

    private void lastPOBDetails_Recy() {
        mLastPOBDetails_Recy.setHasFixedSize(true);
        mLastPOBDetails_Recy.setLayoutManager(new LinearLayoutManager(this));
        mLastPOBDetails_Adpt = new ExistChem_LastPOB_Details_Adpt(ExistingChem_LastPOB.this, mLastPOBDetails_List);
        mLastPOBDetails_Recy.setAdapter(mLastPOBDetails_Adpt);
    }

    private void getIds() {
        mLastPOB_Recy = (RecyclerView) findViewById(R.id.recycler_view_existchem_lastpob);
        mLastPOBDetails_Recy = (RecyclerView) findViewById(R.id.recycler_view_details_existchem_lastpob);
        mNewPOB_Btn = (Button) findViewById(R.id.newpob_btn_existchem_lastpob);
    }

    private class GetLastPOB_JSON extends AsyncTask<String, Void, String> {

        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog_LastPOB = new ProgressDialog(ExistingChem_LastPOB.this);
            pDialog_LastPOB.setMessage("Please Wait.");
            pDialog_LastPOB.setCancelable(false);
            pDialog_LastPOB.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            // strings[0] is the URL handed to execute().
            String urlString = strings[0];
            postDataParams = new HashMap<>();
            // An empty string is sent when no chemist code was stored.
            postDataParams.put("CHEMSYSCODE", mChemist_Code);

            System.out.println("url >>>>>>>> " + urlString);
            System.out.println("send data to server---" + postDataParams.toString());

            HTTPURLConnection service = new HTTPURLConnection();
            String stream = service.ServerData(urlString, postDataParams);
            System.out.println("json string>>>>>>>> " + stream);
            return stream;
        }

        @Override
        protected void onPostExecute(String stream) {
            System.out.println("json string>>>>>>>>" + stream);
            if (stream != null) {
                // A result that is exactly one of these codes is reported as a toast and never
                // parsed.
                if (stream.equals("503")) {
                    Toast.makeText(ExistingChem_LastPOB.this, "Service request is unavailable at Server, contact AMC", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("401")) {
                    Toast.makeText(ExistingChem_LastPOB.this, "Your request is Unauthorized, contact AMC", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("404")) {
                    Toast.makeText(ExistingChem_LastPOB.this, "Your request not found in Server, contact AMC", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("500")) {
                    Toast.makeText(ExistingChem_LastPOB.this, "Internal Server Error, contact AMC", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("408")) {
                    Toast.makeText(ExistingChem_LastPOB.this, "Slow internet, please try again!", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("111")) {
                    Toast.makeText(ExistingChem_LastPOB.this, "Something wrong in server,contact AMC", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject jObject1 = new JSONObject(stream);
                        System.out.println("length of jObject1===" + jObject1.length());
                        // An empty object {} is treated as a server error.
                        if (jObject1.length() != 0) {
                            String status = jObject1.getString("status");

                            // Status 1 carries rows; 0 and 2 get their own messages; any other
                            // value shows nothing.
                            if (Integer.parseInt(status) == 1) {
                                // Cleared only on status 1, so on any other outcome the list keeps
                                // what it held.
                                mLastPOB_List.clear();

                                JSONArray jArray1 = jObject1.getJSONArray("data");
                                for (int i = 0; i < jArray1.length(); i++) {
                                    JSONObject jObject2 = jArray1.getJSONObject(i);

                                    POB_Model model = new POB_Model();
                                    model.setPOBName(jObject2.getString("POB_NAME"));
                                    // TOTAL_QTY goes into the same POBQty field that the detail
                                    // task fills from POB_QTY.
                                    model.setPOBQty(jObject2.getString("TOTAL_QTY"));
                                    mLastPOB_List.add(model);
                                }
                            } else if (Integer.parseInt(status) == 0) {
                                Toast.makeText(ExistingChem_LastPOB.this, "Something went wrong with server, contact AMC", Toast.LENGTH_SHORT).show();
                            } else if (Integer.parseInt(status) == 2) {
                                Toast.makeText(ExistingChem_LastPOB.this, "No POB available", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // onPostExecute already runs on the UI thread, so runOnUiThread runs
                            // this Runnable at once.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ExistingChem_LastPOB.this, "Something wrong in server,contact AMC.", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is only printed: no toast, but the dialog is still
                        // dismissed and the list still bound below.
                        e.printStackTrace();
                    }
                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ExistingChem_LastPOB.this, "Something wrong in server,contact AMC.", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            super.onPostExecute(stream);
            if (pDialog_LastPOB.isShowing())
                pDialog_LastPOB.dismiss();

            // Runs on every path; after an error the list is bound with whatever it already held,
            // empty on first load.
            lastPOB_Recy();
        }
    }

    private class GetLastPOBDetails_JSON extends AsyncTask<String, Void, String> {

        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog_LastPOBDetails = new ProgressDialog(ExistingChem_LastPOB.this);
            pDialog_LastPOBDetails.setMessage("Please Wait.");
            pDialog_LastPOBDetails.setCancelable(false);
            pDialog_LastPOBDetails.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            String urlString = strings[0];
            postDataParams = new HashMap<>();
            // Same code as the summary task, so both lists describe the same chemist.
            postDataParams.put("CHEMSYSCODE", mChemist_Code);

            System.out.println("url >>>>>>>> " + urlString);
            System.out.println("send data to server---" + postDataParams.toString());

            HTTPURLConnection service = new HTTPURLConnection();
            String stream = service.ServerData(urlString, postDataParams);
            System.out.println("json string>>>>>>>> " + stream);
            return stream;
        }

        @Override
        protected void onPostExecute(String stream) {
            System.out.println("json string>>>>>>>>" + stream);
            if (stream != null) {
                if (stream.equals("503")) {
                    Toast.makeText(ExistingChem_LastPOB.this, "Service request is unavailable at Server, contact AMC", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("401")) {
                    Toast.makeText(ExistingChem_LastPOB.this, "Your request is Unauthorized, contact AMC", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("404")) {
                    Toast.makeText(ExistingChem_LastPOB.this, "Your request not found in Server, contact AMC", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("500")) {
                    Toast.makeText(ExistingChem_LastPOB.this, "Internal Server Error, contact AMC", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("408")) {
                    Toast.makeText(ExistingChem_LastPOB.this, "Slow internet, please try again!", Toast.LENGTH_SHORT).show();
                } else if (stream.equals("111")) {
                    Toast.makeText(ExistingChem_LastPOB.this, "Something wrong in server,contact AMC", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject jObject1 = new JSONObject(stream);
                        System.out.println("length of jObject1===" + jObject1.length());
                        if (jObject1.length() != 0) {
                            String status = jObject1.getString("status");

                            if (Integer.parseInt(status) == 1) {
                                // Cleared only on status 1, so other outcomes leave the earlier
                                // rows in place.
                                mLastPOBDetails_List.clear();

                                JSONArray jArray1 = jObject1.getJSONArray("data");
                                for (int i = 0; i < jArray1.length(); i++) {
                                    JSONObject jObject2 = jArray1.getJSONObject(i);

                                    POB_Model model = new POB_Model();
                                    // POB_ID is kept as a string here.
                                    model.setPOB_ID(jObject2.getString("POB_ID"));
                                    model.setPOB_Date(jObject2.getString("POB_DATE"));
                                    model.setPOBQty(jObject2.getString("POB_QTY"));
                                    model.setPreviousSoldQty(jObject2.getString("SOLD_QTY"));
                                    mLastPOBDetails_List.add(model);
                                }
                            } else if (Integer.parseInt(status) == 0) {
                                Toast.makeText(ExistingChem_LastPOB.this, "Something went wrong with server, contact AMC", Toast.LENGTH_SHORT).show();
                            } else if (Integer.parseInt(status) == 2) {
                                Toast.makeText(ExistingChem_LastPOB.this, "No POB details available", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ExistingChem_LastPOB.this, "Something wrong in server,contact AMC.", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Already on the UI thread, so this toast shows at once, the same as a direct
                // call.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ExistingChem_LastPOB.this, "Something wrong in server,contact AMC.", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            super.onPostExecute(stream);
            if (pDialog_LastPOBDetails.isShowing())
                pDialog_LastPOBDetails.dismiss();

            // Runs on every path, like the summary list's binding.
            lastPOBDetails_Recy();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes to Home, not to the screen that opened this one.
        Intent i = new Intent(ExistingChem_LastPOB.this, Home.class);
        startActivity(i);
        finish();
    }
}
