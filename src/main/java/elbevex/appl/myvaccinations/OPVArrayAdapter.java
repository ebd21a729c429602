/*
 * Backs a list of optional vaccinations: each row shows an entry's name and date, and tapping a
 * row opens an edit dialog filled from that entry. Tapping the dialog's date field shows an inline
 * date picker, and a picked date is checked against today and the child's birth date from
 * Preferences. Done checks the name and a dd-MM-yyyy date and, if the network is up, runs
 * UpdateVaccinAsync, which posts the edits as JSON to the web service. A Response of "1" closes
 * the dialog and makes the owning activity reload its list. Dialog views, the chosen entry id and
 * the pending picker date live in shared fields that each new dialog overwrites.
 */
package elbevex.appl.myvaccinations;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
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

public class OPVArrayAdapter extends BaseAdapter {

	/**
	 * Accepts day 1-31 and month 1-12, each with an optional leading zero, and years 1900-2099,
	 * joined by hyphens. Group 1 is the day, 2 the month and 3 the full year, which validate
	 * reads.
	 */
	private static final String DATE_PATTERN =
			"(0?[1-9]|[12][0-9]|3[01])-(0?[1-9]|1[012])-((19|20)\\d\\d)";
	private Pattern pattern;
	private Matcher matcher;
	Dialog dialog;
	Date  dobDate,dpDate;
	/**
	 * Written by the Done handler and read by UpdateVaccinAsync, so the request sends the values
	 * checked at the moment Done was tapped.
	 */
	String the_string_response,Str_response,mydateformat,vaccinName,vaccinId;
	EditText  vaccinNameEdt,hospitalEdt,locationEdt,dateEdt;
	Dialog vaccinDlg;
	TextView title,dateTakenTv,actualDateTv;
	/**
	 * Pending picker date kept across dialogs; a day of 0 means no pick is pending. monthFrom is
	 * zero-based, like DatePicker and Calendar.
	 */
	int yearFrom = 0,monthFrom = 0,dayFrom = 0;
	/**
	 * Today's date, captured once when the adapter is built; the future-date check compares
	 * against these values.
	 */
	final Calendar calender = Calendar.getInstance();
	int currentYear = calender.get(Calendar.YEAR);
	int currentMonth = calender.get(Calendar.MONTH);
	int currentDay = calender.get(Calendar.DAY_OF_MONTH);
	int yearTo, monthTo ,dayTo;
	TextView closeCalBtn,cancelCalBtn;
	LinearLayout datepicker,editFieldLnr;
	View dividerList;
	DatePicker dpDateFrom,dpDateTo;
	Button doneBtn,opvVaccinCancelBtn;
	TimePicker tpTime;
	int timeHr,timeMin,curHr,curMin;TimePicker tp;
	private String sTimeHr, sTimeMin;
	/**
	 * Owning activity, used to build dialogs and toasts and to reload the list after a successful
	 * update.
	 */
	OptionalVaccin context;
	private DecimalFormat twoDigitFormat;
	String previoustops="";

	LayoutInflater inflater;
	Preferences prefsvacci;
	Utils myUtils;
	List<OptionalVaccinObj> vaccinList;
	public OPVArrayAdapter(OptionalVaccin optionalVaccin, int list_model_view,
						   ArrayList<OptionalVaccinObj> optionalVaccinList) {
		vaccinList=optionalVaccinList;
		context =optionalVaccin;
		prefsvacci = Preferences.getInstance(context);
		myUtils = new Utils(context);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}
	
	@Override
	public int getCount() {
		return vaccinList.size();
	}

	@Override
	public Object getItem(int position) {
		return vaccinList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row index, so it does not identify the vaccination itself.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		// Recycled rows keep their inflated layout; only their texts, tag and click listener are
		// replaced below.
		if(convertView==null)
			vi = inflater.inflate(R.layout.optionalvaccin_row, null);

		title =  vi.findViewById(R.id.opvsub_title);
		dateTakenTv = vi.findViewById(R.id.opvdate2) ;
		actualDateTv = vi.findViewById(R.id.opvdateTaken) ;

		dividerList = vi.findViewById(R.id.opvdividerList);


		String vacciActualDate = vaccinList.get(position).getOpVaccin_date();
		actualDateTv.setText(vacciActualDate);

		// Not kept in the vaccinName field, which a pending update is still sending.
		title.setText(vaccinList.get(position).getOpVaccin_name());
		// The click handler reads the index from the tag, so a recycled view opens the entry it
		// currently shows.
		vi.setTag(position);

		vi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				int myPosition = (Integer) v.getTag();
				// Kept in a field because UpdateVaccinAsync sends it as opvId.
				vaccinId = vaccinList.get(myPosition).getOpVaccin_ID();

				vaccinDlg = new Dialog(context);
				LayoutInflater li = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View view = li.inflate(R.layout.optionalvaccin_dlg, null, false);
				vaccinDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
				vaccinDlg.setContentView(view);

				// keep the background undimmed behind the dialog
				WindowManager.LayoutParams WMLP = vaccinDlg.getWindow().getAttributes();
				WMLP.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;

				vaccinDlg.getWindow().setAttributes(WMLP);
				vaccinDlg.setCanceledOnTouchOutside(false);
				vaccinDlg.show();

				doneBtn = (Button) vaccinDlg.findViewById(R.id.opvVaccinDoneBtn);
				opvVaccinCancelBtn = (Button) vaccinDlg.findViewById(R.id.opvVaccinCancelBtn);
				dateEdt = (EditText) vaccinDlg.findViewById(R.id.opvVaccinDateEdt);
				hospitalEdt = (EditText) vaccinDlg.findViewById(R.id.opvVaccinHospitalEdt);
				locationEdt = (EditText) vaccinDlg.findViewById(R.id.opvVaccinLocationEdt);
				vaccinNameEdt = (EditText) vaccinDlg.findViewById(R.id.opvVaccinNameEdt);
				datepicker    = (LinearLayout) vaccinDlg.findViewById(R.id.opvdatePicker);
				editFieldLnr    = (LinearLayout) vaccinDlg.findViewById(R.id.editFieldLnr);

				closeCalBtn    = (TextView) vaccinDlg.findViewById(R.id.opvcloseCalBtn);
				cancelCalBtn    = (TextView) vaccinDlg.findViewById(R.id.opvcancelCalBtn);
				dpDateFrom = (DatePicker) vaccinDlg.findViewById(R.id.opvdpDateFrom);

				SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy");
				Date restoreDate = null;
				Calendar myCal  = Calendar.getInstance();
				String restActualDate = vaccinList.get(myPosition).getOpVaccin_date();
				vaccinNameEdt.setText(vaccinList.get(myPosition).getOpVaccin_name());
				dateEdt.setText(restActualDate);
				hospitalEdt.setText(vaccinList.get(myPosition).getOPVHospitalName());

				locationEdt.setText(vaccinList.get(myPosition).getOPVPlaceTaken());
				// With no stored date, the picker shows a pending earlier pick, if there is one.
				// Otherwise the stored date is parsed and shown, but only when no pick is pending;
				// a parse failure leaves the picker as it is.
				if(restActualDate.isEmpty() && restActualDate.equals("")){
					if(dayFrom!=0){
						dpDateFrom.updateDate(yearFrom, monthFrom, dayFrom);
					}
				}else {

					try {
						restoreDate = sdf2.parse(restActualDate);
						myCal.setTime(restoreDate);

					} catch (ParseException e) {
						e.printStackTrace();
					}
					if(dayFrom==0 && restoreDate!=null){
						dpDateFrom.updateDate(myCal.get(Calendar.YEAR),
								myCal.get(Calendar.MONTH),
								myCal.get(Calendar.DAY_OF_MONTH));
					}
				}
				// Pads to two digits, so a day of 3 becomes "03".
				twoDigitFormat = new DecimalFormat("00");


				opvVaccinCancelBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (vaccinDlg.isShowing()) {
							vaccinDlg.dismiss();
						}
					}
				});
				dateEdt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						datepicker.setVisibility(View.VISIBLE);
					}
				});
				closeCalBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Example: with today 10-03-2024 (currentMonth 2), picking 11-03-2024
						// gives dayFrom 11, monthFrom 2 and yearFrom 2024. Year and month match,
						// and 11 > 10, so the future-date toast is shown.
						dayFrom = dpDateFrom.getDayOfMonth();
						monthFrom = dpDateFrom.getMonth();
						String sDayFrom = twoDigitFormat.format(dayFrom);
						// monthFrom is zero-based, so 1 is added for display: index 2 becomes
						// "03".
						String sMonthFrom = twoDigitFormat.format(monthFrom+1);
						yearFrom = dpDateFrom.getYear();
						String actualDOB = prefsvacci.getChildDob();
						SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

						try {
							dobDate  = sdf.parse(actualDOB);
							// The day is not padded here; "5-03-2024" still parses with this
							// pattern.
							dpDate = sdf.parse(dayFrom+"-"+sMonthFrom+"-"+yearFrom);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						if (yearFrom > currentYear || (monthFrom > currentMonth && yearFrom == currentYear)
								|| (dayFrom > currentDay && yearFrom == currentYear && monthFrom == currentMonth)){
							Toast.makeText(context, "Oops! You have selected a future date!", Toast.LENGTH_LONG).show();
						}else if(dobDate.getTime()>dpDate.getTime()){
							myUtils.showToast("Please select date after the Date of birth");
						}else {
							dateEdt.setText(sDayFrom+"-"+sMonthFrom+"-"+yearFrom);
							datepicker.setVisibility(View.GONE);
							editFieldLnr.setVisibility(View.VISIBLE);
							hospitalEdt.requestFocus();
							// Cleared only after an accepted pick. After a rejected pick the
							// values stay, so reopening a dialog for an entry with no date shows
							// them again.
							dayFrom = 0;
							monthFrom =0;
							yearFrom = 0;
						}
					}
				});
				cancelCalBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						datepicker.setVisibility(View.GONE);
						editFieldLnr.setVisibility(View.VISIBLE);
						dayFrom = 0;
						monthFrom =0;
						yearFrom = 0;
					}
				});
				doneBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mydateformat = dateEdt.getText().toString().trim();
						vaccinName = vaccinNameEdt.getText().toString().trim();
						// validate reads this field, so the pattern must be compiled before that
						// call.
						pattern = Pattern.compile(DATE_PATTERN);
						boolean validDate = validate(mydateformat);
						// Checks run in order: name, then empty date, then calendar validity. An
						// invalid date also clears the field.
						if (vaccinName.isEmpty()) {
							ShowToast("Please enter Vaccin name");
						}
						else if(mydateformat.trim().length()==0){
							ShowToast("Please enter date");
						}
						else if (!validDate) {
							ShowToast("Please enter valid date.");
							dateEdt.setText("");
						}
						else {
							if (!myUtils.checkNetworkConnection()) {
								myUtils.showToast("No internet source found");
							} else {
								new UpdateVaccinAsync().execute();
							}
						}

					}
				});


			}
		});
		return vi;

	}
	public static Object getListView() {
		return null;
	}


	/**
	 * Returns true only when the whole string matches DATE_PATTERN and the day exists in that
	 * month and year. Example: "31-04-2021" is false; "29-2-2024" is true because 2024 is
	 * divisible by 4 and not by 100; "29-02-2023" is false.
	 */
	public boolean validate(String date) {
		boolean valid = false;

		matcher = pattern.matcher(date);

		if (matcher.matches()) {

			// matches() has already consumed the input, so the matcher is reset before find() runs
			// again and the groups are read.
			matcher.reset();

			if (matcher.find()) {

				String day = matcher.group(1);
				String month = matcher.group(2);
				int year = Integer.parseInt(matcher.group(3));

				// Months are compared as strings, with and without a leading zero, because the
				// pattern allows both forms.
				if (day.equals("31") &&
						(month.equals("4") || month.equals("6") || month.equals("9") ||
								month.equals("11") || month.equals("04") || month.equals("06") ||
								month.equals("09"))) {
					valid = false; // only 1,3,5,7,8,10,12 has 31 days
				} else if (month.equals("2") || month.equals("02")) {
					//leap year
					if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
						if (day.equals("30") || day.equals("31")) {
							valid = false;
						} else {
							valid = true;
						}
					} else {
						if (day.equals("29") || day.equals("30") || day.equals("31")) {
							valid = false;
						} else {
							valid = true;
						}
					}
				} else {
					valid = true;
				}
			}
		}
		return valid;
	}
	public void ShowToast(String toastMessage) {
		Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show();

	}

	/**
	 * Sends the dialog's edits to the web service off the main thread and applies the reply on it.
	 */
	private class UpdateVaccinAsync extends AsyncTask<String, Void, String> {

		ProgressDialog register_dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			register_dialog = new ProgressDialog(context);
			register_dialog.setMessage("Loading ... Please wait...");
			register_dialog.setCanceledOnTouchOutside(false);
			register_dialog.show();
			// A request that gets no answer must not be read as the last one's answer.
			the_string_response = Str_response = null;
		}

		@Override
		protected String doInBackground(String... params) {

			String hospitalName ,locationName;
			// An empty or whitespace-only hospital or location is sent as an empty string;
			// otherwise the text goes through Utils.CapitalizeFirstLetter.
			if (  hospitalEdt.getText().toString().trim().isEmpty()) {
				hospitalName = "";
			} else {
				hospitalName = myUtils.CapitalizeFirstLetter(hospitalEdt.getText().toString());
			}
			if (locationEdt.getText().toString().trim().length() == 0) {
				locationName = "";
			} else {
				locationName =  myUtils.CapitalizeFirstLetter(locationEdt.getText().toString());

			}
			String capVaccinName = myUtils.CapitalizeFirstLetter(vaccinName);

			// The body has the form {"functionName":"optionalVaccination","Parameter":{...}}, with
			// child and parent ids from Preferences and the entry's opvId.
			JSONObject mainJ	=	new JSONObject();
			JSONObject Parameter 	=	new JSONObject();

			try {
				Parameter.put("childId", prefsvacci.getChildActive());
				Parameter.put("parentId", prefsvacci.getParentId());
				Parameter.put("opvId", vaccinId);
				Parameter.put("vaccinationName", capVaccinName);
				Parameter.put("hospitalName", hospitalName);
				Parameter.put("vaccinationDate", mydateformat);
				Parameter.put("locationName",locationName);

				mainJ.put("Parameter",Parameter);
				mainJ.put("functionName","optionalVaccination");

			} catch (JSONException e) {
				e.printStackTrace();
			}
			ArrayList<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			// The whole JSON goes as one form field named Request, URL-encoded as UTF-8.
			nameValuePair.add(new BasicNameValuePair("Request",mainJ.toString()));
			System.out.println("mainJ "+mainJ);
			Log.e("mainJ ",""+mainJ);
			try{
				System.out.println("exec ");
				HttpClient httpclient = new DefaultHttpClient();

				// The endpoint comes from the path_ws string resource.
				HttpPost httppost = new HttpPost(context.getResources().getString(R.string.path_ws));

				httppost.setEntity(new UrlEncodedFormEntity(nameValuePair, "UTF-8"));
				HttpResponse response = httpclient.execute(httppost);
				the_string_response = myUtils.convertResponseToString(response);
				httpclient.getConnectionManager().shutdown();
				System.out.println("updateVaccin:"+the_string_response);
			}
			catch(NullPointerException e){System.out.println("Error in http connection "+e.toString());}
			catch(Exception e){e.printStackTrace();}
			return the_string_response;
		}

		@Override
		public void onPostExecute(String result){

			// This reads the field that doInBackground set. It stays null when no response string
			// was produced, and then the dialog stays open with a message.
			if(the_string_response != null) {


				// A body that is not JSON, or has no Response key, throws here and leaves
				// Str_response null.
				try {
					JSONObject jsonResponse = new JSONObject(the_string_response);
					Str_response = jsonResponse.getString("Response");
				} catch (JSONException e) {
					e.printStackTrace();

				}

				if(Str_response != null) {
					// Only "1", compared ignoring case, counts as success; any other value closes
					// the dialog with an error toast and no list reload.
					if(Str_response.equalsIgnoreCase("1"))
					{
						if (vaccinDlg.isShowing()) {
							vaccinDlg.dismiss();
						}
						// Leaves the list reload to the activity; this adapter does not change
						// vaccinList itself.
						context.callOpvListAsync();
					}
					else
					{
						myUtils.showToast("Network Problem, Unable to update details.");
						if (vaccinDlg.isShowing()) {
							vaccinDlg.dismiss();
						}
					}
				}

			}
			// Covers both no response string and a response without a readable Response value.
			if (Str_response == null)
				myUtils.showToast("Network Problem, Unable to update details.");
			if (register_dialog.isShowing()) {
				register_dialog.dismiss();
				register_dialog = null;
			}
			// Clears any pending picker date, so the next dialog opens from its entry's stored
			// date.
			dayFrom = 0;
			monthFrom =0;
			yearFrom = 0;
		}

	}
}
