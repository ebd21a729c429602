/*
 * Shows the active child's optional vaccinations in a list and lets the user add one through a
 * dialog. On creation it posts an "opvList" request to the web service, turns the "OPVList" array
 * into OptionalVaccinObj items, sorts them and binds them to the list view. The add dialog
 * collects name, date, hospital and location, and its Done button checks them before posting an
 * "optionalVaccination" request; a "1" reply closes the dialog and reloads the list. Both tasks
 * share the response fields the_string_response and Str_response, and the picked date in dayFrom,
 * monthFrom and yearFrom survives between dialog openings until a save attempt finishes.
 */
package elbevex.appl.myvaccinations;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class OptionalVaccin extends FragmentActivity
{
	

	LinearLayout addOpvImv;
	ListView opvListview;
	Dialog vaccinDlg;
	
	DatePicker dpDateFrom,dpDateTo;
	EditText locationEdt,hospitalEdt,dateEdt,vaccinNameEdt;
	Button doneBtn,opvVaccinCancelBtn;
	OPVArrayAdapter custom_adapter;
	Utils myUtils;
	/**
	 * Shown by both request starters when Utils reports no network connection.
	 */
	public static final String strNoInternet="No internet source found";
	Context opvContext;
	
	/**
	 * vaccinName holds the typed name between Done and the add task, but the list loop also
	 * overwrites it with each parsed entry.
	 */
	String vaccinId,vaccinName,hospitalName;
	String  Str_response,vaccinStatus,the_string_response,actualdate,placetaken;
	LinearLayout ivBack;
	ArrayList<OptionalVaccinObj> optionalVaccinList;
	LinearLayout editFieldLnr,datepicker;
	VaccinationsPreferences myPrefs;
	
	TimePicker tpTime;
	RelativeLayout topbar;
	
	int currentDay,currentMonth,currentYear;
	private String sTimeMin, sTimeHr;
	int timeHr,timeMin,curHr,curMin;
	Preferences sharedPrefs;
	TextView closeCalBtn,cancelCalBtn;
	String mydateformat;
	private DecimalFormat twoDigitFormat;
	TimePicker tp;
	private Pattern pattern;
	private Matcher matcher;
	LinearLayout hideViewll;
	Date dobDate;
	Date dpDate;
	
	/**
	 * Last date read from the calendar, with the month zero-based as DatePicker gives it; dayFrom
	 * 0 means none, so the next dialog opens the picker on today.
	 */
	int yearFrom = 0;
	int monthFrom = 0;
	int dayFrom = 0;
	
	int yearTo;
	int monthTo;
	int dayTo;
	
	Calendar calender = null;
	LinearLayout linearNavigaton;
	/**
	 * Day, month and year joined by dashes, with optional leading zeros and years 1900 to 2099;
	 * group 1 is the day, 2 the month, 3 the year, so "5-3-2021" and "05-03-2021" both match.
	 */
	private static final String DATE_PATTERN ="(0?[1-9]|[12][0-9]|3[01])-(0?[1-9]|1[012])-((19|20)\\d\\d)";
		

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_opv);
		
		opvContext		= OptionalVaccin.this;
		myUtils			= new Utils(opvContext);
		myPrefs			= VaccinationsPreferences.getInstance(opvContext);
		sharedPrefs		= Preferences.getInstance(opvContext);
		
		addOpvImv	= (LinearLayout) findViewById(R.id.ivAddOpv);
		opvListview	= (ListView) 	 findViewById(R.id.listview_opv);
		ivBack		= (LinearLayout) findViewById(R.id.ivBack);
		
		// The list request starts only after opvListview is found, since its onPostExecute binds
		// the adapter to that view.
		callOpvListAsync();
		
	
		
		addOpvImv.setOnClickListener(new View.OnClickListener() 
		{

			
			@Override
			public void onClick(View v) 
			{

				
				showAddDialog();
				
			}
		});
		
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View arg0) 
			{
				// This activity is not finished here, so it stays on the back stack behind the
				// schedule screen.
				Intent new_intent = new Intent(OptionalVaccin.this,VaccinationSchedule.class);
				startActivity(new_intent);
			}
		});
		
		linearNavigaton=(LinearLayout)findViewById(R.id.linearNavigaton);
		hideViewll=(LinearLayout)findViewById(R.id.hideViewll);
		topbar=(RelativeLayout)findViewById(R.id.topbar);
		
		// A touch on the content area or top bar hides the navigation panel and its overlay when
		// shown; returning false leaves the touch unconsumed for other handlers.
		hideViewll.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(linearNavigaton.getVisibility()==View.VISIBLE)
				{
					linearNavigaton.setVisibility(View.GONE);
					hideViewll.setVisibility(View.GONE);
				}
				return false;
			}
		});
		
		topbar.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(linearNavigaton.getVisibility()==View.VISIBLE)
				{
					linearNavigaton.setVisibility(View.GONE);
					hideViewll.setVisibility(View.GONE);
				}
				return false;
			}
		});
		
	
		
	}
	
	/**
	 * Each call builds a new dialog and rebinds the edit-text fields, so the add task reads from
	 * whichever dialog was shown last.
	 */
	public void showAddDialog()
	{
		
		vaccinDlg				= new Dialog(opvContext);

		LayoutInflater vi	    = (LayoutInflater)opvContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v 					= vi.inflate(R.layout.optionalvaccin_dlg, null, false);
		vaccinDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		vaccinDlg.setContentView(v);
		WindowManager.LayoutParams WMLP = vaccinDlg.getWindow().getAttributes();
		// Clearing this flag keeps the list behind the dialog undimmed.
		WMLP.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		vaccinDlg.getWindow().setAttributes(WMLP);
		// A touch outside does not close the dialog, so a half-filled entry is not lost by
		// accident.
		vaccinDlg.setCanceledOnTouchOutside(false);
		vaccinDlg.show();
		
		doneBtn					= (Button) vaccinDlg.findViewById(R.id.opvVaccinDoneBtn);
		opvVaccinCancelBtn		= (Button) vaccinDlg.findViewById(R.id.opvVaccinCancelBtn);
		dateEdt					= (EditText) vaccinDlg.findViewById(R.id.opvVaccinDateEdt);
		hospitalEdt				= (EditText) vaccinDlg.findViewById(R.id.opvVaccinHospitalEdt);
		locationEdt				= (EditText) vaccinDlg.findViewById(R.id.opvVaccinLocationEdt);
		vaccinNameEdt			= (EditText) vaccinDlg.findViewById(R.id.opvVaccinNameEdt);
		datepicker				= (LinearLayout)vaccinDlg.findViewById(R.id.opvdatePicker);
		editFieldLnr			= (LinearLayout) vaccinDlg.findViewById(R.id.editFieldLnr);
		closeCalBtn				= (TextView)vaccinDlg.findViewById(R.id.opvcloseCalBtn);
		cancelCalBtn			= (TextView)vaccinDlg.findViewById(R.id.opvcancelCalBtn);
		dpDateFrom				= (DatePicker) vaccinDlg.findViewById(R.id.opvdpDateFrom);
		

		// Today's date is read when the dialog opens; it presets the picker and is the upper limit
		// checked when a date is confirmed.
		calender = Calendar.getInstance();
		currentYear = calender.get(Calendar.YEAR);
		currentMonth = calender.get(Calendar.MONTH);
		currentDay = calender.get(Calendar.DAY_OF_MONTH);
		
		// A date confirmed earlier and not yet cleared by a save attempt reopens the picker on
		// that date.
		if (dayFrom != 0) 
		{
			dpDateFrom.updateDate(yearFrom, monthFrom , dayFrom);
		}
		else 
		{
			dpDateFrom.updateDate(currentYear, currentMonth , currentDay);
		}
		
		// Pads to two digits, so 5 becomes "05".
		twoDigitFormat = new DecimalFormat("00");
		opvVaccinCancelBtn.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v)
			{
				if (vaccinDlg.isShowing())
				{
					vaccinDlg.dismiss();
				}
				
			}
		});
		
		dateEdt.setOnClickListener(new View.OnClickListener()
		{

		@Override
		public void onClick(View v) 
		{
			
			// The picker replaces the text fields in the same dialog; the close and cancel buttons
			// switch back.
			datepicker.setVisibility(View.VISIBLE);
			editFieldLnr.setVisibility(View.GONE);
			
		}
		});
		
		closeCalBtn.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View arg0) 
			{
				
				
					// Example: 4 March 2021 gives dayFrom 4 and monthFrom 2, so sMonthFrom is "03"
					// and the field shows "04-03-2021". These fields are set even when the date is
					// then rejected.
					dayFrom = dpDateFrom.getDayOfMonth();
					monthFrom = dpDateFrom.getMonth();
					String sDayFrom =twoDigitFormat.format( dayFrom) ;
					String sMonthFrom =twoDigitFormat.format(monthFrom + 1);
					yearFrom = dpDateFrom.getYear();
					
					// The date of birth and the picked date are both parsed as dd-MM-yyyy so they
					// can be compared as milliseconds.
					String actualDOB = sharedPrefs.getChildDob();
					SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
						 
						try {
							dobDate = sdf.parse(actualDOB);
							dpDate = sdf.parse(dayFrom+"-"+sMonthFrom+"-"+yearFrom);
						} catch (ParseException e) 
						{
							e.printStackTrace();
						}
				

					// The picked date must be neither in the future nor before the child's date of birth
					if ((yearFrom > currentYear) || (monthFrom > currentMonth && yearFrom == currentYear) || (dayFrom > currentDay && yearFrom == currentYear && monthFrom == currentMonth)) 
					{
						// Compares against today year, then month, then day; with today
						// 10-05-2024, picking 11-05-2024 fails on the third clause. This check
						// runs before the birth-date check.
						Toast.makeText(OptionalVaccin.this, "Oops! You have selected a future date!", Toast.LENGTH_LONG).show();
					}
					else if(dobDate.getTime() > dpDate.getTime()) 
					{ 
						myUtils.showToast("Please select date after the Date of birth");
					}
					else 
					{
							// The padded text written here is what Done later checks against
							// DATE_PATTERN.
							dateEdt.setText(sDayFrom + "-" + sMonthFrom + "-" + yearFrom);
							datepicker.setVisibility(View.GONE);
							editFieldLnr.setVisibility(View.VISIBLE);
							hospitalEdt.requestFocus();
					}
			}
		});
		
		cancelCalBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) 
			{
				// Returns to the fields without changing the date text.
				datepicker.setVisibility(View.GONE);
				editFieldLnr.setVisibility(View.VISIBLE);
			}
		});
		
		
		
		doneBtn.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				// Checks run in order: empty name, empty date, then date format; the first failure
				// shows its message and stops.
				mydateformat = dateEdt.getText().toString().trim();
				vaccinName = vaccinNameEdt.getText().toString().trim();
				// The pattern is compiled here because validate reads it from the field.
				pattern = Pattern.compile(DATE_PATTERN);
				boolean validDate = validate(mydateformat);
				
				if (vaccinName.isEmpty())
				{
					myUtils.showToast("Please enter Vaccin name");
				}
				else if (mydateformat.trim().length() == 0)
				{
					myUtils.showToast("Please enter date");
				}
				else if (! validDate)
				{
					myUtils.showToast("Please enter valid date.");
					// An invalid date is cleared so the user must pick again.
					dateEdt.setText("");
				}
				else
				{
					// Hospital and location are optional and are not checked.
					callAddOPVAsynchTask();
				}
			}
		});
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Hides the navigation panel if it was left open when the user came back.
		if(linearNavigaton.getVisibility()==View.VISIBLE)
		{
			linearNavigaton.setVisibility(View.GONE);
			hideViewll.setVisibility(View.GONE);
		}
		
		
		
		
	}
	
	
	
	public void callAddOPVAsynchTask()
	{
		if(myUtils.checkNetworkConnection())
		{
			// Starts only with a connection; otherwise the dialog stays open and a toast is shown.
			new UpdateVaccinAsync().execute();
		}
		else
		{
			myUtils.showToast(strNoInternet);
		}
	}
	
	/**
	 * Posts the new entry and, on a "1" reply, reloads the list; doInBackground reads the hospital
	 * and location straight from the dialog's edit texts.
	 */
	private class UpdateVaccinAsync extends AsyncTask<String, Void, String>{
		
		ProgressDialog register_dialog;
		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			
			register_dialog 			= new ProgressDialog(opvContext);
			register_dialog.setMessage("Loading ... Please wait...");
			register_dialog.setCanceledOnTouchOutside(false);
			register_dialog.show();
			// A request that gets no answer must not be read as the last one's answer.
			the_string_response = Str_response = null;
		}
		
		@Override
		protected String doInBackground(String... params) 
		{
			String hospitalName, locationName;
			// A blank hospital or location is sent as an empty string; otherwise the text goes
			// through CapitalizeFirstLetter.
			if (hospitalEdt.getText().toString().trim().isEmpty())
			{
				hospitalName = "";
			}
			else
			{
				hospitalName = myUtils.CapitalizeFirstLetter(hospitalEdt.getText().toString());
			}
			
			if (locationEdt.getText().toString().trim().length() == 0)
			{
				locationName = "";
			}
			else
			{
				locationName = myUtils.CapitalizeFirstLetter(locationEdt.getText().toString());
			}
			String capVaccinName  = myUtils.CapitalizeFirstLetter(vaccinName);
			
			// Request shape is {"Parameter": {childId, parentId, opvId, hospitalName,
			// vaccinationName, vaccinationDate, locationName}, "functionName":
			// "optionalVaccination"}, with opvId empty.
			JSONObject jsonObj 		= new JSONObject();
			JSONObject jsonObj1 		= new JSONObject();
			try
			{
				jsonObj.put("childId", sharedPrefs.getChildActive() );
				jsonObj.put("parentId", sharedPrefs.getParentId() );
				jsonObj.put("opvId", "" );
				jsonObj.put("hospitalName", hospitalName);
				jsonObj.put("vaccinationName", capVaccinName );
				jsonObj.put("vaccinationDate", mydateformat);
				jsonObj.put("locationName", locationName);
				jsonObj1.put("Parameter", jsonObj);
				jsonObj1.put("functionName","optionalVaccination");
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				
			}
			ArrayList<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			// The whole JSON travels as one form field named "Request", URL-encoded as UTF-8.
			nameValuePair.add(new BasicNameValuePair("Request", jsonObj1.toString()));
			Log.e("mainopv", ""+jsonObj1);
			try 		
			{
				System.out.println("exec ");
				HttpClient httpclient = new DefaultHttpClient();
				String url = getResources().getString(R.string.path_ws);
				HttpPost httppost = new HttpPost(url);
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePair, "UTF-8"));
				HttpResponse response = httpclient.execute(httppost);
				// Any exception before this line leaves the_string_response null, since
				// onPreExecute cleared it.
				the_string_response = myUtils.convertResponseToString(response);
				httpclient.getConnectionManager().shutdown();

				System.out.println("updateVaccin:" + the_string_response);
			}
			catch (NullPointerException e)
			{
				System.out.println("Error in http connection " + e.toString());
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			// onPostExecute reads the shared field rather than this return value.
			return the_string_response;
		}
		
		@Override
		public void onPostExecute(String result) 
		{
			// The field is null when this request produced no response, and Str_response when the
			// JSON has no "Response" key; then the dialog stays open with a message.
			if (the_string_response != null)
			{
				try 
				{
					JSONObject jsonResponse = new JSONObject(the_string_response);
					Str_response = jsonResponse.getString("Response");

				}
				catch (JSONException e)
				{

					e.printStackTrace();

				}
				if (Str_response != null)
				{
					// "1" closes the dialog and reloads the list; any other reply shows a message
					// and also closes the dialog, discarding the entry.
					if (Str_response.equalsIgnoreCase("1"))
					{
						
						if (vaccinDlg.isShowing())
						{
							
							vaccinDlg.dismiss();
						}
						callOpvListAsync();
					} 
					else
					{
						myUtils.showToast("Network Problem, Unable to update details.");
						if (vaccinDlg.isShowing())
						{
							
							vaccinDlg.dismiss();
						}
					}
				}
			}
			if (Str_response == null)
				myUtils.showToast("Network Problem, Unable to update details.");
			// The reference is dropped after dismissing so this dialog is not reused.
			if (register_dialog.isShowing()) 
			{
				register_dialog.dismiss();
				register_dialog = null;
			}
			// Cleared after every result, so the next dialog opens its picker on today.
			dayFrom = 0;
			monthFrom = 0;
			yearFrom = 0;
		}
	}
	
	public void callOpvListAsync()
	{
		if(myUtils.checkNetworkConnection())
		{
			new OptionalVaccinListAsync().execute();
		}
		else
		{
			myUtils.showToast(strNoInternet);
		}
	}
	
	/**
	 * Fetches the active child's optional vaccinations by posting childId and parentId with
	 * functionName "opvList".
	 */
	public class OptionalVaccinListAsync extends AsyncTask<String, Void, String>
	{

		ProgressDialog register_dialog ;
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			
			register_dialog 			= new ProgressDialog(opvContext);
			register_dialog.setMessage("Loading ... Please wait...");
			register_dialog.setCanceledOnTouchOutside(false);
			register_dialog.show();
			the_string_response = Str_response = null;
		}

		@Override
		protected String doInBackground(String... params) 
		{

			JSONObject jsonObj 		= new JSONObject();
			JSONObject jsonObj1 	= new JSONObject();
	
			try
			{
				
				jsonObj.put("childId", sharedPrefs.getChildActive());
				jsonObj.put("parentId", sharedPrefs.getParentId());
				jsonObj1.put("Parameter", jsonObj);
				jsonObj1.put("functionName", "opvList");
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				
			}
			ArrayList<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();			
			nameValuePair.add(new BasicNameValuePair("Request",jsonObj1.toString()));
			
			Log.e("mainopv", ""+jsonObj1);
			try 		
			{
				System.out.println("exec ");
				HttpClient httpclient = new DefaultHttpClient();
				String url = getResources().getString(R.string.path_ws);
				
				HttpPost httppost = new HttpPost(url);
				// No charset is given here, unlike the add request, which passes "UTF-8".
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePair));
				HttpResponse response = httpclient.execute(httppost);
				the_string_response = myUtils.convertResponseToString(response);
				httpclient.getConnectionManager().shutdown();

				System.out.println("loginresult:" + the_string_response);
			}
			catch (NullPointerException e)
			{
				System.out.println("Error in http connection " + e.toString());
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			return the_string_response;
		}
		@Override
		public void onPostExecute(String result) 
		{
			// A fresh list each time; when the reply is not "1" it stays empty and is not bound,
			// so the view keeps its previous adapter.
			optionalVaccinList = new ArrayList<OptionalVaccinObj>();

			if (the_string_response != null)
			{
				
				try 
				{
					JSONObject jsonResponse = new JSONObject(the_string_response);
					Str_response = jsonResponse.getString("Response");

				}
				catch (JSONException e) 
				{
					e.printStackTrace();
				}
				
				if (Str_response != null)
				{
					// Outcomes: "1" fills the list, "0" shows "No data", any other value shows
					// nothing, a missing "Response" key shows "Network Problem", and no reply
					// shows "Unable to connect server".
					if (Str_response.equalsIgnoreCase("1"))
					{
						
						try
						{
							JSONObject jsonResponse		= new JSONObject(the_string_response);
							// Each entry needs id, name, hospitalName, location and date; a
							// missing key throws, ending the loop, and the entries already added
							// are still sorted and shown.
							for( int i = 0; i<jsonResponse.getJSONArray("OPVList").length();i++){
							    vaccinId		= jsonResponse.getJSONArray("OPVList").getJSONObject(i).getString("id");
							    vaccinName		= jsonResponse.getJSONArray("OPVList").getJSONObject(i).getString("name");
							    hospitalName	= jsonResponse.getJSONArray("OPVList").getJSONObject(i).getString("hospitalName");
							    placetaken		= jsonResponse.getJSONArray("OPVList").getJSONObject(i).getString("location");
							    actualdate		= jsonResponse.getJSONArray("OPVList").getJSONObject(i).getString("date");
							    Log.e("SIZE",vaccinId+" "+vaccinName+" "+hospitalName+" "+actualdate);
							    Log.e("SIZE",""+sharedPrefs.getChildActive());
				   
							    // The child id comes from preferences, not from the reply, and is
							    // passed third to match the constructor's order.
							    optionalVaccinList.add(new OptionalVaccinObj(vaccinId,vaccinName,sharedPrefs.getChildActive(),actualdate,hospitalName,placetaken));
							    Log.e("SIZE",""+optionalVaccinList.size());
							}
							
						} 
						catch (JSONException e) 
						{
							e.printStackTrace();
						}

						Collections.sort(optionalVaccinList, new VaccinComparator());
				// A new adapter is built on every load instead of updating the old one.
				custom_adapter		= new OPVArrayAdapter(OptionalVaccin.this, R.layout.list_model_view,optionalVaccinList);
						
				opvListview.setAdapter(custom_adapter);
				
				custom_adapter.notifyDataSetChanged();
					}
					else if (Str_response.equalsIgnoreCase("0"))
					{
						myUtils.showToast("No data available for the child");
					}
				}
				else
				{
					myUtils.showToast("Network Problem");
				}
			}
			else
			{
				myUtils.showToast("Unable to connect server");
			}
			if (register_dialog.isShowing()) 
			{
				register_dialog.dismiss();
				register_dialog = null;
			}
		}
	}
	
	
	
	/**
	 * Returns true only when the text matches DATE_PATTERN and the day fits the month. February
	 * allows day 29 in leap years, so "29-02-2024" passes and "29-02-2023" and "29-02-1900" fail.
	 * Text that does not match returns false. The pattern field must be compiled before this is
	 * called.
	 */
	public boolean validate(final String date){
		 
		matcher = pattern.matcher(date);
		boolean validDate = false;
		if(matcher.matches()){

			matcher.reset();

			if(matcher.find()){

				// Groups keep the text as typed, so a month can be "4" or "04", which is why each
				// month is compared in both forms below.
				String day = matcher.group(1);
				String month = matcher.group(2);
				int year = Integer.parseInt(matcher.group(3));

				// Day 31 fails for April, June, September and November; "31-04-2021" returns
				// false. "11" needs no padded form.
				if (day.equals("31") && 
						(month.equals("4") || month .equals("6") || month.equals("9") ||
						month.equals("11") || month.equals("04") || month .equals("06") || 
						month.equals("09"))) {
					validDate = false; // only 1,3,5,7,8,10,12 has 31 days
				}else if(month.equals("2") || month.equals("02")) {

					if((year % 4 == 0 && year % 100 != 0) || year % 400 == 0){

						// Day 30 or 31 fails in any February, leap or not.
						if(day.equals("30") || day.equals("31")){
							validDate = false;
						}else{
							validDate = true;
						}

					}else{
						if(day.equals("29")||day.equals("30")||day.equals("31")){
							validDate = false;
						}else{
							validDate = true;
						}
					}
				}
				else{
					// The other months accept any day the pattern allows, up to 31.
					validDate=true;
				}
			}else{
				validDate = false;
			}
		}
		return validDate;
	}
	
}
