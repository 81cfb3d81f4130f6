/*
 * Lets an employee pick one of their existing chemists from a list fetched from the server, then
 * carries that choice on to the product list screen. onCreate binds the views and reads the stored
 * employee ID. It then gives the spinner an empty adapter and, when online, starts
 * GetChemistList_JSON, which posts the ID, parses the reply and refills the shared mChemist_List
 * behind the adapter. Selecting an entry fills the details panel and records mChemist_Code and
 * mChemist_Mobile. The button stores those two values in shared preferences before opening
 * ProductList, and Back opens Home.
 */
package com.ixvibex.diaspareportzone.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvibex.diaspareportzone.R;
import com.ixvibex.diaspareportzone.adapter.ChmeistDropDown_Adpt;
import com.ixvibex.diaspareportzone.model.Chemist_Model;
import com.ixvibex.diaspareportzone.webservices.Constants;
import com.ixvibex.diaspareportzone.webservices.HTTPURLConnection;
import com.ixvibex.diaspareportzone.webservices.InternetDetector;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExistingChemist extends AppCompatActivity {
//-------------- Declaration of Variables --------------//

    private Spinner mChemist_Spinner;
    private Button mUpdateAvil_Btn;
    private LinearLayout mChemistDetails_Llt;
    private TextView mChemist_Name_Txv,mChemist_Mobile_Txv;
    /**
     * The adapter is built over this same list instance in select_ChemistSpinner, so the task
     * refills it in place with clear and add and then notifies the adapter, instead of assigning a
     * new list.
     */
    private ArrayList<Chemist_Model> mChemist_List=new ArrayList<Chemist_Model>();
    private ChmeistDropDown_Adpt mChemist_Adapter;
    private ProgressDialog pDialog_ChemList;
    /**
     * Set only by the spinner listener when a real chemist is chosen, so they stay null until
     * then; these are the values sharePref_Chemist stores.
     */
    private String mChemist_Mobile,mChemist_Code;
    /**
     * Holds 0 when no ID was stored, and is sent to the server unchanged as EMPLOYEE_ID.
     */
    private int mEmployeeID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.existing_chemist);
        getSupportActionBar().setTitle("Existing Chemist");
        // Order matters: getIds must run first because every later call uses the views it looks
        // up, and getData must run before select_ChemistSpinner because the request started there
        // sends mEmployeeID.
        getIds();
        getData();
        select_ChemistSpinner();
        updateAvailability_BtnClick();
    }
//--------------------- Method for Update Availability Button ---------------//

    private void updateAvailability_BtnClick() {
        mUpdateAvil_Btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The first entry is a "Select Chemist" placeholder; choosing it, or having no
                // item at all because the list never loaded (for example when offline), stops
                // navigation with a toast.
                Chemist_Model chosen_Model = (Chemist_Model) mChemist_Spinner.getSelectedItem();
                if (chosen_Model == null || chosen_Model.getChemistName().equals("Select Chemist"))
                {
                    Toast.makeText(ExistingChemist.this, "Please select chemist", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent i=new Intent(ExistingChemist.this,ProductList.class);
                i.putExtra("from_users_existingchem",2);
                // The chemist is not put in the Intent but passed through preferences; commit()
                // writes synchronously, so the values are stored before ProductList starts.
                sharePref_Chemist();
                startActivity(i);
                finish();

            }
        });
    }
    /**
     * Writes the code and the mobile to two separate preference files with one key each, using
     * whatever values the spinner listener last recorded.
     */
    private void sharePref_Chemist()
    {
        //-------------shared preference for Chemist Code---------------//
        String shar_chemCode = "ChemistCode_MyPrefs";
        SharedPreferences chemistCode_pref = getSharedPreferences(shar_chemCode, Context.MODE_PRIVATE);
        SharedPreferences.Editor chemistCode_edit = chemistCode_pref.edit();
        chemistCode_edit.putString("ChemistCode_KEY_PREF", mChemist_Code);
        chemistCode_edit.commit();
        //-------------shared preference for Chemist Mobile---------------//
        String shar_chemMobile = "ChemistMobile_MyPrefs";
        SharedPreferences chemistMobile_pref = getSharedPreferences(shar_chemMobile, Context.MODE_PRIVATE);
        SharedPreferences.Editor chemistMobile_edit = chemistMobile_pref.edit();
        chemistMobile_edit.putString("ChemistMobile_KEY_PREF", mChemist_Mobile);
        chemistMobile_edit.commit();
    }
    //-------------------------- Chemist Spinner Onclick Listener -----------------//

    private void select_ChemistSpinner() {
        // The details panel stays hidden until a real chemist is selected.
        mChemistDetails_Llt.setVisibility(View.INVISIBLE);
        // The adapter starts over an empty list; GetChemistList_JSON fills it later.
        mChemist_Adapter=new ChmeistDropDown_Adpt(this,R.layout.spinner_row,mChemist_List);
        mChemist_Spinner.setAdapter(mChemist_Adapter);
        // Offline, no request is sent and the spinner stays empty, so pressing the button only
        // shows the select-chemist toast.
        if (InternetDetector.getInstance(ExistingChemist.this).isOnline(ExistingChemist.this))
        {
            GetChemistList_JSON getChemistListJson = new GetChemistList_JSON();
            getChemistListJson.execute(Constants.URL_GET_CHEMIST_LIST);

        }
        else
        {
            Toast.makeText(ExistingChemist.this, "Please connect to internet", Toast.LENGTH_SHORT).show();
        }
        mChemist_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                Chemist_Model spinner_Model = (Chemist_Model) mChemist_Spinner.getSelectedItem();
                // Choosing the placeholder hides the panel but keeps the previous mChemist_Code
                // and mChemist_Mobile; the name check in the button listener still stops them
                // being used.
                if (spinner_Model.getChemistName().equals("Select Chemist"))
                {

                    mChemistDetails_Llt.setVisibility(View.INVISIBLE);
                }
                else
                {
                    mChemistDetails_Llt.setVisibility(View.VISIBLE);
                    if (mChemist_Spinner.getSelectedItem() != null)
                    {
                        mChemist_Mobile = spinner_Model.getMobile();
                        mChemist_Name_Txv.setText("Chemist Name : " + spinner_Model.getChemistName());
                        mChemist_Mobile_Txv.setText("Chemist Mobile : " + mChemist_Mobile);
                        mChemist_Code=spinner_Model.getChemistCode();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });
    }
//-------------------------------- get data form shared preference -----------------//
    private void getData()
    {
        //------------------ share preference for user id --------------//

        SharedPreferences user_emply_pref=getSharedPreferences("employeeId_MyPrefs", MODE_PRIVATE);
        // Falls back to 0 if "employeeId_MyPrefs" has no ID stored.
        mEmployeeID=user_emply_pref.getInt("employeeId_KEY_PREF",0);
    }

//---------------------- Method for Get All Ids -----------------//

    private void getIds() {
        mChemist_Spinner=(Spinner)findViewById(R.id.chemist_spinner_existingchem);
        mChemistDetails_Llt=(LinearLayout)findViewById(R.id.chemdetails_llt_existingchem);
        mChemist_Name_Txv=(TextView)findViewById(R.id.chemist_name_existingchem);
        mChemist_Mobile_Txv=(TextView)findViewById(R.id.chemist_mobile_existingchem);
        mUpdateAvil_Btn=(Button)findViewById(R.id.updateavailability_btn_existingchem);
    }

    //---------------------- Method for GetChemistList Api --------------------//

    private class GetChemistList_JSON extends AsyncTask<String, Void, String>
    {
        /**
         * Both are set in doInBackground and belong to one task instance, since each AsyncTask can
         * execute only once.
         */
        HashMap<String, String> postDataParams;
        String ServerURL;
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it; that dismiss runs after every branch.
            pDialog_ChemList = new ProgressDialog(ExistingChemist.this);
            pDialog_ChemList.setMessage("Please Wait.");
            pDialog_ChemList.setCancelable(false);
            pDialog_ChemList.show();
        }
        @Override
        protected String doInBackground(String... strings)
        {
            // Only the first URL passed to execute is used.
            ServerURL = strings[0];
            postDataParams = new HashMap<String,String>();
            // The ID goes as a decimal string; an ID of 0, for example, is sent as "0".
            postDataParams.put("EMPLOYEE_ID",String.valueOf(mEmployeeID));
            System.out.println("url >>>>>>>> "+ServerURL);
            System.out.println("send data to server---"+postDataParams.toString());
            HTTPURLConnection service = new HTTPURLConnection();
            // onPostExecute treats the returned string either as one of several bare code strings
            // or as a JSON body.
            String result = service.ServerData(ServerURL, postDataParams);
            System.out.println("json string>>>>>>>> "+result);
            String stream = result;
            return stream;
        }
        @Override
        protected void onPostExecute(String stream)
        {
            System.out.println("json string>>>>>>>>"+stream);
            if (stream != null)
            {
                // Bare code strings such as "503" are matched before any JSON parsing; each shows
                // a toast and leaves the chemist list as it was.
                if (stream.equals("503"))
                {
                    Toast.makeText(ExistingChemist.this, "Service request is unavailable at Server, contact AcmeMedCo", Toast.LENGTH_SHORT).show();
                }
                else if(stream.equals("401"))
                {
                    Toast.makeText(ExistingChemist.this, "Your request is Unauthorized, contact AcmeMedCo", Toast.LENGTH_SHORT).show();
                }
                else if(stream.equals("404"))
                {
                    Toast.makeText(ExistingChemist.this, "Your request not found in Server, contact AcmeMedCo", Toast.LENGTH_SHORT).show();
                }

                else if(stream.equals("500"))
                {
                    Toast.makeText(ExistingChemist.this, "Internal Server Error, contact AcmeMedCo", Toast.LENGTH_SHORT).show();
                }
                else if(stream.equals("408"))
                {
                    Toast.makeText(ExistingChemist.this,"Slow internet, please try again!",Toast.LENGTH_SHORT).show();
                }
                else if(stream.equals("111"))
                {
                    Toast.makeText(ExistingChemist.this,"Something wrong in server,contact AcmeMedCo",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    try
                    {
                        // Anything that is not one of those codes must parse as a JSON object;
                        // otherwise the JSONException catch shows the generic server toast.
                        JSONObject jObject1 = new JSONObject(stream);
                        System.out.println("length of jObject1===" + jObject1.length());
                        // An empty object {} shows the generic server toast instead of being read
                        // for a status.
                        if (jObject1.length() != 0)
                        {
                            String status = jObject1.getString("status"); // RESPONSE TAG IS USED TO GET THE STATUS FROM SEVER
                            // The status arrives as a string and is parsed to an int: 1 loads the
                            // data, 0 and 2 each show a toast, and any other number changes
                            // nothing.
                            if (Integer.parseInt(status) == 1)
                            {
                                JSONArray exist_array = jObject1.getJSONArray("data");
                                // Clearing first makes a repeated load replace the entries instead
                                // of appending them. The placeholder is always re-added at
                                // position 0, which the name checks in the listener and the button
                                // rely on.
                                mChemist_List.clear();
                                Chemist_Model selectModel = new Chemist_Model();
                                selectModel.setChemistName("Select Chemist");
                                selectModel.setMobile("Not Available");
                                // The placeholder gets dummy mobile and code values so its fields
                                // are never null.
                                selectModel.setChemistCode("00");
                                mChemist_List.add(selectModel);
                                // Each item in data becomes one entry after the placeholder; for
                                // example, 3 items give an adapter count of 4.
                                for (int i = 0; i < exist_array.length(); i++) {
                                    JSONObject jobj = exist_array.getJSONObject(i);
                                    String chem_name = jobj.getString("CHEMIST_NAME");
                                    String mobile = jobj.getString("CHEMIST_MOBILE");
                                    // A missing key throws JSONException here, which jumps to the
                                    // catch: entries added so far remain in the list, and
                                    // notifyDataSetChanged below is not reached.
                                    String chem_code = jobj.getString("CHEMSYSCODE");

                                    Chemist_Model model = new Chemist_Model();
                                    model.setChemistName(chem_name);
                                    model.setMobile(mobile);
                                    model.setChemistCode(chem_code);
                                    mChemist_List.add(model);
                                }
                                // Needed because the list was changed in place; without it the
                                // spinner keeps showing the old contents.
                                mChemist_Adapter.notifyDataSetChanged();
                                System.out.println("chem list" + mChemist_Adapter.getCount());
                            }
                            else if (Integer.parseInt(status)==0)
                            {
                                Toast.makeText(ExistingChemist.this, "Something went wrong with server, contact AcmeMedCo", Toast.LENGTH_SHORT).show();
                            }
                            else if(Integer.parseInt(status)==2)
                            {
                                Toast.makeText(ExistingChemist.this, "No doctors available", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else
                        {
                            runOnUiThread(new Runnable()
                            {
                                public void run()
                                {
                                    Toast.makeText(ExistingChemist.this, "Something wrong in server,contact AcmeMedCo.", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                        Toast.makeText(ExistingChemist.this, "Something wrong in server,contact AcmeMedCo.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            else
            {
                runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        Toast.makeText(ExistingChemist.this, "Something wrong in server,contact AcmeMedCo.", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            // Everything from here on runs after every branch above, including the null and error
            // paths.
            super.onPostExecute(stream);
            if(pDialog_ChemList.isShowing())
            {

            }
            // Closes the dialog opened in onPreExecute, which unblocks the screen.
            pDialog_ChemList.dismiss();
        }
    }
    @Override
    public void onBackPressed()
    {
        // Back explicitly opens Home and finishes this screen, rather than returning to whatever
        // screen opened it.
        Intent i=new Intent(ExistingChemist.this,Home.class);
        startActivity(i);
        finish();
    }
}
