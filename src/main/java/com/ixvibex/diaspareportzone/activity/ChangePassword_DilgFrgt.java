/*
 * Shows a dialog that cannot be cancelled, collects a new password twice, and sends it with the
 * stored employee id to the change-password endpoint. onCreateView reads the employee id from
 * shared preferences, wires the views and attaches text watchers that check each field as the user
 * types. The submit click checks connectivity, then runs the same rules before it starts
 * ChangePassword_JSON. That task shows a progress dialog and posts EMPLOYEE_ID and PASSWORD on a
 * background thread. It then turns the reply into a toast, and on status 1 it opens MainActivity
 * and finishes the host activity.
 */
package com.ixvibex.diaspareportzone.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvibex.diaspareportzone.R;
import com.ixvibex.diaspareportzone.webservices.Constants;
import com.ixvibex.diaspareportzone.webservices.HTTPURLConnection;
import com.ixvibex.diaspareportzone.webservices.InternetDetector;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassword_DilgFrgt extends DialogFragment {

    private EditText mNewPsd_Edt, mConfirmPsd_Edt;
    private Button mUpdatePassword_Btn;

    /**
     * Trimmed new password. It is written only after every submit check passes, on the UI thread,
     * and it is read later by the background task.
     */
    private String mNewPsd;
    /**
     * Employee id as text. A missing preference gives getInt's default of 0, so this becomes "0".
     */
    private String mEmployeeId;

    private TextInputLayout mInputLayout_NewPassword, mInputLayout_ConfirmPsd;

    /**
     * Created in onPreExecute and dismissed at the end of onPostExecute. It is shared by whichever
     * task ran last.
     */
    private ProgressDialog pDialog_ChgPsd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root layout params are not applied.
        View view = inflater.inflate(R.layout.changepassword_dialog, null, false);
        // Read before any listener is set, so mEmployeeId is filled before a submit can start the
        // task.
        getShareData();
        // Back press and outside touches do not close the dialog. Only the cross glyph or a
        // successful update dismisses it.
        setCancelable(false);

        TextView mCancel_fa = (TextView) view.findViewById(R.id.cross_fa_changepaswd_dialog);
        // The cross is a text glyph drawn with the Font Awesome font loaded from assets.
        Typeface fontAwesome_TFace = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
        mCancel_fa.setTypeface(fontAwesome_TFace);

        mInputLayout_NewPassword = (TextInputLayout) view.findViewById(R.id.input_layout_newpsd_changepassword_dlg);
        mInputLayout_ConfirmPsd = (TextInputLayout) view.findViewById(R.id.input_layout_confirmpsd_changepassword_dlg);

        mNewPsd_Edt = (EditText) view.findViewById(R.id.newpsd_edt_changepassword_dlg);
        mConfirmPsd_Edt = (EditText) view.findViewById(R.id.confirmpsd_edt_changepassword_dlg);

        mUpdatePassword_Btn = (Button) view.findViewById(R.id.updatepassword_btn_changepassword_dlg);

        addTextWatcher();

        mCancel_fa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mUpdatePassword_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before any field, so an offline user sees only the toast
                // and no field errors.
                boolean isConnected = InternetDetector.getInstance(getActivity()).isOnline(getActivity());
                if (isConnected) {
                    // Checks run in order and stop at the first failure. Example: a trimmed new
                    // password of "abcd" (4 characters) fails the length rule, and the confirm
                    // field is not looked at.
                    if (mNewPsd_Edt.getText().toString().trim().isEmpty()) {
                        mNewPsd_Edt.setError(getString(R.string.empty_err_msg));
                    } else if (mNewPsd_Edt.getText().toString().trim().length() < 5) {
                        mNewPsd_Edt.setError("Please enter atleast 5 characters");
                    } else if (mConfirmPsd_Edt.getText().toString().trim().isEmpty()) {
                        mConfirmPsd_Edt.setError(getString(R.string.empty_err_msg));
                    } else if (!mNewPsd_Edt.getText().toString().trim().equals(mConfirmPsd_Edt.getText().toString().trim())) {
                        mConfirmPsd_Edt.setError("New and Confirm Password does not match");
                    } else {
                        // Stored trimmed, so leading and trailing spaces never reach the server.
                        mNewPsd = mNewPsd_Edt.getText().toString().trim();
                        new ChangePassword_JSON().execute(Constants.URL_CHANGE_PASSWORD);
                    }
                } else {
                    Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Hides the dialog's title bar. The dialog's content view is set only after onCreateView
        // returns, so the feature request still comes before it.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    /**
     * Each watcher is attached through post, so it is added on a later pass of the UI message
     * queue rather than during onCreateView.
     */
    private void addTextWatcher() {
        mNewPsd_Edt.post(new Runnable() {
            @Override
            public void run() {
                mNewPsd_Edt.addTextChangedListener(new MyTextWatcher(mNewPsd_Edt));
            }
        });
        mConfirmPsd_Edt.post(new Runnable() {
            @Override
            public void run() {
                mConfirmPsd_Edt.addTextChangedListener(new MyTextWatcher(mConfirmPsd_Edt));
            }
        });
    }

    /**
     * Sends each text change to the validator for the field it was built with, chosen by view id.
     * Any other id is ignored.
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

        @Override
        public void afterTextChanged(Editable s) {
            switch (view.getId()) {
                case R.id.newpsd_edt_changepassword_dlg:
                    validateNewPassword();
                    break;
                case R.id.confirmpsd_edt_changepassword_dlg:
                    validateConfirmPassword();
                    break;
            }
        }
    }

    /**
     * Live check for the new password: empty first, then fewer than 5 trimmed characters. On
     * failure it sets the error on the TextInputLayout and refocuses the field. On success it
     * clears the error. The watcher ignores the returned flag.
     */
    private boolean validateNewPassword() {
        boolean valid = false;
        if (mNewPsd_Edt.getText().toString().trim().isEmpty()) {
            mInputLayout_NewPassword.setError(getString(R.string.empty_err_msg));
            requestFocus(mNewPsd_Edt);
        } else if (mNewPsd_Edt.getText().toString().trim().length() < 5) {
            mInputLayout_NewPassword.setError("Please enter atleast 5 characters");
            requestFocus(mNewPsd_Edt);
        } else {
            mInputLayout_NewPassword.setErrorEnabled(false);
            valid = true;
        }
        return valid;
    }

    /**
     * Compares the trimmed confirm text with the current trimmed new password. It runs only when
     * the confirm field changes, so a later edit to the new password does not re-check the match.
     */
    private boolean validateConfirmPassword() {
        boolean valid = false;
        if (mConfirmPsd_Edt.getText().toString().trim().isEmpty()) {
            mInputLayout_ConfirmPsd.setError(getString(R.string.empty_err_msg));
            requestFocus(mConfirmPsd_Edt);
        } else if (!mNewPsd_Edt.getText().toString().trim().equals(mConfirmPsd_Edt.getText().toString().trim())) {
            mInputLayout_ConfirmPsd.setError("Both passwords should match");
            requestFocus(mConfirmPsd_Edt);
        } else {
            mInputLayout_ConfirmPsd.setErrorEnabled(false);
            valid = true;
        }
        return valid;
    }

    /**
     * The keyboard mode is set on the host activity's window, and only when the field actually
     * took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void getShareData() {
        SharedPreferences sPref = getActivity().getSharedPreferences("employeeId_MyPrefs", Context.MODE_PRIVATE);
        int empId = sPref.getInt("employeeId_KEY_PREF", 0);
        mEmployeeId = String.valueOf(empId).trim();
    }

    /**
     * Each valid submit click creates a new task, and each task creates its own progress dialog.
     */
    private class ChangePassword_JSON extends AsyncTask<String, Void, String> {
        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog_ChgPsd = new ProgressDialog(getActivity());
            pDialog_ChgPsd.setMessage("Please Wait.");
            pDialog_ChgPsd.setCancelable(false);
            pDialog_ChgPsd.show();
        }

        @Override
        protected String doInBackground(String... url) {
            String urlString = url[0]; // URL to call
            System.out.println("urlString server---" + urlString);
            // The parameters are built on the background thread from fields that were set before
            // execute was called.
            postDataParams = new HashMap<>();
            postDataParams.put("EMPLOYEE_ID", mEmployeeId);
            postDataParams.put("PASSWORD", mNewPsd);
            // only the parameter names are logged, the password stays out of the log
            System.out.println("send data to server---" + postDataParams.keySet().toString());
            HTTPURLConnection service = new HTTPURLConnection();
            // onPostExecute treats this result as null, as one of a fixed set of short code
            // strings, or as a JSON body.
            String res1 = service.ServerData(urlString, postDataParams);
            System.out.println("json string>>>>>>>>" + res1);
            return res1;
        }

        @Override
        protected void onPostExecute(final String jsonStr) {
            System.out.println("json string>>>>>>>>" + jsonStr);

            // Each known code string gets its own toast. Any other non-null text is parsed as a
            // JSON object with a status field.
            if (jsonStr != null) {
                if (jsonStr.equals("503")) {
                    Toast.makeText(getActivity(), "Service request is unavailable at Server, contact XYZC", Toast.LENGTH_SHORT).show();
                } else if (jsonStr.equals("401")) {
                    Toast.makeText(getActivity(), "Your request is Unauthorized, contact XYZC", Toast.LENGTH_SHORT).show();
                } else if (jsonStr.equals("404")) {
                    Toast.makeText(getActivity(), "Your request not found in Server, contact XYZC", Toast.LENGTH_SHORT).show();
                } else if (jsonStr.equals("500")) {
                    Toast.makeText(getActivity(), "Internal Server Error, contact XYZC", Toast.LENGTH_SHORT).show();
                } else if (jsonStr.equals("408")) {
                    Toast.makeText(getActivity(), "Slow internet, please try again!", Toast.LENGTH_SHORT).show();
                } else if (jsonStr.equals("111")) {
                    Toast.makeText(getActivity(), "Something wrong in server,contact XYZC", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject jObject1 = new JSONObject(jsonStr);
                        System.out.println("length of jObject1===" + jObject1.length());
                        // An empty object such as {} is reported as a server fault.
                        if (jObject1.length() != 0) {
                            String status = jObject1.getString("status");
                            // Status 1 shows success, opens MainActivity, closes this dialog and
                            // finishes the host activity. Status 0 asks the user to retry. Any
                            // other number shows no toast.
                            if (Integer.parseInt(status) == 1) {
                                Toast.makeText(getActivity(), "Updated Successfully", Toast.LENGTH_SHORT).show();
                                Intent i = new Intent(getActivity(), MainActivity.class);
                                startActivity(i);
                                dismiss();
                                getActivity().finish();
                            } else if (Integer.parseInt(status) == 0) {
                                Toast.makeText(getActivity(), "Not Updated, please try again", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "Something wrong in server", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Something wrong in server", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // A null result shows a generic server toast, posted through runOnUiThread.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getActivity(), "Something wrong in server,Please contact ExampleCorp", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            super.onPostExecute(jsonStr);
            if (pDialog_ChgPsd.isShowing())
                ;
            // The progress dialog is dismissed on every path, after the outcome toast or
            // navigation.
            pDialog_ChgPsd.dismiss();
        }
    }
}
