/*
 * Loads the employee's doctor list into a search box and, once a doctor is picked or passed in as
 * doctor_code, fetches that doctor's dashboard to fill the brand list, the grouped last-POB list
 * and the chemist count. Two AsyncTasks do the network work: GetDocList_JSON posts EMPLOYEE_ID and
 * builds the suggestions, and GetDashboard_JSON posts DRSYSCODE and rebuilds three shared lists
 * before new adapters are bound to them. mDoc_Code ties the flow together: the search pick sets
 * it, the dashboard task reads it, and both buttons forward it to the next screen. The details
 * panel shows only after a dashboard load succeeds.
 */
package com.ixvibex.diaspareportzone.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixvibex.diaspareportzone.R;
import com.ixvibex.diaspareportzone.adapter.AutoCmTxv_SearchDoc_DashboardAdpt;
import com.ixvibex.diaspareportzone.adapter.Dashboard_SKUlist_Adpt;
import com.ixvibex.diaspareportzone.adapter.Doc_LastPOB_Dashboard_Expde_Adpt;
import com.ixvibex.diaspareportzone.model.Brand_Model;
import com.ixvibex.diaspareportzone.model.Dashboard_Model;
import com.ixvibex.diaspareportzone.model.Dashboard_Parent_Model;
import com.ixvibex.diaspareportzone.webservices.Constants;
import com.ixvibex.diaspareportzone.webservices.HTTPURLConnection;
import com.ixvibex.diaspareportzone.webservices.InternetDetector;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dashboard of one converted doctor, picked from a search box or passed as doctor_code: the
 * doctor's brands, last POBs grouped by POB type and the number of linked chemists, with ways to
 * the chemist list and to a new POB.
 */
public class Dashboard extends AppCompatActivity {

	/**
	 * Suggests doctors from mDoc_List; picking one does anything only once the list has loaded,
	 * because the click listener is attached there.
	 */
	private AutoCompleteTextView mSearchDoc_AutoCTxv;

	/**
	 * Holds the brands, the last POBs and both buttons; made visible only at the end of a
	 * successful dashboard load.
	 */
	private LinearLayout mDetails_Llt;

	private RecyclerView mRecyclerView;

	/**
	 * Each group is one Dashboard_Parent_Model per POB type, and its children are the POB rows of
	 * that type.
	 */
	private ExpandableListView mLastPOB_ExpLv;

	private Button mChemist_Btn, mNewPOB_Btn;

	/**
	 * One dialog per task, created anew in each onPreExecute and dismissed at the end of the
	 * matching onPostExecute.
	 */
	private ProgressDialog pDialog_DocList, pDialog_Dashboard;

	/**
	 * Read from shared preferences in getData(); 0 when the key was never written, and sent as-is
	 * to the doctor list request.
	 */
	private int mEmployeeID;

	/**
	 * Code of the doctor on show: set from the intent, then replaced by each search pick; read by
	 * the dashboard request and passed on by both buttons.
	 */
	private String mDoc_Code;

	/**
	 * Cleared and refilled on each successful doctor list load; the search adapter is built over
	 * this same list object.
	 */
	private ArrayList<Dashboard_Model> mDoc_List = new ArrayList<>();

	/**
	 * This list and mPOB_ParentList are cleared and refilled in place by GetDashboard_JSON, then
	 * handed to fresh adapters in recyclerData().
	 */
	private ArrayList<Brand_Model> mBrandList = new ArrayList<>();

	private ArrayList<Dashboard_Parent_Model> mPOB_ParentList = new ArrayList<>();

	AutoCmTxv_SearchDoc_DashboardAdpt mAutoCSearchDoc_Adpt;

	Dashboard_SKUlist_Adpt mSKU_Adapter;

	Doc_LastPOB_Dashboard_Expde_Adpt mLastPOB_Adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard);
		getSupportActionBar().setTitle("Dashboard");

		getIds();
		// getData() must run before the server calls below, because both requests read mEmployeeID
		// and mDoc_Code.
		getData();
		// The doctor list is requested on every open, even when a doctor was passed in, so the
		// search box can switch to another doctor.
		doctor_autoCText();
		// Dashboard_DocPOB and Dashboard_ChemistList come back with the doctor they were opened
		// for, so that doctor is shown again at once.
		if (mDoc_Code != null) {
			dashboard_Server();
		}
		buttons_Click();

	} // END onCreate()

	/********************************************************************************************************/

	private void getIds() {
		mSearchDoc_AutoCTxv = (AutoCompleteTextView) findViewById(R.id.search_autocomplete_txv_dashboard);
		mDetails_Llt = (LinearLayout) findViewById(R.id.details_llt_dashboard);
		mRecyclerView = (RecyclerView) findViewById(R.id.sku_recycler_view_dashboard);
		mLastPOB_ExpLv = (ExpandableListView) findViewById(R.id.lastpob_expd_listview_dashboard);
		mChemist_Btn = (Button) findViewById(R.id.chemist_btn_dashboard);
		mNewPOB_Btn = (Button) findViewById(R.id.newpob_btn_dashboard);
		// Hidden until a doctor's dashboard is loaded, so the buttons never run without a doctor.
		mDetails_Llt.setVisibility(View.INVISIBLE);
	}// END getIds()

	/********************************************************************************************************/

	private void getData() {
		SharedPreferences employeeId_sharedPref = getSharedPreferences(
				"employeeId_MyPrefs", Context.MODE_PRIVATE);
		// 0 is the default when nothing was stored under this key.
		mEmployeeID = employeeId_sharedPref.getInt("employeeId_KEY_PREF", 0);

		// Null when opened from Doc_Converted, which passes no doctor.
		mDoc_Code = getIntent().getStringExtra("doctor_code");
	}// END getData()

	/********************************************************************************************************/

	private void doctor_autoCText() {
		// When offline, only a toast is shown and the search box gets no suggestions or pick
		// listener.
		if (InternetDetector.getInstance(this).isOnline(Dashboard.this)) {
			new GetDocList_JSON().execute(Constants.URL_DOC_LIST);
		} else {
			Toast.makeText(this, "Please connect to internet", Toast.LENGTH_SHORT).show();
		}
	}

	/********************************************************************************************************/

	private void dashboard_Server() {
		// Hides the previous doctor's details while the new one loads; if the load fails the panel
		// stays hidden, so stale data is never shown for the new pick.
		mDetails_Llt.setVisibility(View.INVISIBLE);
		if (InternetDetector.getInstance(this).isOnline(Dashboard.this)) {
			new GetDashboard_JSON().execute(Constants.URL_DASHBOARD);
		} else {
			Toast.makeText(this, "Please connect to internet", Toast.LENGTH_SHORT).show();
		}
	}

	/********************************************************************************************************/

	private void search_AutoC_Click() {

		mSearchDoc_AutoCTxv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
											View view, int i, long l) {
						// Items are the Dashboard_Model rows of mDoc_List, so the picked row's
						// DRSYSCODE becomes mDoc_Code before the reload reads it.
						Dashboard_Model doctor = (Dashboard_Model) adapterView
								.getItemAtPosition(i);
						mDoc_Code = doctor.getDoctorCode();
						dashboard_Server();
					}
				});
	}// END search_AutoC_Click()

	/********************************************************************************************************/

	private void buttons_Click() {
		mChemist_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Dashboard.this, Dashboard_ChemistList.class);
				i.putExtra("doctor_code", mDoc_Code);
				startActivity(i);
				// finish() removes this screen, so the way back depends on the target starting
				// Dashboard again.
				finish();
			}
		});

		mNewPOB_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Dashboard.this, Dashboard_DocPOB.class);
				i.putExtra("doctor_code", mDoc_Code);
				startActivity(i);
				finish();
			}
		});
	}// END buttons_Click()

	/********************************************************************************************************/

	private void recyclerData() {
		// Called after every successful load: new adapters are built over the same list objects,
		// replacing whatever was bound before.
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mSKU_Adapter = new Dashboard_SKUlist_Adpt(Dashboard.this, mBrandList);
		mRecyclerView.setAdapter(mSKU_Adapter);

		mLastPOB_Adapter = new Doc_LastPOB_Dashboard_Expde_Adpt(Dashboard.this, mPOB_ParentList);
		mLastPOB_ExpLv.setAdapter(mLastPOB_Adapter);
	}// END recyclerData()

	/********************************************************************************************************/

	private class GetDocList_JSON extends AsyncTask<String, Void, String> {

		String urlString;
		HashMap<String, String> postDataParams;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog_DocList = new ProgressDialog(Dashboard.this);
			pDialog_DocList.setMessage("Please Wait.");
			pDialog_DocList.setCancelable(false);
			pDialog_DocList.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String result = null;
			// params[0] is the URL handed to execute().
			urlString = params[0];

			postDataParams = new HashMap<>();
			// The employee id goes out as text because the post parameters are a string map.
			postDataParams.put("EMPLOYEE_ID", String.valueOf(mEmployeeID));

			System.out.println("url >>>>>>>> " + urlString);
			System.out.println("send data to server---" + postDataParams.toString());

			HTTPURLConnection service = new HTTPURLConnection();
			// Runs on the worker thread; the result is either one of the short code strings
			// checked in onPostExecute or a JSON body.
			result = service.ServerData(urlString, postDataParams);
			System.out.println("json string>>>>>>>> " + result);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			System.out.println("json string>>>>>>>>" + result);
			if (result != null) {
				// A result that is exactly one of these codes is reported as a toast and never
				// parsed as JSON.
				if (result.equals("503")) {
					Toast.makeText(Dashboard.this,
							"Service request is unavailable at Server, contact Acme Pharma",
							Toast.LENGTH_SHORT).show();
				} else if (result.equals("401")) {
					Toast.makeText(Dashboard.this,
							"Your request is Unauthorized, contact Acme Pharma",
							Toast.LENGTH_SHORT).show();
				} else if (result.equals("404")) {
					Toast.makeText(Dashboard.this,
							"Your request not found in Server, contact Acme Pharma",
							Toast.LENGTH_SHORT).show();
				} else if (result.equals("500")) {
					Toast.makeText(Dashboard.this, "Internal Server Error, contact Acme Pharma",
							Toast.LENGTH_SHORT).show();
				} else if (result.equals("408")) {
					Toast.makeText(Dashboard.this, "Slow internet, please try again!",
							Toast.LENGTH_SHORT).show();
				} else if (result.equals("111")) {
					Toast.makeText(Dashboard.this,
							"Something wrong in server,contact Acme Pharma",
							Toast.LENGTH_SHORT).show();
				} else {
					try {
						JSONObject jObj1 = new JSONObject(result);
						// An empty object {} is reported as a server error instead of being
						// parsed.
						if (jObj1.length() != 0) {
							String status = jObj1.getString("status");
							// Status 1 carries the doctors; 0 and 2 get their own messages; any
							// other value shows nothing.
							if (Integer.parseInt(status) == 1) {
								JSONArray jArray1 = jObj1.getJSONArray("data");

								// Cleared before the refill so a repeated load does not duplicate
								// suggestions.
								mDoc_List.clear();
								for (int i = 0; i < jArray1.length(); i++) {
									JSONObject jObj2 = jArray1.getJSONObject(i);

									Dashboard_Model model = new Dashboard_Model();
									model.setDoctorName(jObj2.getString("DOCTOR_NAME"));
									model.setDoctorCode(jObj2.getString("DRSYSCODE"));

									mDoc_List.add(model);
								} // END FOR
								// Suggestions appear after the first typed character.
								mSearchDoc_AutoCTxv.setThreshold(1);
								mAutoCSearchDoc_Adpt = new AutoCmTxv_SearchDoc_DashboardAdpt(getApplicationContext(),
										R.layout.spinner_row, mDoc_List);
								mSearchDoc_AutoCTxv.setAdapter(mAutoCSearchDoc_Adpt);
								// The pick listener is set only here, after the adapter holds the
								// loaded doctors.
								search_AutoC_Click();

							} else if (Integer.parseInt(status) == 0) {
								Toast.makeText(Dashboard.this,
										"Something went wrong with server, contact Acme Pharma",
										Toast.LENGTH_SHORT).show();
							} else if (Integer.parseInt(status) == 2) {
								Toast.makeText(Dashboard.this, "No doctors available",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(Dashboard.this,
									"Something wrong in server,contact Acme Pharma.",
									Toast.LENGTH_SHORT).show();
						} // END ELSE
					} catch (JSONException e) {
						// A malformed body or a missing key is only printed: no toast, and the
						// dialog is still dismissed below.
						e.printStackTrace();
					}

				} // END else
			} else {
				Toast.makeText(Dashboard.this,
						"Something wrong in server,contact Acme Pharma.",
						Toast.LENGTH_SHORT).show();
			} // END ELSE
			super.onPostExecute(result);

			// Reached on every path, success or failure, so the dialog never stays up.
			if (pDialog_DocList.isShowing())
				pDialog_DocList.dismiss();

		}// END onPostExecute()
	}// END GetDocList_JSON Class

	/********************************************************************************************************/

	private class GetDashboard_JSON extends AsyncTask<String, Void, String> {

		String urlString;
		HashMap<String, String> postDataParams;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog_Dashboard = new ProgressDialog(Dashboard.this);
			pDialog_Dashboard.setMessage("Please Wait.");
			pDialog_Dashboard.setCancelable(false);
			pDialog_Dashboard.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String result = null;
			urlString = params[0];

			postDataParams = new HashMap<>();
			// mDoc_Code is read on the worker thread when the task runs, so it is the code set
			// just before dashboard_Server() was called.
			postDataParams.put("DRSYSCODE", mDoc_Code);

			System.out.println("url >>>>>>>> " + urlString);
			System.out.println("send data to server---" + postDataParams.toString());

			HTTPURLConnection service = new HTTPURLConnection();
			result = service.ServerData(urlString, postDataParams);
			System.out.println("json string>>>>>>>> " + result);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			System.out.println("json string>>>>>>>>" + result);
			if (result != null) {
				if (result.equals("503")) {
					Toast.makeText(Dashboard.this,
							"Service request is unavailable at Server, contact Acme Pharma",
							Toast.LENGTH_SHORT).show();
				} else if (result.equals("401")) {
					Toast.makeText(Dashboard.this,
							"Your request is Unauthorized, contact Acme Pharma",
							Toast.LENGTH_SHORT).show();
				} else if (result.equals("404")) {
					Toast.makeText(Dashboard.this,
							"Your request not found in Server, contact Acme Pharma",
							Toast.LENGTH_SHORT).show();
				} else if (result.equals("500")) {
					Toast.makeText(Dashboard.this, "Internal Server Error, contact Acme Pharma",
							Toast.LENGTH_SHORT).show();
				} else if (result.equals("408")) {
					Toast.makeText(Dashboard.this, "Slow internet, please try again!",
							Toast.LENGTH_SHORT).show();
				} else if (result.equals("111")) {
					Toast.makeText(Dashboard.this,
							"Something wrong in server,contact Acme Pharma",
							Toast.LENGTH_SHORT).show();
				} else {
					try {
						JSONObject jObj1 = new JSONObject(result);
						if (jObj1.length() != 0) {
							String status = jObj1.getString("status");
							if (Integer.parseInt(status) == 1) {
								// Both lists are emptied before parsing so a new doctor's rows
								// replace the old ones instead of being appended.
								mBrandList.clear();
								mPOB_ParentList.clear();

								// One object whose three arrays each hold the rows in one more
								// array.
								JSONObject jObj2 = jObj1.getJSONArray("data").getJSONObject(0);

								// Each key holds an array whose first element is the row array,
								// e.g. "SKUDETAILS":[[{...},{...}]] gives two brands.
								JSONArray jArraySKU = jObj2.getJSONArray("SKUDETAILS").getJSONArray(0);
								for (int i = 0; i < jArraySKU.length(); i++) {
									JSONObject jObjSKU = jArraySKU.getJSONObject(i);
									// Every brand starts with false as its third argument.
									mBrandList.add(new Brand_Model(jObjSKU.getString("SKU_CODE"),
											jObjSKU.getString("SKU_NAME"), false));
								}

								JSONArray jArrayPOB = jObj2.getJSONArray("POBDETAILS").getJSONArray(0);
								for (int i = 0; i < jArrayPOB.length(); i++) {
									JSONObject jObjPOB = jArrayPOB.getJSONObject(i);

									Dashboard_Model child = new Dashboard_Model();
									// POB_ID is read as an int; the other fields are kept as
									// strings.
									child.setPOB_Id(jObjPOB.getInt("POB_ID"));
									child.setPOBName(jObjPOB.getString("POB_NAME"));
									child.setPOBQty(jObjPOB.getString("POB_QTY"));
									child.setPOB_Date(jObjPOB.getString("POB_DATE"));
									child.setPreviousSoldQty(jObjPOB.getString("SOLD_QTY"));

									// Rows join the group of their POB type, groups in the order
									// their types first appear.
									String pobType = jObjPOB.getString("POB_TYPE");
									// Linear scan over the groups built so far; for example, rows
									// of types A, B, A in that order give group A with rows 1 and
									// 3, then group B with row 2.
									Dashboard_Parent_Model parent = null;
									for (Dashboard_Parent_Model group : mPOB_ParentList) {
										if (group.getPOB_Type().equals(pobType)) {
											parent = group;
										}
									}
									if (parent == null) {
										parent = new Dashboard_Parent_Model(pobType, new ArrayList<Dashboard_Model>());
										mPOB_ParentList.add(parent);
									}
									parent.getArrayChildren().add(child);
								}

								// Only the number of chemist rows is used:
								// "CHEMISTDETAILS":[[{...},{...},{...}]] sets the button text to
								// "Chemists : 3".
								int chemistCount = jObj2.getJSONArray("CHEMISTDETAILS").getJSONArray(0).length();
								mChemist_Btn.setText("Chemists : " + chemistCount);

								// Adapters are bound only after all three arrays have parsed; a
								// JSONException part-way leaves the lists partly filled and the
								// panel hidden.
								recyclerData();
								mDetails_Llt.setVisibility(View.VISIBLE);

							} else if (Integer.parseInt(status) == 0) {
								Toast.makeText(Dashboard.this,
										"Something went wrong with server, contact Acme Pharma",
										Toast.LENGTH_SHORT).show();
							} else if (Integer.parseInt(status) == 2) {
								Toast.makeText(Dashboard.this, "No data available",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(Dashboard.this,
									"Something wrong in server,contact Acme Pharma.",
									Toast.LENGTH_SHORT).show();
						} // END ELSE
					} catch (JSONException e) {
						// Any JSONException skips the setVisibility(VISIBLE) call above, so the
						// details panel stays hidden.
						e.printStackTrace();
					}

				} // END else
			} else {
				Toast.makeText(Dashboard.this,
						"Something wrong in server,contact Acme Pharma.",
						Toast.LENGTH_SHORT).show();
			} // END ELSE
			super.onPostExecute(result);

			if (pDialog_Dashboard.isShowing())
				pDialog_Dashboard.dismiss();

		}// END onPostExecute()
	}// END GetDashboard_JSON Class

	/*********************************************************************************************************/

	@Override
	public void onBackPressed() {
		// Back always returns to the Doc_Chemist menu and ends this screen, whichever screen
		// opened it.
		Intent i = new Intent(Dashboard.this, Doc_Chemist.class);
		startActivity(i);
		finish();
	}

}
