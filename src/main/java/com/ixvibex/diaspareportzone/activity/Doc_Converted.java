/*
 * Lets a user record whether a doctor was converted and, if so, choose products from a server list
 * and submit them. On creation the activity reads stored values from shared preferences. A stored
 * status of 1001 sends the user to Dashboard; otherwise GetBrandList downloads the product list
 * into mBrandList, and recyclerData shows it through Brand_Adpt. Choosing No on the radio group,
 * once confirmed, leaves for Doctor, while Yes shows the list. The selection button gathers the
 * ticked items into mSB and the name list, a dialog asks the user to confirm the names, and Submit
 * runs SendBrand_Server, which opens Doc_POB when the server reports success.
 */
package com.ixvibex.diaspareportzone.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvibex.diaspareportzone.R;
import com.ixvibex.diaspareportzone.adapter.Brand_Adpt;
import com.ixvibex.diaspareportzone.model.Brand_Model;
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

public class Doc_Converted extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    private RadioGroup mDocConvered_Rdg;
    private Button mSelection_Btn;
    /**
     * Comma-separated codes of the ticked items, each followed by a comma, so codes A1 and B2 give
     * "A1,B2,". SendBrand_Server reads it on its background thread as the SKU_CODE value, and it
     * is rebuilt on every tap of the selection button.
     */
    private StringBuffer mSB;
    /**
     * Filled in step with mSB; it is only used to count how many items were ticked.
     */
    private ArrayList<String> mSelectedBrandCodeList;
    /**
     * Names of the ticked items, in list order, which the confirmation dialog's ListView displays.
     */
    private ArrayList<String> mSelectedBrandList;
    private ListView mListView;
    private TextView mCancel_Txv, mSubmit_Txv;
    /**
     * The latest confirmation dialog; a successful submit dismisses the one held here.
     */
    Dialog dialog;
    Brand_Adpt mAdapter;
    private ProgressDialog pDialog_BrandList,pDialog_SendBrand;
    /**
     * Shared with Brand_Adpt, which gets this same list when recyclerData builds it. GetBrandList
     * clears and refills it only when the server returns status 1.
     */
    private List<Brand_Model> mBrandList = new ArrayList<>();
    private int mEmployeeID;
    private String mUserType,mUserCode,mDrConverted_Value;
    private int mSKU_Status;
    private LinearLayout mDocConverted_Llt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getIds must run before docConverted_RadioBtn and selectionBtnClick, because both attach
        // listeners to views that getIds looks up. The list fetch started from getData delivers
        // its result only after onCreate returns, so mRecyclerView is set by then.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doc_converted);
        getIds();
        getData();
        docConverted_RadioBtn();
        selectionBtnClick();
    }

    private void getData() {

        // Each value sits in its own preferences file; a missing int reads as 0 and a missing
        // string as "". Of these, mUserCode and mSKU_Status are used further on, as the posted
        // DRSYSCODE and as the redirect check.
        SharedPreferences preferences = getSharedPreferences("employeeId_MyPrefs", MODE_PRIVATE);
        mEmployeeID = preferences.getInt("employeeId_KEY_PREF", 0);

        SharedPreferences preferences1 = getSharedPreferences("userType_MyPrefs", MODE_PRIVATE);
        mUserType = preferences1.getString("userType_KEY_PREF", "");

        SharedPreferences preferences2 = getSharedPreferences("userCode_MyPrefs", MODE_PRIVATE);
        mUserCode = preferences2.getString("userCode_KEY_PREF", "");

        SharedPreferences preferences3 = getSharedPreferences("skuStatus_MyPrefs", MODE_PRIVATE);
        mSKU_Status = preferences3.getInt("skuStatus_KEY_PREF", 0);

        // When the status is 1001 the list is never fetched, and the activity finishes in favour
        // of Dashboard.
        if (mSKU_Status == 1001) {
            Intent i = new Intent(Doc_Converted.this, Dashboard.class);
            startActivity(i);
            finish();
        }
        else {
            brandServer();
        }
    }

    private void brandServer() {

        // When offline nothing is fetched and recyclerData is never called, so mAdapter stays
        // unset and the selection button ignores taps.
        if (InternetDetector.getInstance(this).isOnline(this)) {
            new GetBrandList().execute(
                    Constants.URL_BRAND_LIST);

        } else {
            Toast.makeText(this,
                    "Please connect to internet",
                    Toast.LENGTH_LONG).show();
        }
    }

    private void recyclerData() {

        // Each call builds a new adapter over mBrandList, so a later fetch would replace any ticks
        // made in the old adapter.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new Brand_Adpt(mBrandList);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void selectionBtnClick() {

        mSelection_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter exists only after the brand list has been fetched
                if (mAdapter == null) {
                    return;
                }
                // Only items whose isSelected is true are kept below, whatever getSelectedList
                // returns. The three collections are rebuilt on each tap, so deselected items from
                // an earlier tap do not carry over.
                List<Brand_Model> brandList = ((Brand_Adpt) mAdapter).getSelectedList();
                mSelectedBrandCodeList = new ArrayList<>();
                mSB = new StringBuffer();
                mSelectedBrandList=new ArrayList<>();
                for (int i = 0; i < brandList.size(); i++) {
                    Brand_Model brand = brandList.get(i);
                    if (brand.isSelected() == true) {
                        mSelectedBrandList.add(brand.getBrandName().toString());
                        mSelectedBrandCodeList.add(brand.getBrandCode().toString());
                        mSB.append(brand.getBrandCode().toString() + ",");
                    }
                }

                // An empty selection, including a fetch that brought back no items, stops here
                // with a toast and opens no dialog.
                if (mSelectedBrandCodeList.size()== 0) {
                    Toast.makeText(Doc_Converted.this,
                            "Please select atleast 1 product",
                            Toast.LENGTH_LONG).show();
                } else {
                    confirmProducts();
                }
            }
        });
    }

    private void confirmProducts() {

        // Each confirmation opens a fresh Dialog with its own views. Touching outside it does
        // nothing, and the key listener below consumes Back, so only Cancel or a successful submit
        // closes it.
        dialog = new Dialog(Doc_Converted.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.confirmproducts_dlg);
        mCancel_Txv = (TextView) dialog.findViewById(R.id.cancel_txv_confirmproducts_dlg);
        mSubmit_Txv = (TextView) dialog.findViewById(R.id.submit_txv_confirmproducts_dlg);
        mListView = (ListView) dialog.findViewById(R.id.list_confirmproduts_dlg);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, mSelectedBrandList);
        mListView.setAdapter(adapter);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean keyProcessed = false;
                // Returning true for Back, on both key down and key up, keeps the dialog open.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    keyProcessed = true;

                }
                return keyProcessed;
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

                // The dialog stays open while the request runs; it is closed only in
                // SendBrand_Server's success branch.
                sendProducts();
            }
        });

        dialog.show();
    }

    private void sendProducts() {

        if (InternetDetector.getInstance(this).isOnline(this)) {
            new SendBrand_Server().execute(
                    Constants.URL_SEND_DOC_CONVERTED_BRAND);
            System.out.println("sku url=="+Constants.URL_SEND_DOC_CONVERTED_BRAND);

        } else {
            Toast.makeText(this,
                    "Please connect to internet",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs the GET on a background thread and parses the reply on the main thread. The progress
     * dialog blocks the screen until onPostExecute dismisses it.
     */
    private class GetBrandList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog_BrandList = new ProgressDialog(Doc_Converted.this);
            pDialog_BrandList.setMessage("Please Wait...");
            pDialog_BrandList.setCancelable(false);
            pDialog_BrandList.show();

        }

        @Override
        protected String doInBackground(String... strings) {
            String url = strings[0];
            HTTPHandler hh = new HTTPHandler();
            String jsonData = hh.GetHTTPData(url);
            return jsonData;
        }

        @Override
        protected void onPostExecute(String s) {
            // The reply is expected to be an object with status, msg and a data array whose
            // entries hold POB_CODE and POB_PRODUCT. Each entry becomes an unselected Brand_Model.
            System.out.println("json string>>>>>>>>"+s);
            if (s != null)
            {
                JSONObject jObject1;
                try {
                    jObject1 = new JSONObject(s);
                    System.out.println("length of jObject1===" + jObject1.length());

                    if (jObject1.length() != 0)
                    {
                        String status = jObject1.getString("status");
                        String msgString = jObject1.getString("msg");
                        // Status 1 replaces the list, status 0 and status 2 only show a toast, and
                        // any other status leaves the list untouched with no message.
                        if (Integer.parseInt(status) == 1) {
                            mBrandList.clear();
                            JSONArray jArray1 = jObject1.getJSONArray("data");
                            for (int i = 0; i < jArray1.length(); i++) {
                                JSONObject jObject2 = jArray1.getJSONObject(i);
                                final String prductcode = jObject2.getString("POB_CODE");
                                final String productName = jObject2.getString("POB_PRODUCT");
                                mBrandList.add(new Brand_Model(prductcode, productName,false));

                            }
                        } else if (Integer.parseInt(status) == 0) {
                            Toast.makeText(Doc_Converted.this,
                                    "Something went wrong with server, contact AcmeMedical",
                                    Toast.LENGTH_SHORT).show();
                        } else if (Integer.parseInt(status) == 2) {
                            Toast.makeText(Doc_Converted.this, "No data available, contact ACME", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // onPostExecute already runs on the main thread, so this Runnable runs
                        // straight away.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(Doc_Converted.this,
                                        "Something wrong in server,contact AcmeMedical.",
                                        Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged; no toast is shown, and the list keeps
                    // whatever it held before.
                    e.printStackTrace();
                }

            }
            else
            {
                Toast.makeText(Doc_Converted.this,"No Promations available at server",Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
            if (pDialog_BrandList.isShowing()) {
            }
            // The progress dialog is dismissed and recyclerData is called on every path, including
            // null replies and JSON errors. So after any fetch result the adapter exists, and the
            // selection button responds, even if the list is empty.
            pDialog_BrandList.dismiss();
            recyclerData();
        }
    }

    /**
     * Posts the selected codes and then turns the reply into a toast and, on success, navigation.
     * The reply string is first compared against a fixed set of status codes, and only other
     * strings are parsed as JSON.
     */
    private class SendBrand_Server extends AsyncTask<String, Void, String> {

        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog_SendBrand = new ProgressDialog(Doc_Converted.this);
            pDialog_SendBrand.setMessage("Please Wait.");
            pDialog_SendBrand.setCancelable(false);
            pDialog_SendBrand.show();

        }

        @Override
        protected String doInBackground(String... args) {
            String url = args[0];
            System.out.println("sku brand list url---" + url);
            postDataParams = new HashMap<>();

            // mUserCode comes from preferences and mSB from the last selection tap. CONVERTED is
            // always YES here, since this path is reached only through the product list. CREATEDON
            // is a timestamp produced by Constants.
            postDataParams.put("DRSYSCODE",mUserCode);
            postDataParams.put("SKU_CODE", mSB.toString());
            postDataParams.put("CONVERTED", "YES");
            postDataParams.put("CREATEDON", new Constants().getDateTime());

            System.out.println("send data to server---" + postDataParams.toString());
            HTTPURLConnection service = new HTTPURLConnection();
            String result_data = service.ServerData(url, postDataParams);
            System.out.println("json string>>>>>>>>"+result_data);
            return result_data;

        }

        @Override
        protected void onPostExecute(String result) {
            System.out.println("json string>>>>>>>>"+result);
            if (result != null) {
                // These exact strings stand for HTTP-style errors or a failure code from the
                // request helper. Each shows its own message, and the confirmation dialog stays
                // open so the user can submit again.
                if (result.equals("503")) {
                    Toast.makeText(Doc_Converted.this,
                            "Service request is unavailable at Server, contact ACME",
                            Toast.LENGTH_SHORT).show();
                } else if (result.equals("401")) {
                    Toast.makeText(Doc_Converted.this,
                            "Your request is Unauthorized, contact ACME",
                            Toast.LENGTH_SHORT).show();
                } else if (result.equals("404")) {
                    Toast.makeText(Doc_Converted.this,
                            "Your request not found in Server, contact ACME",
                            Toast.LENGTH_SHORT).show();
                } else if (result.equals("500")) {
                    Toast.makeText(Doc_Converted.this,
                            "Internal Server Error, contact ACME",
                            Toast.LENGTH_SHORT).show();
                } else if (result.equals("408")) {
                    Toast.makeText(Doc_Converted.this,
                            "Slow internet, please try again!",
                            Toast.LENGTH_SHORT).show();
                } else if (result.equals("111")) {
                    Toast.makeText(Doc_Converted.this,
                            "Something wrong in server,contact ACME",
                            Toast.LENGTH_SHORT).show();
                } else {

                    try {
                        JSONObject jObject1 = new JSONObject(result);

                        System.out.println("length of jObject1===" + jObject1.length());
                        if (jObject1.length() != 0) {
                            String status = jObject1.getString("status");
                            String msgStr = jObject1.getString("msg");

                            // Status 1 shows a toast through the application context, so it stays
                            // visible after finish. It then dismisses the confirmation dialog and
                            // replaces this activity with Doc_POB. Status 0 leaves the dialog open
                            // for another attempt, and any other status shows nothing.
                            if (Integer.parseInt(status) == 1) {
                                Toast.makeText(getApplicationContext(),
                                        "Successfully Submitted, Thank you!", Toast.LENGTH_SHORT).show();

                                Intent i=new Intent(Doc_Converted.this,Doc_POB.class);
                                dialog.dismiss();
                                startActivity(i);
                                finish();

                            } else if (Integer.parseInt(status) == 0) {
                                Toast.makeText(getApplicationContext(),
                                        "Not sent, please try again.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(),
                                            "Something wrong in server.",
                                            Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        // Unlike GetBrandList, a reply that cannot be parsed here does show a
                        // message.
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Something wrong in server.", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(),
                                "Something wrong in server, Please contact AcmeMedical",
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
            super.onPostExecute(result);
            if (pDialog_SendBrand.isShowing()) {
            }
            // Dismissed on every path, after the toast or navigation above.
            pDialog_SendBrand.dismiss();
        }
    }

    private void docConverted_RadioBtn() {
        mDocConvered_Rdg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rdg, int checkedId) {
                // The group reports -1 when no button is checked, so a cleared group is ignored.
                if (mDocConvered_Rdg.getCheckedRadioButtonId() != -1) {
                    int selectID=mDocConvered_Rdg.getCheckedRadioButtonId();
                    // The choice is identified by comparing the button's text with the yes and no
                    // string resources, not by its view id.
                    mDrConverted_Value = ((RadioButton) findViewById(selectID)).getText().toString();

                    if(mDrConverted_Value.equals(getResources().getString(R.string.yes)))
                    {
                        // The layout holding the product list and the selection button is shown
                        // only for Yes.
                        mDocConverted_Llt.setVisibility(View.VISIBLE);
                    }
                    else if(mDrConverted_Value.equals(getResources().getString(R.string.no)))
                    {
                        mDocConverted_Llt.setVisibility(View.GONE);
                        AlertDialog.Builder builder = new AlertDialog.Builder(Doc_Converted.this);
                        builder.setMessage("Are you sure?");
                        builder.setCancelable(false);
                        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Confirming No goes straight to Doctor without sending anything.
                                Intent i=new Intent(Doc_Converted.this,Doctor.class);
                                startActivity(i);
                                finish();

                            }
                        }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((RadioButton)mDocConvered_Rdg.getChildAt(0)).setChecked(true);
                                mDocConverted_Llt.setVisibility(View.VISIBLE);
                            }
                        }).show();
                    }

                }
            }

        });
    }

    private void getIds() {

        mDocConvered_Rdg=(RadioGroup)findViewById(R.id.doc_converted_rdg_doc_converted);
        mSelection_Btn=(Button)findViewById(R.id.selected_btn_doc_converted);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_doc_converted);
        mDocConverted_Llt=(LinearLayout)findViewById(R.id.dr_converted_llt_doc_converted);
    }

    @Override
    public void onBackPressed() {
        // Back opens Doctor and finishes this activity, rather than returning to whatever screen
        // came before it.
        Intent i=new Intent(Doc_Converted.this,Doctor.class);
        startActivity(i);
        finish();
    }
}
