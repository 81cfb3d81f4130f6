/*
 * Lets an employee pick an existing doctor from a list fetched from the server, check or change
 * that doctor's ten-digit mobile number, and then open the Feedback screen. onCreate binds the
 * views and reads the employee ID from shared preferences, then starts a background request for
 * the doctor list. When the list arrives, it is loaded into an auto-complete adapter and an
 * item-click handler is installed; that handler fills the selection fields. The confirm button
 * validates the number and posts the old number, the doctor code and the new number. Only a status
 * of 1 saves the chosen doctor's feedback and SKU flags to preferences and moves on to Feedback.
 */
package com.ixvibex.diaspareportzone.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.ixvibex.diaspareportzone.R;
import com.ixvibex.diaspareportzone.adapter.AutoCmTxv_SearchDoctor_Adpt;
import com.ixvibex.diaspareportzone.model.DoctorDetails_Model;
import com.ixvibex.diaspareportzone.webservices.Constants;
import com.ixvibex.diaspareportzone.webservices.HTTPURLConnection;
import com.ixvibex.diaspareportzone.webservices.InternetDetector;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Doctor extends AppCompatActivity {

	private Spinner mDoc_Spinner;

	private EditText mDocMobile_Edt;

	/**
	 * Code of the selected doctor, set only in the item-click handler; it is sent as DRSYSCODE and
	 * passed to Feedback as "doc_code".
	 */
	private String mDoc_Code;

	private Button mConfirm_Btn;

	private TextInputLayout mInputLayout_Mobile;

	private ProgressDialog pDialog_DocList, pDialog_Update;

	/**
	 * Exactly ten ASCII digits and nothing else, so "9876543210" passes while "+919876543210" and
	 * "98765 43210" fail.
	 */
	private String regexStr_Mobile = "^[0-9]{10}$";

	/**
	 * The adapter is built on this same list instance, which is cleared and refilled on each
	 * successful list response.
	 */
	private ArrayList<DoctorDetails_Model> mDoc_List = new ArrayList<>();

	/**
	 * Mobile number the server returned for the selected doctor; the update request sends it as
	 * DRMOBILE beside UPDATEDMOBILE.
	 */
	private String mPreviousMobile;

	private AutoCompleteTextView mSearchDoc_AutoCTxv;

	/**
	 * Set to 0 when the preference is absent, and 0 is still sent as EMPLOYEE_ID.
	 */
	private int mEmployeeID;

	private String mDesignation;

	private String mDoc_Mobile, mDoc_Name;

	private LinearLayout mDocDetails_Llt;

	/**
	 * Server strings stored on selection and converted to int only in shared_Pref_Data.
	 */
	private String mFeedBack_Status, mSKU_Status;

	AutoCmTxv_SearchDoctor_Adpt mAutoCSearchDoc_Adpt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// getIds must run first because every later step uses the view fields. getData must run
		// before doctor_autoCText so the list request carries the employee ID.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor);
		getSupportActionBar().hide();

		getIds();
		getData();
		doctor_autoCText();
		addTextWatcher();
		confirmBtn_Click();



	} // END onCreate()

	/********************************************************************************************************/

	private void doctor_autoCText() {
		// The details panel stays hidden until a doctor is picked; the item-click handler makes it
		// visible.
		mDocDetails_Llt.setVisibility(View.INVISIBLE);
		// When offline, only a toast is shown and nothing retries the fetch, so the list stays
		// empty for this activity instance.
		if (InternetDetector.getInstance(this).isOnline(Doctor.this)) {
			new GetDocList_JSON().execute(Constants.URL_DOC_LIST);
		} else {
			Toast.makeText(this, "Please connect to internet", Toast.LENGTH_SHORT).show();
		}

	}

	/********************************************************************************************************/

	private void getData() {
		SharedPreferences employeeId_sharedPref = getSharedPreferences(
				"employeeId_MyPrefs", Context.MODE_PRIVATE);
		mEmployeeID = employeeId_sharedPref.getInt("employeeId_KEY_PREF", 0);

	}// END getData()

	/********************************************************************************************************/

	private void confirmBtn_Click() {

		mConfirm_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

					// A failed check sets an error on the mobile field and focuses it, and no
					// request is sent.
					if (validMobile()) {
						if (InternetDetector.getInstance(Doctor.this).isOnline(Doctor.this)) {
							// The text is read here on the main thread, so the background task
							// uses this field and does not touch the view.
							mDoc_Mobile = mDocMobile_Edt.getText().toString();
							new SendUpdateMobile_JSON().execute(Constants.URL_UPDATE_DOCMOBILE);
						} else {
							Toast.makeText(getApplicationContext(),
									"Please connect to internet", Toast.LENGTH_SHORT).show();
						}
					}
			}
		});
	}// END

	/********************************************************************************************************/

	private void shared_Pref_Data (){
		SharedPreferences feedbackStatus_pref = getSharedPreferences("feedbackStatus_MyPrefs",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor feedbackStatus_edit = feedbackStatus_pref.edit();
		// Both status strings must be decimal integers such as "1"; Integer.parseInt throws
		// NumberFormatException for null or non-numeric text.
		feedbackStatus_edit.putInt("feedbackStatus_KEY_PREF", Integer.parseInt(mFeedBack_Status));
		// commit() writes synchronously, so the values are stored before the next activity starts.
		feedbackStatus_edit.commit();

		SharedPreferences skuStatus_pref = getSharedPreferences("skuStatus_MyPrefs",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor skuStatus_edit = skuStatus_pref.edit();
		skuStatus_edit.putInt("skuStatus_KEY_PREF", Integer.parseInt(mSKU_Status));
		skuStatus_edit.commit();
	}// END

	/********************************************************************************************************/

	private boolean validAutoComplete() {
		// Whitespace-only input such as "   " counts as empty; it also hides the details panel.
		if (mSearchDoc_AutoCTxv.getText().toString().trim().isEmpty()) {
			mSearchDoc_AutoCTxv.setError(getString(R.string.empty_err_msg));
			mDocDetails_Llt.setVisibility(View.GONE);
			requestFocus(mSearchDoc_AutoCTxv);
			return false;
		}
		return true;
	}// END validAutoComplete()

	/********************************************************************************************************/

	private boolean validMobile() {
		if (mDocMobile_Edt.getText().toString().trim().isEmpty()) {
			mInputLayout_Mobile.setError(getString(R.string.empty_err_msg));
			requestFocus(mDocMobile_Edt);
			return false;
		} else if (!(mDocMobile_Edt.getText().toString().matches(regexStr_Mobile))) {
			mInputLayout_Mobile.setError(getString(R.string.mobile_err_msg));
			requestFocus(mDocMobile_Edt);
			return false;
		} else {
			// Disabling the error clears any message set by an earlier failed check.
			mInputLayout_Mobile.setErrorEnabled(false);
		}
		return true;
	}// END validMobile()

	/********************************************************************************************************/

	private void addTextWatcher() {
		// Posting defers adding the watchers until the main thread runs these runnables, which
		// happens after onCreate returns.
		mSearchDoc_AutoCTxv.post(new Runnable() {
			public void run() {
				mSearchDoc_AutoCTxv.addTextChangedListener(new MyTextWatcher(
						mSearchDoc_AutoCTxv));
			}
		});
		mDocMobile_Edt.post(new Runnable() {
			public void run() {
				mDocMobile_Edt.addTextChangedListener(new MyTextWatcher(mDocMobile_Edt));
			}
		});

	}// END addTextWatcher()

	/********************************************************************************************************/

	private class MyTextWatcher implements TextWatcher {

		private View view;

		private MyTextWatcher(View view) {
			this.view = view;
		}

		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1,
				int i2) {
		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
		}

		@Override
		public void afterTextChanged(Editable editable) {
			// Each watcher holds one view, and the view ID picks which validator runs after every
			// edit.
			switch (view.getId()) {

			case R.id.search_autocomplete_txv_existingdoc:
				validAutoComplete();
				break;

			case R.id.mobile_edt_existingdoc:
				validMobile();
				break;

			}
		}
	}

	/********************************************************************************************************/

	private void requestFocus(View view) {
		// The keyboard is forced visible only when the view actually took focus.
		if (view.requestFocus()) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}

	/********************************************************************************************************/

	private void search_AutoC_Click() {

		mSearchDoc_AutoCTxv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
											View view, int i, long l) {
						// setText below fires the mobile watcher, so a stored number that is not
						// ten digits shows the format error at once.
						mDocDetails_Llt.setVisibility(View.VISIBLE);
						// The item comes from the adapter at the clicked position, so it is the
						// doctor shown in the suggestion row.
						DoctorDetails_Model doctor = (DoctorDetails_Model) adapterView
								.getItemAtPosition(i);
						mDoc_Code = doctor.getDoctorCode();
						mFeedBack_Status = doctor.getFeedback_Status();
						mSKU_Status = doctor.getSKU_Status();
						mPreviousMobile = doctor.getMobile();
						mDocMobile_Edt.setText(mPreviousMobile);
					}
				});
	}// END search_AutoC_Click()

	/********************************************************************************************************/

	private void getIds() {

		mSearchDoc_AutoCTxv = (AutoCompleteTextView) findViewById(R.id.search_autocomplete_txv_existingdoc);
		mConfirm_Btn = (Button) findViewById(R.id.confirm_btn_existingdoc);
		mDocDetails_Llt = (LinearLayout) findViewById(R.id.docdetails_llt_existingdoc);
		mInputLayout_Mobile = (TextInputLayout) findViewById(R.id.input_layout_mobile_existingdoc);
		mDocMobile_Edt = (EditText) findViewById(R.id.mobile_edt_existingdoc);
	}// END getIds()

	/********************************************************************************************************/

	private class GetDocList_JSON extends AsyncTask<String, Void, String> {

		String urlString;
		HashMap<String, String> postDataParams;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A non-cancelable dialog blocks the screen until onPostExecute dismisses it.
			pDialog_DocList = new ProgressDialog(Doctor.this);
			pDialog_DocList.setMessage("Please Wait.");
			pDialog_DocList.setCancelable(false);
			pDialog_DocList.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String result = null;
			urlString = params[0];

			postDataParams = new HashMap<>();
			// The list request sends only the employee ID.
			postDataParams.put("EMPLOYEE_ID", String.valueOf(mEmployeeID));

			System.out.println("url >>>>>>>> " + urlString);
			System.out.println("send data to server---" + postDataParams.toString());

			HTTPURLConnection service = new HTTPURLConnection();
			// The helper returns either a short code string, a response body, or null;
			// onPostExecute handles all three.
			result = service.ServerData(urlString, postDataParams);
			System.out.println("json string>>>>>>>> " + result);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			System.out.println("json string>>>>>>>>" + result);
			if (result != null) {
				// Codes are compared as whole strings before any JSON parsing, so a body that is
				// exactly one of these codes never reaches the parser.
				if (result.equals("503")) {
					Toast.makeText(Doctor.this,
							"Service request is unavailable at Server, contact Acme Pharma",
							Toast.LENGTH_SHORT).show();
				} else if (result.equals("401")) {
					Toast.makeText(Doctor.this,
							"Your request is Unauthorized, contact Acme Pharma",
							Toast.LENGTH_SHORT).show();
				} else if (result.equals("404")) {
					Toast.makeText(Doctor.this,
							"Your request not found in Server, contact Acme Pharma",
							Toast.LENGTH_SHORT).show();
				} else if (result.equals("500")) {
					Toast.makeText(Doctor.this, "Internal Server Error, contact Acme Pharma",
							Toast.LENGTH_SHORT).show();
				}  else if (result.equals("408")) {
					Toast.makeText(Doctor.this, "Slow internet, please try again!",
							Toast.LENGTH_SHORT).show();
				} else if (result.equals("111")) {
					Toast.makeText(Doctor.this,
							"Something wrong in server,contact Acme Pharma",
							Toast.LENGTH_SHORT).show();
				} else {
					try {
						JSONObject jObj1 = new JSONObject(result);
						System.out.println("length of jObject1==="+jObj1.length());
						// An empty object such as {} skips status handling and shows the generic
						// server message.
						if (jObj1.length() != 0) {
							String status = jObj1.getString("status");
							// Status 1 loads the list; 0 and 2 show their own messages, and any
							// other value shows nothing.
							if (Integer.parseInt(status) == 1) {
								JSONArray jArray1 = jObj1.getJSONArray("data");

								mDoc_List.clear();
								// Each element must contain all five keys; a missing key throws
								// JSONException, caught below. By then the list has already been
								// cleared and partly refilled.
								for (int i = 0; i < jArray1.length(); i++) {
									JSONObject jObj2 = jArray1.getJSONObject(i);
									String doc_name = jObj2.getString("DOCTOR_NAME");
									String mobile = jObj2.getString("DRMOBILE");
									String doc_code = jObj2.getString("DRSYSCODE");
									String fb_status = jObj2.getString("FB_STATUS");
									String sku_status = jObj2.getString("SKU_STATUS");

									DoctorDetails_Model model = new DoctorDetails_Model();
									model.setDoctorName(doc_name);
									model.setMobile(mobile);
									model.setDoctorCode(doc_code);
									model.setFeedback_Status(fb_status);
									model.setSKU_Status(sku_status);

									mDoc_List.add(model);

								} // END FOR
								// A threshold of 1 shows suggestions after the first typed
								// character.
								mSearchDoc_AutoCTxv.setThreshold(1);
								mAutoCSearchDoc_Adpt = new AutoCmTxv_SearchDoctor_Adpt(getApplicationContext(),
										R.layout.spinner_row, mDoc_List);
								mSearchDoc_AutoCTxv.setAdapter(mAutoCSearchDoc_Adpt);
								// The click handler is attached only after an adapter exists, so a
								// selection always maps to a loaded doctor.
								search_AutoC_Click();

							} else if (Integer.parseInt(status) == 0) {
								Toast.makeText(Doctor.this,
										"Something went wrong with server, contact Acme Pharma",
										Toast.LENGTH_SHORT).show();
							} else if (Integer.parseInt(status) == 2) {
								Toast.makeText(Doctor.this, "No doctors available",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(Doctor.this,
											"Something wrong in server,"
													+ "contact Acme Pharma.",
											Toast.LENGTH_SHORT).show();
								}
							});
						} // END ELSE
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(Doctor.this, "Something wrong in server,contact Acme Pharma.", Toast.LENGTH_SHORT).show();
					}

				} // END else
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(Doctor.this,
								"Something wrong in server,contact Acme Pharma.",
								Toast.LENGTH_SHORT).show();
					}
				});
			} // END ELSE
			super.onPostExecute(result);

			// The dialog is dismissed after every branch, including error toasts.
			if (pDialog_DocList.isShowing())
				pDialog_DocList.dismiss();

		}// END onPostExecute()
	}// END AsyncTask

	/*********************************************************************************************************/

	private class SendUpdateMobile_JSON extends AsyncTask<String, Void, String> {

		String urlString;

		HashMap<String, String> postDataParams;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Same blocking-dialog pattern as the list request, held in a separate field.
			pDialog_Update = new ProgressDialog(Doctor.this);
			pDialog_Update.setMessage("Please Wait.");
			pDialog_Update.setCancelable(false);
			pDialog_Update.show();
		}

		@Override
		protected String doInBackground(String... params) {

			String result = null;
			urlString = params[0];
			System.out.println("urlString server---" + urlString);

			postDataParams = new HashMap<>();
			postDataParams.put("EMPLOYEE_ID", String.valueOf(mEmployeeID));
			// mPreviousMobile and mDoc_Code are assigned only on selection and stay null if no
			// doctor was picked.
			postDataParams.put("DRMOBILE", mPreviousMobile);
			postDataParams.put("DRSYSCODE", mDoc_Code);
			postDataParams.put("UPDATEDMOBILE", mDoc_Mobile);
			// The timestamp comes from Constants.getDateTime; its format is defined there.
			postDataParams.put("CREATEDON", new Constants().getDateTime());



			System.out.println("send data to server---" + postDataParams.toString());

			HTTPURLConnection service = new HTTPURLConnection();
			result = service.ServerData(urlString, postDataParams);
			System.out.println("json string>>>>>>>>" + result);

			return result;
		} // END doInBackground()

		@Override
		protected void onPostExecute(String result) {
			System.out.println("json string>>>>>>>>" + result);
			if (result != null) {
				if (result.equals("503")) {
					Toast.makeText(Doctor.this,
							"Service request is unavailable at Server, contact ACPL",
							Toast.LENGTH_SHORT).show();
				} else if (result.equals("401")) {
					Toast.makeText(Doctor.this,
							"Your request is Unauthorized, contact ACPL",
							Toast.LENGTH_SHORT).show();
				} else if (result.equals("404")) {
					Toast.makeText(Doctor.this,
							"Your request not found in Server, contact ACPL",
							Toast.LENGTH_SHORT).show();
				} else if (result.equals("500")) {
					Toast.makeText(Doctor.this, "Internal Server Error, contact ACPL",
							Toast.LENGTH_SHORT).show();
				}  else if (result.equals("408")) {
					Toast.makeText(Doctor.this, "Slow internet, please try again!",
							Toast.LENGTH_SHORT).show();
				} else if (result.equals("111")) {
					Toast.makeText(Doctor.this,
							"Something wrong in server,contact ACPL", Toast.LENGTH_SHORT)
							.show();
				} else {
					try {
						JSONObject jObj1 = new JSONObject(result);
						// Only statuses 1, 0 and 2 get handling; any other number falls through
						// silently.
						int status = Integer.parseInt(jObj1.getString("status"));

						if (status == 1) {
							// Extras tell Feedback where it came from (3), which doctor was chosen
							// and the number now in the field.
							Intent i = new Intent(Doctor.this, Feedback.class);
							i.putExtra("from_chemist", 3);
							i.putExtra("doc_code", mDoc_Code);
							i.putExtra("doc_mobile", mDocMobile_Edt.getText()
									.toString());
							// Preferences are written with commit before startActivity, so
							// Feedback can read the flags. finish removes this screen from the
							// back stack.
							shared_Pref_Data();
							startActivity(i);
							finish();
						} else if (status == 0) {
							Toast.makeText(getApplicationContext(),
									"Not sent, Something went wrong with server, contact ACPL",
									Toast.LENGTH_SHORT).show();

						} else if (status == 2) {
							Toast.makeText(
									getApplicationContext(),
									"Not sent, Something went wrong with server, contact ACPL ",
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), "Not sent, Something went wrong with server, contact ACPL", Toast.LENGTH_SHORT).show();
					}
				} // END ELSE
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(),
								"Something wrong in server,Please contact ACPL",
								Toast.LENGTH_SHORT).show();
					}
				});
			} // END ELSE
			super.onPostExecute(result);
			if (pDialog_Update.isShowing())
				pDialog_Update.dismiss();
		}// END onPostExecute
	}// END SendUpdateMobile_JSON Class

	/*********************************************************************************************************/

	@Override
	public void onBackPressed() {
			// Back opens Doc_Chemist explicitly and finishes this screen instead of popping the
			// stack.
			Intent i = new Intent(Doctor.this, Doc_Chemist.class);
			startActivity(i);
			finish();
	}

}
