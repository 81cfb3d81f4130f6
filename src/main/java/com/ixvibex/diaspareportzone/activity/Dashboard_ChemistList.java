/*
 * Lists the chemists linked to the doctor code passed in the launching intent. onCreate finds the
 * RecyclerView, reads the employee id and the doctor_code extra, and, when online, runs
 * GetDashboard_JSON against the dashboard URL. The task posts DRSYSCODE on a background thread. On
 * the UI thread it then turns a code reply into a toast, or parses the JSON and fills mChemistList
 * from the first entry of data and the first array inside its CHEMISTDETAILS. Whatever the reply,
 * onPostExecute ends by binding a new adapter over the list. Back press reopens Dashboard with the
 * same doctor code.
 */
package com.ixvibex.diaspareportzone.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.ixvibex.diaspareportzone.R;
import com.ixvibex.diaspareportzone.adapter.Dashboard_ChemistList_Adpt;
import com.ixvibex.diaspareportzone.model.Chemist_Model;
import com.ixvibex.diaspareportzone.webservices.Constants;
import com.ixvibex.diaspareportzone.webservices.HTTPURLConnection;
import com.ixvibex.diaspareportzone.webservices.InternetDetector;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Dashboard_ChemistList extends AppCompatActivity {

    private ProgressDialog pDialog_GetDashboard;
    /**
     * Doctor code from the intent. It is sent as DRSYSCODE and passed back to Dashboard on back
     * press.
     */
    private String mUserCode;
    private RecyclerView mRecyclerView;
    Dashboard_ChemistList_Adpt mAdapter;
    private int mEmployeeID;
    /**
     * Handed to the adapter. It is cleared and refilled only on a status 1 reply, so any other
     * reply on first load leaves it empty.
     */
    private ArrayList<Chemist_Model> mChemistList = new ArrayList<Chemist_Model>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_chemistlist);

        getSupportActionBar().setTitle("Chemist List");


        // Order matters: the view and the doctor code must be set before the request starts,
        // because its result reads both.
        getIds();
        getData();
        dataFmServer();
    }

    /**
     * When offline this shows a toast only. The task never runs, so no adapter is set and the list
     * stays blank.
     */
    private void dataFmServer() {
        boolean isConnected = InternetDetector.getInstance(Dashboard_ChemistList.this).isOnline(Dashboard_ChemistList.this);
        if (isConnected) {
            new GetDashboard_JSON().execute(Constants.URL_DASHBOARD);
        } else {
            Toast.makeText(Dashboard_ChemistList.this, "Please connect to internet", Toast.LENGTH_SHORT).show();
        }
    }

    private class GetDashboard_JSON extends AsyncTask<String, Void, String> {
        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog_GetDashboard = new ProgressDialog(Dashboard_ChemistList.this);
            pDialog_GetDashboard.setMessage("Please Wait.");
            pDialog_GetDashboard.setCancelable(false);
            pDialog_GetDashboard.show();
        }

        @Override
        protected String doInBackground(String... url) {
            String urlString = url[0]; // URL to call
            postDataParams = new HashMap<String, String>();
            postDataParams.put("DRSYSCODE", mUserCode);
            System.out.println("url >>>>>>>> " + urlString);
            System.out.println("send data to server---" + postDataParams.toString());
            HTTPURLConnection service = new HTTPURLConnection();
            String res1 = service.ServerData(urlString, postDataParams);
            System.out.println("json string>>>>>>>> " + res1);
            return res1;
        }


        @Override
        protected void onPostExecute(final String jsonStr) {
            System.out.println("json string>>>>>>>>" + jsonStr);
            if (jsonStr != null) {
                if (jsonStr.equals("503")) {
                    Toast.makeText(Dashboard_ChemistList.this, "Service request is unavailable at Server, contact ExampleCorp", Toast.LENGTH_SHORT).show();
                } else if (jsonStr.equals("401")) {
                    Toast.makeText(Dashboard_ChemistList.this, "Your request is Unauthorized, contact ExampleCorp", Toast.LENGTH_SHORT).show();
                } else if (jsonStr.equals("404")) {
                    Toast.makeText(Dashboard_ChemistList.this, "Your request not found in Server, contact ExampleCorp", Toast.LENGTH_SHORT).show();
                } else if (jsonStr.equals("500")) {
                    Toast.makeText(Dashboard_ChemistList.this, "Internal Server Error, contact ExampleCorp", Toast.LENGTH_SHORT).show();
                } else if (jsonStr.equals("408")) {
                    Toast.makeText(Dashboard_ChemistList.this, "Slow internet, please try again!", Toast.LENGTH_SHORT).show();
                } else if (jsonStr.equals("111")) {
                    Toast.makeText(Dashboard_ChemistList.this, "Something wrong in server,contact ExampleCorp", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject jObject1 = new JSONObject(jsonStr);
                        System.out.println("length of jObject1===" + jObject1.length());
                        if (jObject1.length() != 0) {
                            String status = jObject1.getString("status");

                            // Status 1 replaces the list contents. Status 0 and 2 only show a
                            // toast and leave the list as it was.
                            if (Integer.parseInt(status) == 1) {
                                mChemistList.clear();

                                // Expected shape:
                                // {"status":"1","data":[{"CHEMISTDETAILS":[[{"CHEMIST_NAME":..,"CHEMIST_MOBILE":..},...]]}]}.
                                // Only index 0 of data and index 0 of CHEMISTDETAILS are read.
                                JSONObject jObj1 = jObject1.getJSONArray("data").getJSONObject(0);

                                JSONArray jArray3 = jObj1.getJSONArray("CHEMISTDETAILS").getJSONArray(0);

                                for (int l = 0; l < jArray3.length(); l++) {
                                    JSONObject jObj3 = jArray3.getJSONObject(l);

                                    // getString throws JSONException when a key is missing. The
                                    // catch then shows the error toast, and the list keeps the
                                    // entries added before the bad one.
                                    String mobileNo = jObj3.getString("CHEMIST_MOBILE");
                                    String chemistName = jObj3.getString("CHEMIST_NAME");

                                    Chemist_Model chemistModel = new Chemist_Model();
                                    chemistModel.setChemistName(chemistName);
                                    chemistModel.setMobile(mobileNo);
                                    mChemistList.add(chemistModel);
                                }
                            } else if (Integer.parseInt(status) == 0) {
                                Toast.makeText(Dashboard_ChemistList.this, "Something went wrong with server, contact ExampleCorp", Toast.LENGTH_SHORT).show();
                            } else if (Integer.parseInt(status) == 2) {
                                Toast.makeText(Dashboard_ChemistList.this, "No data available", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // An empty JSON object is reported as a server fault.
                            Dashboard_ChemistList.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(Dashboard_ChemistList.this, "Something wrong in server,contact ExampleCorp.", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(Dashboard_ChemistList.this, "Something wrong in server,contact ExampleCorp.", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Dashboard_ChemistList.this.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(Dashboard_ChemistList.this, "Something wrong in server,contact ExampleCorp.", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            // The progress dialog is closed after the toast on every reply path.
            super.onPostExecute(jsonStr);
            if (pDialog_GetDashboard.isShowing())
                ;
            pDialog_GetDashboard.dismiss();

            // Runs after every reply, errors included, so the screen always shows what
            // mChemistList holds at that point.
            recy_Listview();
        }
    }

    /**
     * Builds a new adapter over the shared list and sets up a vertical linear layout with dividers
     * and default animations. It is called once per request.
     */
    private void recy_Listview() {
        mAdapter = new Dashboard_ChemistList_Adpt(Dashboard_ChemistList.this, mChemistList);
        System.out.println("list size===" + mChemistList.size());
        mRecyclerView.setAdapter(mAdapter);

        // Tells the RecyclerView that its own size does not change with the adapter contents.
        mRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void getIds() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycleview_dashboard_chemistlist);
    }

    private void getData() {
        SharedPreferences sPref = getSharedPreferences("employeeId_MyPrefs", Context.MODE_PRIVATE);
        mEmployeeID = sPref.getInt("employeeId_KEY_PREF", 0);

        // Null when the launching intent carried no doctor_code. Null is then posted as DRSYSCODE
        // and passed back on back press.
        mUserCode = getIntent().getStringExtra("doctor_code");
    }

    /**
     * Starts Dashboard again with from_dashboard set to 4 and the same doctor code, then finishes,
     * instead of returning through the back stack.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(Dashboard_ChemistList.this, Dashboard.class);
        i.putExtra("from_dashboard", 4);
        i.putExtra("doctor_code", mUserCode);
        startActivity(i);
        Dashboard_ChemistList.this.finish();
    }

}
