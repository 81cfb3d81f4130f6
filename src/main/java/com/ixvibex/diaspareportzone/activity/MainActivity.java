/*
 * Runs the login screen: it checks that the installed version matches the server's, validates the
 * entered employee ID and password, and posts them to the login service. onCreate finds the views,
 * attaches live validators, starts a background version request and wires the login button. A tap
 * passes validation, a GPS check and a version match before SendLogin_JSON runs. On success the
 * employee ID goes to SharedPreferences and the next screen replaces this one. The version task
 * writes mVersion_Value_fmServer and the click handler reads it, so login stays blocked until that
 * request succeeds.
 */
package com.ixvibex.diaspareportzone.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvibex.diaspareportzone.R;
import com.ixvibex.diaspareportzone.webservices.Constants;
import com.ixvibex.diaspareportzone.webservices.HTTPHandler;
import com.ixvibex.diaspareportzone.webservices.HTTPURLConnection;
import com.ixvibex.diaspareportzone.webservices.InternetDetector;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Created in each task's onPreExecute and null until then, which is why onPause null-checks
     * pDialog_Login before dismissing it.
     */
    private ProgressDialog pDialog_Login,pDialog_AppVersion;
    private Dialog dialog_Internet;
    /**
     * Written on the UI thread just before SendLogin_JSON starts and read from its doInBackground,
     * so they must be set before execute is called.
     */
    private int mEmployee_ID;
    private Button mLogin_Btn;
    /**
     * Stays null until the version response has status 1 and a non-empty data array; while null,
     * the equals check in the click handler is false and every login attempt gets the upgrade
     * toast.
     */
    private String mPassword,mVersion_Value_fmServer;
    private String mEmployeName,mDesignation;
    private TextInputLayout mInputLayout_Name, mInputLayout_Password;
    private TextView mVersion_Txv;
    private EditText mEmployee_ID_Edt, mPassword_Edt;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; any
     * other code there is ignored.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    private LocationManager locationManager;
    /**
     * Refreshed by CheckGpsStatus on each login tap.
     */
    private boolean GpsStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       // These layout flags, together with changeStatusBarColor, let the layout extend under the
       // status bar on API 21 and above.
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
             getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();
        changeStatusBarColor();
        // Runtime permission requests exist only from API 23; on older versions the permission is
        // granted at install.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            checkLocationPermission();}
        // Must run before addTextWatcher and login_BtnClick, because both dereference the view
        // fields that getIds fills.
        getIds();
        addTextWatcher();
        // The request completes asynchronously, so a login tap made before its response arrives
        // still finds the server version null.
        check_AppVersion();
        login_BtnClick();
    }

    /**
     * The checks run in order: field validation, GPS, version match, and then the network call.
     * Failing any step stops the flow with a toast or a dialog.
     */
    private void login_BtnClick(){
        mLogin_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The && short-circuits. When the ID is invalid, validatePassword is not called,
                // so only the ID error is shown on this tap.
                if(validateName() && validatePassword()){
                    CheckGpsStatus();
                    if(GpsStatus == false){
                        show_GpsAlert();// show gps alert
                        Toast.makeText(getApplicationContext(),"Please enable Location Services and GPS",Toast.LENGTH_SHORT).show();
                    }else{
                        // Exact string comparison between the version label's text and the server
                        // value. For example "1.2" matches only "1.2", not "1.2 " or "1.20".
                        if(mVersion_Txv.getText().toString().equals(mVersion_Value_fmServer)){
                            sendData_LoginService();
                        }else {
                            Toast.makeText(getApplicationContext(),"Please Upgrade your app from Google Play Store",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }
    private void sendData_LoginService(){
            if(InternetDetector.getInstance(this).isOnline(this)){
                // parseInt throws NumberFormatException on non-digit text. validateName caps the
                // length at 8, so a digit-only ID is at most 99,999,999 and fits in an int.
                mEmployee_ID =Integer.parseInt(mEmployee_ID_Edt.getText().toString());
                mPassword = mPassword_Edt.getText().toString();
               new  SendLogin_JSON().execute(Constants.URL_LOGIN);
            }else {
                Toast.makeText(this,"Please connect to internet",Toast.LENGTH_LONG).show();
            }
    }

    /**
     * Posts the credentials on a worker thread and turns the returned string into a toast, or into
     * navigation on success.
     */
    private class SendLogin_JSON extends AsyncTask<String, Void, String> {

        HashMap<String,String> postDataParams;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The non-cancelable dialog covers the screen until onPostExecute dismisses it, which
            // prevents a second tap from starting a parallel login.
            pDialog_Login = new ProgressDialog(MainActivity.this);
            pDialog_Login.setMessage("Please Wait.");
            pDialog_Login.setCancelable(false);
            pDialog_Login.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String urlString = params[0];
            System.out.println("urlString server---"+urlString);
            // Built fresh on the worker thread for each run, from the fields captured in
            // sendData_LoginService.
            postDataParams = new HashMap<String,String>();
            postDataParams.put("EMPLOYEE_ID",String.valueOf(mEmployee_ID));
            postDataParams.put("PASSWORD",mPassword);
            postDataParams.put("CREATEDON",new Constants().getDateTime());
            System.out.println("send data to server---" + postDataParams.keySet());
            HTTPURLConnection service = new HTTPURLConnection();
            // onPostExecute treats the result in three ways: null, one of the status-code strings
            // it matches, or a JSON body.
            String stream = service.ServerData(urlString,postDataParams);
            System.out.println("json string>>>>>>>>"+stream);
            return stream;
        }

        @Override
        protected void onPostExecute(String stream) {
            System.out.println("json string>>>>>>>>"+stream);
                if(stream != null){
                    // Only the listed code strings are matched exactly. Any other non-null text is
                    // handed to the JSON parser, and a parse failure falls into the JSONException
                    // toast.
                    if(stream.equals("503")){
                        Toast.makeText(MainActivity.this,"Service request is unavailable at Server, contact ExampleCorp",Toast.LENGTH_SHORT).show();
                    }
                    else if(stream.equals("401")){
                        Toast.makeText(MainActivity.this,"Your request is Unauthorized, contact ExampleCorp",Toast.LENGTH_SHORT).show();
                    }
                    else if(stream.equals("404")){
                        Toast.makeText(MainActivity.this,"Your request not found in Server, contact ExampleCorp",Toast.LENGTH_SHORT).show();
                    }
                    else if(stream.equals("500")){
                        Toast.makeText(MainActivity.this,"Internal Server Error, contact ExampleCorp",Toast.LENGTH_SHORT).show();
                    }
                    else if(stream.equals("408")){
                        Toast.makeText(MainActivity.this,"Slow internet, please try again!",Toast.LENGTH_SHORT).show();
                    }
                    else if(stream.equals("111")){
                        Toast.makeText(MainActivity.this,"Something wrong in server,contact ExampleCorp",Toast.LENGTH_SHORT).show();
                    }
                    else {
                            try {
                                JSONObject jObj1 = new JSONObject(stream);
                                // status arrives as a string and is parsed to an int. 1 means
                                // success and 2 means bad credentials; any other value shows no
                                // message and only dismisses the dialog.
                                int status = Integer.parseInt(jObj1.getString("status"));
                                if (status == 1) {
                                   JSONObject jOb2 = jObj1.getJSONObject("User_data");
                                    String emp_name = jOb2.getString("EMP_NAME");
                                    String designation = jOb2.getString("DESG");

                                    /*==for emp name validation===*/
                                    if(emp_name != null && !emp_name.isEmpty() && !emp_name.equals("null") && emp_name.length() != 0) {
                                        mEmployeName = emp_name;
                                    }else {
                                        mEmployeName = "NA";
                                    }
                                    /*===for Designation value validation==*/
                                    if(designation != null && !designation.isEmpty() && !designation.equals("null") && designation.length() != 0) {
                                        mDesignation = designation;
                                    }else {
                                        mDesignation = "NA";
                                    }
                                    Toast toast = Toast.makeText(getApplicationContext(), "Login Successful", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                    Intent intent = new Intent(MainActivity.this, Doc_Chemist.class);
                                    // The employee ID is committed to preferences before the next
                                    // activity starts.
                                    shared_Pref_Data();
                                    startActivity(intent);
                                    // finish removes the login screen from the back stack, so Back
                                    // from the next screen does not return here.
                                    finish();

                                }else if(status == 2){
                                    Toast.makeText(getApplicationContext(), "Invalid Credentials, please try again", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Something wrong in server,Please contact ExampleCorp", Toast.LENGTH_SHORT).show();
                            }
                       }
                }else {
                    MainActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getApplicationContext(),"Something wrong in server,Please contact ExampleCorp", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            super.onPostExecute(stream);
            if(pDialog_Login.isShowing()){
            }
            // Dismissed on every path, including after startActivity and finish, so no dialog
            // stays attached to the finishing activity.
            pDialog_Login.dismiss();
        }
    }

    /**
     * Reads the ID again from the EditText rather than using the field, and stores it under
     * employeeId_KEY_PREF in the private employeeId_MyPrefs file.
     */
    private void shared_Pref_Data(){
        mEmployee_ID =Integer.parseInt(mEmployee_ID_Edt.getText().toString());
        SharedPreferences employeeId_pref = getSharedPreferences("employeeId_MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor employeeId_edit = employeeId_pref.edit();
        employeeId_edit.putInt("employeeId_KEY_PREF", mEmployee_ID);
        // commit writes synchronously on the UI thread; its boolean result is not checked.
        employeeId_edit.commit();
    }

    /**
     * Together with the fullscreen layout flags in onCreate, this lets content draw behind the
     * status bar.
     */
    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }
    // checking for internet
    private void check_AppVersion(){
        if(InternetDetector.getInstance(this).isOnline(this)){
            System.out.println("app version---"+Constants.URL_APPVERSION);
             new GetAppVersion_Service().execute(Constants.URL_APPVERSION);

        }else {
            show_Internet_AlertDialog();
        }
    }

    /**
     * Fetches the server's expected app version with HTTPHandler.GetHTTPData and stores it for the
     * login version check.
     */
    private class GetAppVersion_Service extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Same blocking-dialog pattern as the login task, but in a separate field so onPause
            // handles the two independently.
            pDialog_AppVersion = new ProgressDialog(MainActivity.this);
            pDialog_AppVersion.setMessage("please wait...");
            pDialog_AppVersion.setCancelable(false);
            pDialog_AppVersion.show();
        }
        @Override
        protected String doInBackground(String... params) {
            String urlString = params[0];
            HTTPHandler hh = new HTTPHandler();
            String stream = hh.GetHTTPData(urlString);
            return stream;
        }

        @Override
        protected void onPostExecute(String stream) {
            System.out.println("json string>>>>>>>>" + stream);
            if(stream != null){
                try {
                    JSONObject jObj1 = new JSONObject(stream);
                    int status = Integer.parseInt(jObj1.getString("status"));
                    // Any status other than 1 leaves mVersion_Value_fmServer unchanged and shows
                    // the not-available toast.
                    if(status == 1){
                        JSONArray jArray1 = jObj1.getJSONArray("data");
                        // Only the first element of "data" is read. An empty array throws
                        // JSONException, which is shown as a toast, and the server version stays
                        // null.
                        mVersion_Value_fmServer = jArray1.getJSONObject(0).getString("appversion");
                        System.out.println("server app version=="+mVersion_Value_fmServer);

                    }else {
                        MainActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(getApplicationContext(),"Your App Version not available at server", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Your App Version not available at server", Toast.LENGTH_SHORT).show();
                }

            }else {
                MainActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getApplicationContext(),"Something went wrong with server", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            super.onPostExecute(stream);
            if(pDialog_AppVersion.isShowing()){}
            pDialog_AppVersion.dismiss();
        }
    }

    /**
     * A non-cancelable dialog with no title. Its retry button finishes this activity and starts a
     * new one, which runs onCreate again, including the internet check and version request.
     */
    private void show_Internet_AlertDialog(){
        dialog_Internet = new Dialog(this);
        dialog_Internet.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_Internet.setCancelable(false);
        dialog_Internet.setContentView(R.layout.nointernet_dialog);
        TextView mAlert_fa = (TextView)dialog_Internet.findViewById(R.id.alert_fa_nonet_dialog);
        // The font is loaded from assets each time the dialog is built, so the icon TextView can
        // show a FontAwesome glyph.
        Typeface fontAwesome_TFace = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        mAlert_fa.setTypeface(fontAwesome_TFace);
        Button mRetry_Btn = (Button)dialog_Internet.findViewById(R.id.retry_btn_nonet_dialog);
        mRetry_Btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent =new Intent(MainActivity.this,MainActivity.class);
                finish();
                startActivity(intent);
            }
        });
        dialog_Internet.show();
    }

    /**
     * Only the GPS provider is checked here; network-based location does not count toward
     * GpsStatus.
     */
    public void CheckGpsStatus(){
        locationManager = (LocationManager) getApplicationContext().getSystemService(LOCATION_SERVICE);
        GpsStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Called only when GPS is off, so the dialog condition below is true on that path. OK opens
     * the system location settings. Outside touches do not dismiss the dialog, but the Back key
     * can.
     */
    private void show_GpsAlert(){
        Toast.makeText(getApplicationContext(),"Location Services is disabled",Toast.LENGTH_SHORT).show();
        LocationManager lm = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);

        // True if either GPS or network location is disabled.
        if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || !lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Location Services Not Active");
            builder.setMessage("Please enable Location Services and GPS");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            });
            Dialog alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
    }

    /**
     * post queues each registration on the UI thread, so the watchers attach after onCreate
     * returns. After that, every edit revalidates its field and updates its error.
     */
    private void addTextWatcher(){
        mEmployee_ID_Edt.post(new Runnable() {
            public void run() {
                mEmployee_ID_Edt.addTextChangedListener(new MyTextWatcher(mEmployee_ID_Edt));
            }
        });
        mPassword_Edt.post(new Runnable() {
            public void run() {
                mPassword_Edt.addTextChangedListener(new MyTextWatcher(mPassword_Edt));
            }
        });
    }

    /**
     * Accepts a non-blank ID of 4 to 8 characters. The length is measured untrimmed: "1234"
     * passes, "123" and "123456789" fail. Each failure sets an error and moves focus to the field.
     */
    private boolean validateName() {
        boolean nameValidate =false;
        if (mEmployee_ID_Edt.getText().toString().trim().isEmpty()) {
            mInputLayout_Name.setError(getString(R.string.empty_err_msg));
            requestFocus(mEmployee_ID_Edt);
        }else if (mEmployee_ID_Edt.getText().length() < 4) {
            mInputLayout_Name.setError("Please enter valid Employee Id");
            requestFocus(mEmployee_ID_Edt);
        }else if (mEmployee_ID_Edt.getText().length() > 8) {
            mInputLayout_Name.setError("Please enter valid Employee Id");
            requestFocus(mEmployee_ID_Edt);
        }
        else {
            mInputLayout_Name.setErrorEnabled(false); nameValidate =true;
        }
        return nameValidate;
    }

    /**
     * Accepts a non-blank password of at least 4 characters with no upper limit. "abc" fails and
     * "abcd" passes.
     */
    private boolean validatePassword() {
        boolean passwordValidate =false;
        if (mPassword_Edt.getText().toString().trim().isEmpty()) {
            mInputLayout_Password.setError(getString(R.string.empty_err_msg));
            requestFocus(mPassword_Edt);
        } else if (mPassword_Edt.getText().length() < 4) {
            mInputLayout_Password.setError("Please enter atleast 4 characters");
            requestFocus(mPassword_Edt);
        } else {
            mInputLayout_Password.setErrorEnabled(false); passwordValidate =true;
        }
        return passwordValidate;
    }

    /**
     * The soft keyboard is forced visible only if the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) { getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE); }
    }
    /**
     * One watcher class serves both fields. afterTextChanged picks the validator by the watched
     * view's id, and other ids are ignored.
     */
    private class MyTextWatcher implements TextWatcher {
        private View view;
        private MyTextWatcher(View view){this.view = view; }
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.name_edt_login:
                    validateName();
                    break;
                case R.id.password_edt_login:
                    validatePassword();
                    break;
            }
        }
    }

    /**
     * Both rationale branches issue the same request. It returns true only when the permission was
     * already granted; onCreate ignores the return value.
     */
    public boolean checkLocationPermission(){
        boolean check = false;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);

            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
        } else {
            check = true;
        }
        return check;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a denial gives feedback. A grant changes nothing on this screen, and other request
        // codes fall through silently.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission was granted.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    }

                } else {
                    // permission denied, boo!
                    //Display an error message
                    Toast.makeText(this, "permission denied", Toast.LENGTH_LONG).show();
                }
                return;
            }
    }
    }

    /**
     * Every id must exist in activity_main, or the casts and later listener calls fail on null.
     */
    private void getIds(){
        mInputLayout_Name = (TextInputLayout)findViewById(R.id.input_layout_name_login);
        mInputLayout_Password = (TextInputLayout)findViewById(R.id.input_layout_password_login);
        mEmployee_ID_Edt = (EditText)findViewById(R.id.name_edt_login);
        mPassword_Edt = (EditText)findViewById(R.id.password_edt_login);
        mLogin_Btn = (Button)findViewById(R.id.login_btn_login);
        mVersion_Txv = (TextView)findViewById(R.id.app_version_txv_login);
    }
    /**
     * Dismissing the shown dialogs when the activity pauses keeps them from remaining attached to
     * a window that may be going away.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (pDialog_Login != null && pDialog_Login.isShowing()) pDialog_Login.dismiss();
        if (dialog_Internet != null && dialog_Internet.isShowing()) dialog_Internet.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Finishes directly, with no extra confirmation.
        finish();
    }
}
