/*
 * Shows a list of promotional items fetched for the stored user type, lets the user tick items,
 * confirms the choice in a dialog and posts the chosen codes back to the server. On creation it
 * reads the employee id, user type and code from SharedPreferences, then starts
 * GetPromotionalList, whose onPostExecute fills mPromotionalList and builds the RecyclerView
 * adapter. The selection button reads the ticks from that adapter into mSB and two string lists,
 * which confirmProducts shows and SendPromotional_Server posts. Both tasks show a non-cancelable
 * progress dialog from onPreExecute until onPostExecute. After a successful submit, CHEMIST users
 * go to POB and DOCTOR users to Doc_Converted.
 */
package com.ixvibex.diaspareportzone.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.ixvibex.diaspareportzone.adapter.PromotionalChem_Adpt;
import com.ixvibex.diaspareportzone.model.PromotionalChem_Model;
import com.ixvibex.diaspareportzone.webservices.Constants;
import com.ixvibex.diaspareportzone.webservices.HTTPURLConnection;
import com.ixvibex.diaspareportzone.webservices.InternetDetector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Promotional_Chem extends AppCompatActivity
{
    private Button mSelection_Btn;
    /**
     * Values loaded once by getData; mUserType decides both the TYPE sent when fetching the list
     * and the screen opened after a successful submit.
     */
    private String mUserCode,mUserMobile ,mUserType;
    private int mEmployeeID;
    /**
     * Filled only by GetPromotionalList and handed to the adapter in recyclerData, so each adapter
     * is built over whatever this list holds when the fetch ends.
     */
    private List<PromotionalChem_Model> mPromotionalList = new ArrayList<>();
    /**
     * Stays null until the first fetch finishes; the selection button checks this before reading
     * ticks.
     */
    PromotionalChem_Adpt mAdapter;
    /**
     * Each is created in its task's onPreExecute and dismissed in that task's onPostExecute, so
     * neither exists before its task has started.
     */
    private ProgressDialog pDialog_PList, pDialog_SendPL;

    private RecyclerView mRecyclerView;
    private JSONObject jsonObject;
    /**
     * Chosen codes, each followed by a comma, sent as PROMO_CODE.
     */
    private StringBuffer mSB;
    /**
     * Rebuilt on every selection click: codes are used to tell whether anything was chosen, and
     * names feed the confirmation list.
     */
    private ArrayList<String> mSelectedPCodeList,mSelectedPromotionalList;
    private ListView mListView;

    private TextView mCancel_Txv,mSubmit_Txv;
    /**
     * Kept as a field so SendPromotional_Server can dismiss the confirmation dialog before leaving
     * this screen.
     */
    Dialog dialog;

  @Override
    protected void onCreate(Bundle savedInstanceState)
    {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.promotional_chem);
        getSupportActionBar().hide();

        // Views must be found first because selectionBtnClick attaches its listener to
        // mSelection_Btn.
        getIds();

        // Must run before dataServer, since the fetch task reads mUserType in doInBackground.
        getData();

        dataServer();
        selectionBtnClick();
    }

    /**
     * Missing preferences leave mEmployeeID at 0 and the strings empty; an empty user type matches
     * neither CHEMIST nor DOCTOR after submit.
     */
    private void getData()
    {
        SharedPreferences employeeId_pref = getSharedPreferences("employeeId_MyPrefs", MODE_PRIVATE);
        mEmployeeID = employeeId_pref.getInt("employeeId_KEY_PREF", 0);

        SharedPreferences usetypePref = getSharedPreferences("userType_MyPrefs", MODE_PRIVATE);
        mUserType = usetypePref.getString("userType_KEY_PREF", "");

        SharedPreferences usercodePref = getSharedPreferences("userCode_MyPrefs", MODE_PRIVATE);
        mUserCode = usercodePref.getString("userCode_KEY_PREF", "");


        SharedPreferences userMovilePref = getSharedPreferences("userMobile_MyPrefs", MODE_PRIVATE);
        mUserMobile = userMovilePref.getString("userMobile_KEY_PREF", "");

    }

    /**
     * When offline no task runs, so mAdapter stays null and the selection button does nothing for
     * the life of this screen.
     */
    private void dataServer()
    {
        if (InternetDetector.getInstance(Promotional_Chem.this).isOnline(Promotional_Chem.this))
        {
            GetPromotionalList GPlist = new GetPromotionalList();
            GPlist.execute(Constants.URL_PROMOTIONAL_ITEMS);
        } else {
            Toast.makeText(this, "Please connect to internet", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called at the end of every fetch, whatever the outcome, so a failed fetch still yields an
     * adapter, over an empty list.
     */
    private void recyclerData()
    {
        // Tells the RecyclerView that adapter content changes do not alter its own size, letting
        // it skip relayout.
        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A fresh adapter is built each time rather than notifying an existing one.
        mAdapter = new PromotionalChem_Adpt(mPromotionalList);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Collects the ticked entries into mSB and the two lists, then opens the confirmation dialog;
     * the dialog reads those fields, so this must fill them first.
     */
    private void selectionBtnClick()
    {
        mSelection_Btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                // The adapter exists only after the promotional list has been loaded
                if (mAdapter == null)
                {
                    return;
                }

                // The loop below keeps only entries whose isSelected() is true from whatever list
                // the adapter returns.
                List<PromotionalChem_Model> promotionalList = ((PromotionalChem_Adpt) mAdapter).getSelectedList();
                mSelectedPCodeList = new ArrayList<String>();

                // New buffers on each click so ticks from a previous confirmation are not carried
                // over.
                mSB = new StringBuffer();
                mSelectedPromotionalList = new ArrayList<String>();
                for (int i = 0; i < promotionalList.size(); i++)
                {
                    PromotionalChem_Model promotional = promotionalList.get(i);
                    if (promotional.isSelected() == true)
                    {
                        mSelectedPromotionalList.add(promotional.getPromationalName().toString());
                        mSelectedPCodeList.add(promotional.getPromationalCode().toString());

                        // For ticked codes P1 and P3 the buffer ends as "P1,P3," with the trailing
                        // comma kept.
                        mSB.append(promotional.getPromationalCode().toString() + ",");
                    }
                }

                // Runs even with nothing ticked; the dialog then shows its not-selected text.
                confirmProducts();
            }
        });
    }

    /**
     * Builds a new dialog on each call showing the chosen names; Submit starts the upload while
     * the dialog stays open until a successful result moves on.
     */
    private void confirmProducts()
    {
        dialog = new Dialog(Promotional_Chem.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.confirmproducts_dlg);

        mCancel_Txv = (TextView) dialog.findViewById(R.id.cancel_txv_confirmproducts_dlg);
        mSubmit_Txv = (TextView) dialog.findViewById(R.id.submit_txv_confirmproducts_dlg);
        mListView = (ListView) dialog.findViewById(R.id.list_confirmproduts_dlg);

        TextView notSelectedProducts_Txv_Dlg = (TextView) dialog.findViewById(R.id.not_selected_txv_confirmproducts_dlg);

        // An empty selection still leaves Submit usable, which would post an empty PROMO_CODE.
        if (mSelectedPCodeList.size() == 0)
        {
            notSelectedProducts_Txv_Dlg.setVisibility(View.VISIBLE);
        }
        else
        {
            notSelectedProducts_Txv_Dlg.setVisibility(View.GONE);
        }

        // simple_list_item_1 - android default layout id
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, android.R.id.text1, mSelectedPromotionalList);
        mListView.setAdapter(adapter);

        dialog.setOnKeyListener(new Dialog.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK)
                {
                    // Dialog will not get dismissed if you press the back button.
                    return true;
                } else {
                    return false; // Any other key is handled normally
                }
            }
        });

        // Cancel is the only way out of the dialog, since outside touches and the back key are
        // both blocked.
        mCancel_Txv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        // Each tap starts a new upload task; the progress dialog that task shows is not
        // cancelable, which keeps the user waiting until it ends.
        mSubmit_Txv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
               sendProducts();
            }
        });

        dialog.show();
    }

    /**
     * Reads mSB at the moment the task runs in the background, so it relies on selectionBtnClick
     * having filled it.
     */
    private void sendProducts()
    {
        //send data to server
        if (InternetDetector.getInstance(Promotional_Chem.this).isOnline(Promotional_Chem.this))
        {
            SendPromotional_Server sPromotional_Server = new SendPromotional_Server();
            sPromotional_Server.execute(Constants.URL_SEND_PROMOTIONAL_CHEM);
        } else {
            Toast.makeText(this, "Please connect to internet", Toast.LENGTH_LONG).show();
        }
    }

    private void getIds()
    {
        mSelection_Btn = (Button)findViewById(R.id.selected_btn_promotional);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_promotional);
    }

    /**
     * Posts the employee id, user code, chosen codes and a timestamp, then maps the reply to a
     * toast and, on success, to the next screen.
     */
    private class SendPromotional_Server extends AsyncTask<String,Void,String>
    {
        @Override
        protected String doInBackground(String... strings) {
            String urlString = strings[0];
            // A new map per run, stored in the task's own field declared further down.
            postDataParams = new HashMap<>();

            postDataParams.put("EMPLOYEE_ID",String.valueOf(mEmployeeID));
            postDataParams.put("SYSCODE", mUserCode);
            postDataParams.put("PROMO_CODE", mSB.toString());
            // Timestamp string taken from Constants.getDateTime() at send time.
            postDataParams.put("CREATEDON", new Constants().getDateTime());

            System.out.println("send data to server---"+ postDataParams.toString());

            HTTPURLConnection service = new HTTPURLConnection();
            String response = service.ServerData(urlString, postDataParams);
            System.out.println("json string>>>>>>>>" + response);

            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            System.out.println("json string>>>>>>>>" + result);
            if (result != null)
            {
                // Bare code strings from the connection helper are matched first, each with its
                // own toast; only other replies are parsed as JSON.
                if(result.equals("503"))
                {
                    Toast.makeText(Promotional_Chem.this, "Service request is unavailable at Server, contact ExampleCo", Toast.LENGTH_SHORT).show();
                }
                else if(result.equals("401"))
                {
                    Toast.makeText(Promotional_Chem.this, "Your request is Unauthorized, contact ExampleCo", Toast.LENGTH_SHORT).show();
                }
                else if(result.equals("404"))
                {
                    Toast.makeText(Promotional_Chem.this, "Your request not found in Server, contact ExampleCo", Toast.LENGTH_SHORT).show();
                }
                else if(result.equals("500"))
                {
                    Toast.makeText(Promotional_Chem.this, "Internal Server Error, contact ExampleCo", Toast.LENGTH_SHORT).show();
                }
                else if(result.equals("408"))
                {
                    Toast.makeText(Promotional_Chem.this, "Slow internet, please try again!", Toast.LENGTH_SHORT).show();
                }
                else if (result.equals("111"))
                {
                    Toast.makeText(Promotional_Chem.this, "Something wrong in server,contact ExampleCo", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // A reply that is not valid JSON is only printed, with no toast shown.
                    try {
                        JSONObject jObject1 = new JSONObject(result);
                        System.out.println("length of jObject1==="+jObject1.length());

                        if (jObject1.length()!=0)
                        {
                            String status = jObject1.getString("status");
                            String msg = jObject1.getString("msg");

                            // A status of 1 means accepted and 0 means not sent; any other value
                            // shows nothing.
                            if (Integer.parseInt(status)==1)
                            {
                                Toast.makeText(getApplicationContext(), "Successfully Submitted, Thank you!",Toast.LENGTH_SHORT).show();

                                // User types other than CHEMIST and DOCTOR get the success toast
                                // but stay here with the dialog still open.
                                if (mUserType.equals("CHEMIST"))
                                {
                                    Intent i = new Intent(Promotional_Chem.this, POB.class);
                                    // The dialog is dismissed before starting the next activity
                                    // and finish() closes this one, so returning does not land
                                    // back here.
                                    dialog.dismiss();
                                    startActivity(i);
                                    finish();
                                }
                                else if (mUserType.equals("DOCTOR"))
                                {
                                    Intent i = new Intent(Promotional_Chem.this, Doc_Converted.class);
                                    dialog.dismiss();
                                    startActivity(i);
                                    finish();
                                }
                            }
                            else if (Integer.parseInt(status)==0)
                            {
                                // The dialog stays open so the user can submit again.
                                Toast.makeText(getApplicationContext(), "Not sent, please try again.", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else
                        {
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
            }
            else
            {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Something wrong in server, Please contact ExampleCo", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            super.onPostExecute(result);

            if (pDialog_SendPL.isShowing()) {

            }
            // Runs on every outcome, including bare codes and JSON errors, so the progress dialog
            // never stays up after the task.
            pDialog_SendPL.dismiss();
        }

        /**
         * Filled in doInBackground; holds the parameters of the last run of this task.
         */
        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is not cancelable, so it blocks input until onPostExecute
            // dismisses it.
            pDialog_SendPL = new ProgressDialog(Promotional_Chem.this);
            pDialog_SendPL.setMessage("Please Wait.");
            pDialog_SendPL.setCancelable(false);
            pDialog_SendPL.show();
        }
    }

    /**
     * Requests the promotional items for mUserType and rebuilds mPromotionalList from the reply's
     * data array.
     */
    private class GetPromotionalList extends AsyncTask<String,Void,String>
    {
        @Override
        protected String doInBackground(String... strings) {
            String urlString = strings[0];
            System.out.println("url mint="+urlString);

            HashMap<String, String> postDataParams = new HashMap<>();
            // The only parameter sent is the user type, so the server decides which items this
            // user sees.
            postDataParams.put("TYPE",mUserType);

            System.out.println("send data to server---"+ postDataParams.toString());

            HTTPURLConnection service = new HTTPURLConnection();
            String response = service.ServerData(urlString, postDataParams);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            System.out.println("json string>>>>>>>>" + result);
            if (result != null)
            {
                try {
                    JSONObject jObject1 = new JSONObject(result);
                    System.out.println("length of jObject1==="+jObject1.length());

                    if (jObject1.length()!=0)
                    {
                        String status = jObject1.getString("status");
                        String msg = jObject1.getString("msg");

                        if (Integer.parseInt(status)==1)
                        {
                            // Cleared only on a successful status, so on status 0 or 2 the earlier
                            // contents, if any, are kept.
                            mPromotionalList.clear();

                            JSONArray jArray1 = jObject1.getJSONArray("data");

                            for (int i = 0; i < jArray1.length(); i++)
                            {
                                JSONObject jObject2 = jArray1.getJSONObject(i);
                                String prductcode = jObject2.getString("PROM_CODE");
                                String productName = jObject2.getString("PROMTIONAL_ITEM");

                                // Every item starts unticked; for a data array of three entries
                                // the list ends with three unselected models.
                                mPromotionalList.add(new PromotionalChem_Model(prductcode,productName,false));
                            }
                        }
                        else if (Integer.parseInt(status)==0)
                        {
                            Toast.makeText(Promotional_Chem.this, "Something went wrong with server, contact ExampleCo", Toast.LENGTH_SHORT).show();
                        }
                        else if (Integer.parseInt(status)==2)
                        {
                            // Status 2 means no items; any status other than 0, 1 and 2 shows no
                            // toast.
                            Toast.makeText(Promotional_Chem.this, "No data available, contact ExampleCo", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(Promotional_Chem.this, "Something wrong in server,contact ExampleCo.", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(Promotional_Chem.this, "Something wrong in server,contact ExampleCo.", Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                // A null reply from the connection helper lands here.
                Toast.makeText(Promotional_Chem.this, "No Promations available at server", Toast.LENGTH_SHORT).show();
            }

            super.onPostExecute(result);

            if (pDialog_PList.isShowing()){}
            pDialog_PList.dismiss();

            // Runs after the progress dialog closes and on every path, so mAdapter becomes
            // non-null once any fetch completes.
            recyclerData();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is not cancelable and is dismissed in onPostExecute.
            pDialog_PList = new ProgressDialog(Promotional_Chem.this);
            pDialog_PList.setMessage("Please Wait...");
            pDialog_PList.setCancelable(false);
            pDialog_PList.show();
        }
    }

    /**
     * Back opens Doc_Chemist and closes this screen instead of returning to whatever activity
     * opened it.
     */
    @Override
    public void onBackPressed() {
        Intent i =new Intent(Promotional_Chem.this, Doc_Chemist.class);
        startActivity(i);
        finish();
    }
}
