/*
 * Collects a five-question feedback form for a chemist or doctor, posts it as JSON on a background
 * task, and moves on to Promotional_Chem when the server accepts it or says it was already
 * submitted. onCreate binds the views, reads the employee id and a stored feedback status from
 * preferences and the user kind, code and mobile from the intent extras, fills in the question
 * texts and codes, then wires up the submit button. The submit handler reads each answer into a
 * field and rebuilds jArrayMain. It then either skips ahead when every answer is "NA" or starts
 * SendFeedback_JSON, whose doInBackground reads that shared array. sharePref saves the user kind,
 * code and mobile before each move to Promotional_Chem.
 */
package com.ixvibex.diaspareportzone.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvibex.diaspareportzone.R;
import com.ixvibex.diaspareportzone.webservices.Constants;
import com.ixvibex.diaspareportzone.webservices.HTTPURLConnection;
import com.ixvibex.diaspareportzone.webservices.InternetDetector;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Feedback extends AppCompatActivity {

    /**
     * Created in onPreExecute and dismissed in onPostExecute; it is not cancelable, so the form
     * cannot be touched while a send is running.
     */
    private ProgressDialog pDialog_TG;
    private JSONObject jsonObjectList;

    /**
     * Outer array holding the single request object; doInBackground serialises it into the
     * QUESTION parameter, so it must be filled before the task starts.
     */
    JSONArray jArrayMain = new JSONArray();

    private Button mSubmit_Btn;

    private TextView mQ1_Txv,
            mQ2_Txv,mQ3_Txv,mQ4_Txv,mQ5_Txv;

    private RadioGroup mQ1_Rdg,
            mQ2_Rdg,mQ3_Rdg,mQ4_Rdg;

    private EditText mQ5_Comment_edt;

    /**
     * bindData sets these labels to "1" through "5", and the submit handler sends their text as
     * each answer's ADCODE.
     */
    private TextView mQ1_Code_Txv,
            mQ2_Code_Txv,mQ3_Code_Txv,mQ4_Code_Txv,mQ5_Code_Txv;

    /**
     * Answers hold the uppercased option text, or "NA" when nothing is given; the user code, kind
     * and mobile stay null unless the from_chemist extra is 1 or 3.
     */
    private String     mQ1_Answer, mQ2_Answer,mQ3_Answer,mQ4_Answer,mQ5_Answer,mUserCode,mUserType,mUserMobile;

    /**
     * The feedback status defaults to 0 when nothing is stored and is only compared with 1001; the
     * employee id also defaults to 0.
     */
    private int mFeedback_Status,mEmployee_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);
        getSupportActionBar().hide();

        // The views are bound first because bindData and submit_Click dereference them; getData
        // runs before the button is wired, so the user fields are set by the time anyone can press
        // submit.
        getIds();
        getData();
        bindData();
        submit_Click();


    }

    /**
     * Loads the ids and user details this screen sends, and may skip the form entirely for a
     * doctor, depending on the stored status.
     */
    private void getData() {
        SharedPreferences prefs_E = getSharedPreferences("employeeId_MyPrefs", MODE_PRIVATE);
        // The id is later sent as CREATEDBY through String.valueOf, so a missing id is posted as
        // "0".
        mEmployee_ID = prefs_E.getInt("employeeId_KEY_PREF", 0);  // getting Integer

        SharedPreferences prefs_F = getSharedPreferences("feedbackStatus_MyPrefs", MODE_PRIVATE);
        mFeedback_Status = prefs_F.getInt("feedbackStatus_KEY_PREF", 0);  // getting Integer

        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("from_chemist")) {

                // Only 1 (chemist extras) and 3 (doctor extras) are handled; any other value
                // leaves the code, mobile and kind null.
                int type = getIntent().getExtras().getInt("from_chemist");
                System.out.println("type=="+type);
                switch (type) {
                    case 1:
                        mUserCode=getIntent().getStringExtra("chemist_code");
                        mUserMobile=getIntent().getStringExtra("chemist_mobile");
                        mUserType="CHEMIST";

                        System.out.println("chem=="+mUserCode+" chem="+mUserMobile);

                        break;
                    case 3:
                        mUserCode=getIntent().getStringExtra("doc_code");
                        mUserMobile=getIntent().getStringExtra("doc_mobile");
                        mUserType="DOCTOR";

                        System.out.println("doc=="+mUserCode+" doc mob="+mUserMobile);

                        break;

                }
            }
        }
        System.out.println("usercode=="+mUserCode+" userType="+mUserType+" ,feedback status="+mFeedback_Status);

        // A doctor whose stored status equals 1001 never sees the form: the details are saved and
        // Promotional_Chem opens. finish() does not return from onCreate, so bindData and
        // submit_Click still run on the finishing activity.
        if ("DOCTOR".equals(mUserType)) {
            if (mFeedback_Status==1001) {
                Intent i=new Intent(Feedback.this,Promotional_Chem.class);
                sharePref();
                startActivity(i);
                finish();

            }

        }

    }

    /**
     * Reads every answer, then sends it, skips ahead, or only shows a toast when offline.
     */
    private void submit_Click() {
        mSubmit_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // getCheckedRadioButtonId returns -1 when no option in the group is checked, which
                // maps to "NA"; otherwise the checked button's label is uppercased, so "Yes"
                // becomes "YES".
                if (mQ1_Rdg.getCheckedRadioButtonId() == -1) {
                   mQ1_Answer="NA";
                }
                else {
                    mQ1_Answer = ((RadioButton) findViewById(mQ1_Rdg.getCheckedRadioButtonId())).getText().toString().toUpperCase();
                }

                if (mQ2_Rdg.getCheckedRadioButtonId() == -1) {
                    mQ2_Answer="NA";
                }
                else {
                    mQ2_Answer = ((RadioButton) findViewById(mQ2_Rdg.getCheckedRadioButtonId())).getText().toString().toUpperCase();
                }

                if (mQ3_Rdg.getCheckedRadioButtonId() == -1) {
                    mQ3_Answer="NA";
                }
                else {
                    mQ3_Answer = ((RadioButton) findViewById(mQ3_Rdg.getCheckedRadioButtonId())).getText().toString().toUpperCase();
                }

                if (mQ4_Rdg.getCheckedRadioButtonId() == -1) {
                    mQ4_Answer="NA";
                }
                else {
                    mQ4_Answer = ((RadioButton) findViewById(mQ4_Rdg.getCheckedRadioButtonId())).getText().toString().toUpperCase();
                }

                // The blank test trims the text, but the stored answer is the untrimmed text
                // uppercased, so "  nice " is sent as "  NICE ".
                if (mQ5_Comment_edt.getText().toString().trim().isEmpty()) {
                    mQ5_Answer="NA";
                }
                else {
                    mQ5_Answer = mQ5_Comment_edt.getText().toString().toUpperCase();
                }

                // Connectivity is checked before any JSON is built. When offline, a press only
                // shows a toast, although the answer fields above have already been overwritten.
                if(InternetDetector.getInstance(Feedback.this).isOnline(Feedback.this))
                {
                    // jsonObjectList is rebuilt on each press, as jArrayMain is below.
                    jsonObjectList = new JSONObject();
                    try {

                        // Each question becomes one object keyed by its code label, e.g.
                        // {"ADCODE":"1","ANSWER":"YES"}; the five objects are appended in question
                        // order.
                        JSONObject jObjQ1 = new JSONObject();
                        jObjQ1.put("ADCODE", mQ1_Code_Txv.getText().toString());
                        jObjQ1.put("ANSWER",mQ1_Answer);

                        JSONObject jObjQ2 = new JSONObject();
                        jObjQ2.put("ADCODE", mQ2_Code_Txv.getText().toString());
                        jObjQ2.put("ANSWER",mQ2_Answer);

                        JSONObject jObjQ3 = new JSONObject();
                        jObjQ3.put("ADCODE", mQ3_Code_Txv.getText().toString());
                        jObjQ3.put("ANSWER",mQ3_Answer);

                        JSONObject jObjQ4 = new JSONObject();
                        jObjQ4.put("ADCODE", mQ4_Code_Txv.getText().toString());
                        jObjQ4.put("ANSWER",mQ4_Answer);

                        JSONObject jObjQ5 = new JSONObject();
                        jObjQ5.put("ADCODE", mQ5_Code_Txv.getText().toString());
                        jObjQ5.put("ANSWER",mQ5_Answer);

                        JSONArray jArrayQts = new JSONArray();
                        jArrayQts.put(jObjQ1);
                        jArrayQts.put(jObjQ2);
                        jArrayQts.put(jObjQ3);
                        jArrayQts.put(jObjQ4);
                        jArrayQts.put(jObjQ5);

                        // The header carries the user code, the employee id as a string and a
                        // timestamp from Constants. Android's JSONObject.put removes the key when
                        // the value is null, so SYSCODE is left out when no user code came in the
                        // intent.
                        JSONObject mJOBJdataList = new JSONObject();
                        mJOBJdataList.put("SYSCODE", mUserCode);
                        mJOBJdataList.put("CREATEDBY", String.valueOf(mEmployee_ID));
                        mJOBJdataList.put("CREATEDON", new Constants().getDateTime());

                        // The resulting request object has the shape
                        // {"DATA":{SYSCODE,CREATEDBY,CREATEDON},"ANSWERS":[five answer objects]}.
                        jsonObjectList.put("DATA", mJOBJdataList);
                        jsonObjectList.put("ANSWERS", jArrayQts);
                        // jArrayMain is rebuilt on each press, so a retry after a failed send
                        // posts only this press's answers.
                        jArrayMain = new JSONArray();
                        jArrayMain.put(jsonObjectList);

                        System.out.println("data"+jArrayMain.toString());

                    } catch (JSONException e)

                    { e.printStackTrace(); }

                    // When all five answers are "NA", nothing is posted: the details are saved and
                    // Promotional_Chem opens directly. A JSONException above is only printed, and
                    // the code still reaches this branch or the send.
                    if (mQ1_Answer.equals("NA")&&mQ2_Answer.equals("NA")&&mQ3_Answer.equals("NA")&&mQ4_Answer.equals("NA")&&mQ5_Answer.equals("NA")) {
                        Intent i=new Intent(Feedback.this,Promotional_Chem.class);
                        sharePref();
                        startActivity(i);
                        finish();


                    }
                    else {
                        // The task reads jArrayMain, so it is started only after the array has
                        // been rebuilt above.
                        new SendFeedback_JSON().execute(Constants.URL_FEEDBACK_QUESTIONS);
                    }

                }
                else
                {
                    Toast.makeText(Feedback.this, "Please connect to internet", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Writes the user kind, code and mobile, each to its own preferences file. commit writes
     * synchronously, so the values are stored before startActivity is called, and putString with
     * null acts as a remove, which clears any earlier value.
     */
    private void sharePref() {
        SharedPreferences prefs_Type = getSharedPreferences("userType_MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor_Type = prefs_Type.edit();
        editor_Type.putString("userType_KEY_PREF", mUserType);  // Saving string
        editor_Type.commit(); // commit changes

        //shared preference to store user code
        SharedPreferences prefs_code = getSharedPreferences("userCode_MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor_code = prefs_code.edit();
        editor_code.putString("userCode_KEY_PREF", mUserCode);  // Saving string
        editor_code.commit(); // commit changes

        //shared preference to store user mobile
        SharedPreferences prefs_mobile = getSharedPreferences("userMobile_MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor_mobile = prefs_mobile.edit();
        editor_mobile.putString("userMobile_KEY_PREF", mUserMobile);  // Saving string
        editor_mobile.commit(); // commit changes
    }

    /**
     * A stricter check for question 5: a blank or whitespace-only comment puts an error on the
     * field, shows a toast and returns false; otherwise it stores the uppercased text and returns
     * true.
     */
    private boolean validComment_BlankQ5() {
        boolean valid = false;
        if(mQ5_Comment_edt.getText().toString().trim().isEmpty())
        {
            mQ5_Comment_edt.setError(getString(R.string.empty_err_msg));
            Toast.makeText(this, "Please fill question 5", Toast.LENGTH_SHORT).show();
        }
        else
        {
            mQ5_Answer=mQ5_Comment_edt.getText().toString().toUpperCase();
            valid = true;
        }
        return valid;

    }

    /**
     * Returns false with a toast when no option in group 4 is checked; otherwise it stores the
     * uppercased label and returns true. Unlike the submit handler, it never writes "NA".
     */
    private boolean validRG4() {
        boolean valid = true;
        if(mQ4_Rdg.getCheckedRadioButtonId()==-1)
        {
            valid=false;
            Toast.makeText(this, "Please Select question 4", Toast.LENGTH_SHORT).show();
        }
        else
        {
            mQ4_Answer = ((RadioButton) findViewById(mQ4_Rdg.getCheckedRadioButtonId())).getText().toString().toUpperCase();
            valid = true;
        }
        return valid;

    }

    /**
     * Same rule as the group 4 check, applied to question 3 and mQ3_Answer.
     */
    private boolean validRG3() {
        boolean valid = true;
        if(mQ3_Rdg.getCheckedRadioButtonId()==-1)
        {
            valid = false;
            Toast.makeText(this, "Please Select question 3", Toast.LENGTH_SHORT).show();
        }
        else
        {
            mQ3_Answer = ((RadioButton) findViewById(mQ3_Rdg.getCheckedRadioButtonId())).getText().toString().toUpperCase();
            valid = true;
        }
        return valid;

    }

    /**
     * Same rule as the group 4 check, applied to question 2 and mQ2_Answer.
     */
    private boolean validRG2() {
        boolean valid = true;
        if(mQ2_Rdg.getCheckedRadioButtonId()==-1)
        {
            valid = false;
            Toast.makeText(this, "Please Select question 2", Toast.LENGTH_SHORT).show();
        }
        else
        {
            mQ2_Answer = ((RadioButton) findViewById(mQ2_Rdg.getCheckedRadioButtonId())).getText().toString().toUpperCase();
            valid = true;
        }
        return valid;

    }

    private boolean validRG1() {
        // Starts from false, so only the else branch sets it true; the result matches the other
        // group checks, which start from true.
        boolean valid = false;
        if(mQ1_Rdg.getCheckedRadioButtonId()==-1)
        {
            Toast.makeText(this, "Please Select question 1", Toast.LENGTH_SHORT).show();

        }
        else
        {
            mQ1_Answer = ((RadioButton) findViewById(mQ1_Rdg.getCheckedRadioButtonId())).getText().toString().toUpperCase();
            valid = true;
        }
        return valid;

    }


    /**
     * The question texts are fixed here, and the code labels "1" to "5" set here become the ADCODE
     * values in the request, so changing them changes what the server receives.
     */
    private void bindData() {
        mQ1_Txv.setText("How did you like the concept of Karela biscuit?");
        mQ2_Txv.setText("How did you find the taste of our Taste Good Biscuits?");
        mQ3_Txv.setText("Please share your interest in recommending these biscuits to your diabetic patients?");
        mQ4_Txv.setText("Would you like to receive these biscuits in future?");
        mQ5_Txv.setText("Any other Suggestions:");

        mQ1_Code_Txv.setText("1");
        mQ2_Code_Txv.setText("2");
        mQ3_Code_Txv.setText("3");
        mQ4_Code_Txv.setText("4");
        mQ5_Code_Txv.setText("5");

    }


    /**
     * The ids come from the feedback layout set in onCreate, so this must run after
     * setContentView; a missing id would leave a field null.
     */
    private void getIds() {

        mQ1_Txv = (TextView) findViewById(R.id.q1_txv_feedback);
        mQ2_Txv = (TextView) findViewById(R.id.q2_txv_feedback);
        mQ3_Txv = (TextView) findViewById(R.id.q3_txv_feedback);
        mQ4_Txv = (TextView) findViewById(R.id.q4_txv_feedback);
        mQ5_Txv = (TextView) findViewById(R.id.q5_txv_feedback);

        mQ1_Code_Txv = (TextView) findViewById(R.id.q1_code_txv_feedback);
        mQ2_Code_Txv = (TextView) findViewById(R.id.q2_code_txv_feedback);
        mQ3_Code_Txv = (TextView) findViewById(R.id.q3_code_txv_feedback);
        mQ4_Code_Txv = (TextView) findViewById(R.id.q4_code_txv_feedback);
        mQ5_Code_Txv = (TextView) findViewById(R.id.q5_code_txv_feedback);

        mQ1_Rdg=(RadioGroup) findViewById(R.id.q1_rdg_feedback);
        mQ2_Rdg=(RadioGroup) findViewById(R.id.q2_rdg_feedback);
        mQ3_Rdg=(RadioGroup) findViewById(R.id.q3_rdg_feedback);
        mQ4_Rdg=(RadioGroup) findViewById(R.id.q4_rdg_feedback);

        mQ5_Comment_edt=(EditText) findViewById(R.id.q5_comment_edt_feedback);

        mSubmit_Btn=(Button) findViewById(R.id.submit_btn_feedback);

    }

    /**
     * Back always opens Doc_Chemist and finishes this screen, whatever screen started it, and
     * nothing is saved or sent.
     */
    @Override
    public void onBackPressed() {
        Intent i=new Intent(Feedback.this,Doc_Chemist.class);
        startActivity(i);
        finish();
    }

    // Send feedback answers to db

    private class SendFeedback_JSON extends AsyncTask<String, Void, String> {

        /**
         * Form fields for the POST. Only QUESTION is set, holding jArrayMain as text, e.g.
         * [{"DATA":{...},"ANSWERS":[...]}].
         */
        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog_TG = new ProgressDialog(Feedback.this);
            pDialog_TG.setMessage("Please Wait.");
            pDialog_TG.setCancelable(false);
            pDialog_TG.show();

        }

        /**
         * Runs off the UI thread and uses only the first URL passed to execute.
         */
        @Override
        protected String doInBackground(String... urls) {
            String urlString = urls[0];

            System.out.println("url mint="+urlString);
            postDataParams = new HashMap<String, String>();
            postDataParams.put("QUESTION", jArrayMain.toString());
            System.out.println("send data to server---" + postDataParams.toString());

            HTTPURLConnection service = new HTTPURLConnection();
            String stream = null;

            // The result is either a short code string such as "503" or "111", or a JSON body, or
            // null; onPostExecute tells these apart in that order.
            stream = service.ServerData(urlString, postDataParams);

            return stream;
        }

        @Override
        protected void onPostExecute(final String stream) {

            System.out.println("json string>>>>>>>>" + stream);
            if (stream != null) {

                // The known code strings each show a toast and leave the form open for another
                // press; any other text falls through to JSON parsing.
                switch (stream) {
                    case "503":
                        Toast.makeText(Feedback.this,
                                "Service request is unavailable at Server, contact Acme Support",
                                Toast.LENGTH_SHORT).show();
                        break;
                    case "401":
                        Toast.makeText(Feedback.this,
                                "Your request is Unauthorized, contact Acme Support",
                                Toast.LENGTH_SHORT).show();
                        break;
                    case "404":
                        Toast.makeText(Feedback.this,
                                "Your request not found in Server, contact Acme Support",
                                Toast.LENGTH_SHORT).show();
                        break;
                    case "500":
                        Toast.makeText(Feedback.this,
                                "Internal Server Error, contact Acme Support",
                                Toast.LENGTH_SHORT).show();
                        break;
                    case "408":
                        Toast.makeText(Feedback.this,
                                "Slow internet, please try again!", Toast.LENGTH_SHORT).show();
                        break;
                    case "111":
                        Toast.makeText(Feedback.this,
                                "Something wrong in server,contact Acme Support", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        try {
                            JSONObject jObject1 = new JSONObject(stream);
                            System.out.println("length of jObject1===" + jObject1.length());

                            // An empty object shows a generic server toast. Otherwise status and
                            // msg must both be present, because getString throws when a key is
                            // missing, and that exception is only printed, with no toast.
                            if (jObject1.length() != 0) {
                                String status = jObject1.getString("status");
                                String message = jObject1.getString("msg");

                                // Status 1 (submitted) and 2 (already submitted) both save the
                                // details and open Promotional_Chem; 0 shows a retry toast and
                                // keeps the form; any other number changes nothing on screen.
                                if (Integer.parseInt(status) == 1) {
                                    Toast.makeText(getApplicationContext(), "Successfully Submitted, Thank you!", Toast.LENGTH_SHORT).show();
                                    Intent i=new Intent(Feedback.this,Promotional_Chem.class);
                                    sharePref();
                                    startActivity(i);
                                    finish();

                                } else if (Integer.parseInt(status) == 0) {
                                    Toast.makeText(getApplicationContext(), "Not sent please try again.", Toast.LENGTH_SHORT).show();
                                }
                                else if (Integer.parseInt(status) == 2) {
                                    Toast.makeText(getApplicationContext(), "You already submitted this form, Thank you!", Toast.LENGTH_SHORT).show();
                                    Intent i=new Intent(Feedback.this,Promotional_Chem.class);
                                    sharePref();
                                    startActivity(i);
                                    finish();
                                }
                            } else {
                                // onPostExecute already runs on the UI thread, so runOnUiThread
                                // runs this toast straight away.
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), "Something wrong in server",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                }
            } else {
                // error
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getApplicationContext(),
                                "Something wrong in server, Please contact Acme Support", Toast.LENGTH_SHORT)
                                .show();
                    }
                });
            }
            // The dialog is dismissed after every outcome, including those that call finish(),
            // because finish() only schedules the teardown and this method still runs to the end.
            super.onPostExecute(stream);
            if (pDialog_TG.isShowing()) {
                // safely check and ignore alert dialog
            }
            pDialog_TG.dismiss();
        }
    }
}
