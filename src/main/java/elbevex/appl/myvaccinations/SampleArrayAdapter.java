/*
 * Feeds a list of vaccination schedule rows to an Android list and lets the user record when each
 * vaccine was given. getView binds each row, groups rows under a header whenever the duration text
 * changes, and colours a status icon from the row's status and dates. Tapping the icon opens an
 * edit dialog whose views are held in shared fields. The dialog's date field opens an inline date
 * picker that checks the pick against today and the first row's date; the Done button runs
 * validate before UpdateVaccinAsync posts the record. The pending pick lives in dayFrom, monthFrom
 * and yearFrom and carries over between dialogs until it is reset.
 */
package elbevex.appl.myvaccinations;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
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

/**
 * Rows are kept in vaccinList in display order. Neighbouring rows are compared to decide headers,
 * so the order of the list decides the grouping.
 */
public class SampleArrayAdapter extends BaseAdapter {
    int curHr, curMin;
    private String sTimeHr, sTimeMin;

    Dialog dialog;
    /**
     * Replaced on every status-icon tap. The button, edit-text and picker fields then point at the
     * newest dialog, and UpdateVaccinAsync reads its input from them.
     */
    Dialog vaccinDlg;
    Button doneBtn, vaccinCancelBtn;
    TextView actualDateTv, vaccinDateTv, durationTitle, vaccinNameTv, title;
    TextView vaccinTitleTv, vaccinSubTitleTv, dateTakenTv;
    EditText dateEdt, hospitalEdt, locationEdt;
    DatePicker dpDateFrom, dpDateTo;
    TimePicker tp, tpTime;
    LinearLayout ll1,lnreditVaccin, datepicker;
    TextView closeCalBtn, cancelCalBtn;

    /**
     * Accepts day 1 to 31 and month 1 to 12, each with an optional leading zero, and a four-digit
     * year from 1900 to 2099, joined by hyphens. Group 1 is the day, group 2 the month and group 3
     * the year, which validate relies on. Combinations such as day 30 in month 2 still match and
     * are filtered out in validate.
     */
    private static final String DATE_PATTERN =
            "(0?[1-9]|[12][0-9]|3[01])-(0?[1-9]|1[012])-((19|20)\\d\\d)";

    /**
     * Compiled by the Done handler just before validate is called; validate needs it to be set
     * first.
     */
    private Pattern pattern;
    private Matcher matcher;

    Preferences prefsvacci;
    Utils myUtils;
    List<VaccinScheduleObj> vaccinList;
    ImageView img_status;
    /**
     * Scheduled date of the first row, treated as the child's date of birth both when stored in
     * preferences and when checking picked dates.
     */
    String actualDOB;
    VaccinationSchedule context;
    Date dobDate;
    View dividerList ;
    private DecimalFormat twoDigitFormat;
    String mydateformat;
    /**
     * vaccinId is the ID of the row whose dialog was opened last, and it is the ID sent by
     * UpdateVaccinAsync. Str_response holds the Response value parsed from the server reply.
     */
    String vaccinId,Str_response;
    String previoustops = "";
    LayoutInflater inflater;
    String the_string_response;
    /**
     * Last date confirmed in the picker; a day of zero means no pick is pending. monthFrom is
     * zero-based, as DatePicker reports it.
     */
    int yearFrom = 0, monthFrom = 0, dayFrom = 0;
    /**
     * Read once when the adapter is built, so "today" in the future-date check is the day of
     * construction, not the day the picker is used.
     */
    final Calendar calender = Calendar.getInstance();
    int currentYear = calender.get(Calendar.YEAR);
    int currentMonth = calender.get(Calendar.MONTH);
    int currentDay = calender.get(Calendar.DAY_OF_MONTH);
    Date dpDate;


    /**
     * Resolves the preferences, utilities and inflater once for all rows, then prints each row's
     * ID, name and date to standard output. The list is kept by reference, so later changes to it
     * show up in getCount and getView.
     */
    public SampleArrayAdapter(VaccinationSchedule context, int textViewResourceId,
                              List<VaccinScheduleObj> objects) {
        this.vaccinList = objects;
        this.context = context;
        prefsvacci = Preferences.getInstance(context);
        myUtils = new Utils(context);
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (int i = 0; i < vaccinList.size(); i++) {
            System.out.println(" ID "+vaccinList.get(i).getVaccin_ID());
            System.out.println(" Name "+vaccinList.get(i).getVaccin_name());
            System.out.println(" Area "+vaccinList.get(i).getVaccin_date());
        }


    }
    @Override
    public int getCount() {
        return vaccinList.size();
    }

    @Override
    public Object getItem(int position) {
        return vaccinList.get(position);
    }

    /**
     * Row IDs are just positions, so a row's ID changes if rows before it are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView when given and looks up every child view again on each call. Visibility,
     * text and colour are set here for each row so that a recycled view does not keep the previous
     * row's state.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;


        if (convertView == null) {
            vi = inflater.inflate(R.layout.list_model_view, null);


        }

        vaccinNameTv = (TextView) vi.findViewById(R.id.sub_title);
        durationTitle = (TextView) vi.findViewById(R.id.main_title);
        ll1 = (LinearLayout) vi.findViewById(R.id.ll1);
        vaccinDateTv = (TextView) vi.findViewById(R.id.second_sub_title);
        title = (TextView) vi.findViewById(R.id.sub_title);
        actualDateTv = (TextView) vi.findViewById(R.id.dateTaken);
        // The font is loaded from assets on every call.
        Typeface face = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        actualDateTv.setTypeface(face);
        vaccinDateTv.setTypeface(face);
        actualDateTv.setTextAppearance(context, android.R.style.TextAppearance_DeviceDefault_Small);
        vaccinDateTv.setTextAppearance(context,android.R.style.TextAppearance_DeviceDefault_Small);

        img_status = (ImageView) vi.findViewById(R.id.image_view_status);
        // The position is stored in the icon's tag and read back by the click listener, so a
        // recycled view opens the dialog for the row it currently shows.
        vi.setTag(position);
        img_status.setTag(position);
        // previousDuration stays empty for the first row, so row 0 gets a header unless its own
        // duration is empty.
        String previousDuration = "";
        if (position != 0) {
            previousDuration = vaccinList.get(position - 1)
                    .getVaccin_duration();
        }

        final String currentDuration = vaccinList.get(position)
                .getVaccin_duration();

        vaccinNameTv.setText(vaccinList.get(position).getVaccin_name());
        vaccinDateTv.setText(vaccinList.get(position).getVaccin_date());

        // A header (ll1 and durationTitle) appears only where the duration differs, ignoring case,
        // from the row above. For durations A, A, B the header shows on rows 0 and 2.
        if (currentDuration.equalsIgnoreCase(previousDuration)) {
            durationTitle.setText("");
            durationTitle.setVisibility(View.GONE);
            ll1.setVisibility(View.GONE);

        } else {
            // When row 0 takes the header branch, its scheduled date is saved as the child's date
            // of birth each time it is bound.
            if (position == 0) {
                actualDOB = vaccinList.get(position).getVaccin_date();
                prefsvacci.putChildDob(actualDOB);
            }
            ll1.setVisibility(View.VISIBLE);
            durationTitle.setVisibility(View.VISIBLE);
            durationTitle.setText(vaccinList.get(position).getVaccin_duration());
            title.setVisibility(View.VISIBLE);
            vaccinDateTv.setVisibility(View.VISIBLE);
        }


        String vacciActualDate = vaccinList.get(position).getActualDate();
        // Row dates are dd-MM-yyyy strings. A row date that fails to parse leaves rowDate null.
        SimpleDateFormat checksdf = new SimpleDateFormat("dd-MM-yyyy");
        Calendar checkCal = Calendar.getInstance();
        Date checktimemilli = checkCal.getTime();
        Date rowDate = null, actualDateTaken = null;
        try {
            rowDate = checksdf.parse(vaccinList.get(position).getVaccin_date());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Status "1" means given and shows the green icon. The actual date is shown in red when it
        // is later than the scheduled date, and in green when it falls on or before it.
        if (vaccinList.get(position).getVaccin_status().equalsIgnoreCase("1")) {
            img_status.setImageResource(R.drawable.ic_green);
            if (vacciActualDate != "" && !vacciActualDate.isEmpty()) {
                actualDateTv.setVisibility(View.VISIBLE);
                actualDateTv.setText(vacciActualDate);
                try {
                    actualDateTaken = checksdf.parse(vaccinList.get(position).getActualDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (rowDate.getTime() < actualDateTaken.getTime()) {
                    actualDateTv.setTextColor(context.getResources().getColor(R.color.red_color));
                }
                else {
                    actualDateTv.setTextColor(context.getResources().getColor(R.color.green_color));
                }
            } else {
                actualDateTv.setVisibility(View.INVISIBLE);
            }

        } else {
            // The difference is in milliseconds, so the orange icon is chosen when the scheduled
            // date is no more than 16 ms after now, in effect when the vaccine is due or overdue.
            // Later dates get disable_check.
            if ((rowDate.getTime() - checktimemilli.getTime()) < 16) {
                img_status.setImageResource(R.drawable.ic_orange);
            } else {
                img_status.setImageResource(R.drawable.disable_check);
            }
            actualDateTv.setVisibility(View.INVISIBLE);
        }
        // Each tap builds a new dialog and reassigns the shared dialog fields, so any code that
        // reads them afterwards sees this row's dialog.
        img_status.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                int myPosition = (Integer) view.getTag();
                vaccinId = vaccinList.get(myPosition)
                        .getVaccin_ID();
                vaccinDlg = new Dialog(context);
                LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View vaccindlg = vi.inflate(R.layout.vaccindetails_dlg, null, false);
                vaccinDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                vaccinDlg.setContentView(vaccindlg);
                WindowManager.LayoutParams WMLP = vaccinDlg.getWindow().getAttributes();
                // Clearing FLAG_DIM_BEHIND keeps the list behind the dialog undimmed. Outside taps
                // do not close the dialog, so only Cancel or a server reply dismisses it.
                WMLP.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                vaccinDlg.getWindow().setAttributes(WMLP);
                vaccinDlg.setCanceledOnTouchOutside(false);
                vaccinDlg.show();

                doneBtn = (Button) vaccinDlg.findViewById(R.id.vaccinDoneBtn);
                vaccinCancelBtn = (Button) vaccinDlg.findViewById(R.id.vaccinCancelBtn);
                dateEdt = (EditText) vaccinDlg.findViewById(R.id.vaccinDateEdt);
                hospitalEdt = (EditText) vaccinDlg.findViewById(R.id.vaccinHospitalEdt);
                locationEdt = (EditText) vaccinDlg.findViewById(R.id.vaccinLocationEdt);
                vaccinTitleTv = (TextView) vaccinDlg.findViewById(R.id.vaccinTitleTv);
                vaccinSubTitleTv = (TextView) vaccinDlg.findViewById(R.id.vaccinSubTitleTv);
                datepicker = (LinearLayout) vaccinDlg.findViewById(R.id.datePicker);
                lnreditVaccin = (LinearLayout) vaccinDlg.findViewById(R.id.lnreditVaccin);
                closeCalBtn = (TextView) vaccinDlg.findViewById(R.id.closeCalBtn);
                cancelCalBtn = (TextView) vaccinDlg.findViewById(R.id.cancelCalBtn);
                dpDateFrom = (DatePicker) vaccinDlg.findViewById(R.id.dpDateFrom);

                String restActualDate = vaccinList.get(myPosition).getActualDate();


                dateEdt.setText(restActualDate);
                hospitalEdt.setText(vaccinList.get(myPosition).getHospitalName());
                locationEdt.setText(vaccinList.get(myPosition).getPlaceTaken());
                vaccinTitleTv.setText(vaccinList.get(myPosition).getVaccin_duration());
                vaccinSubTitleTv.setText(vaccinList.get(myPosition).getVaccin_name());


                twoDigitFormat = new DecimalFormat("00");
                SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy");
                Calendar myCal = Calendar.getInstance();
                Date restoreDate = null;
                // With no saved actual date, the picker is set to the last confirmed pick if one
                // is pending; otherwise it keeps its default.
                if (restActualDate.isEmpty() && restActualDate.equals("")
                        ) {
                    if (dayFrom != 0) {
                        dpDateFrom.updateDate(yearFrom, monthFrom,
                                dayFrom);
                    }

                } else {
                    // With a saved date, the picker starts on it unless a pick is pending. An
                    // unparseable saved date leaves the picker as it is.
                    try {
                        restoreDate = sdf2.parse(restActualDate);
                        myCal.setTime(restoreDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (dayFrom == 0 && restoreDate!= null) {
                        dpDateFrom.updateDate(myCal.get(Calendar.YEAR), myCal.get(Calendar.MONTH)
                                , myCal.get(Calendar.DAY_OF_MONTH));
                    }
                }


                vaccinCancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (vaccinDlg.isShowing()) {
                            vaccinDlg.dismiss();
                        }

                    }
                });

                // Tapping the date field swaps the form (lnreditVaccin) for the inline picker
                // panel; closeCalBtn or cancelCalBtn swaps them back.
                dateEdt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        datepicker.setVisibility(View.VISIBLE);
                        lnreditVaccin.setVisibility(View.GONE);
                    }
                });
                closeCalBtn.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view) {
                        // The month is shown one-based with two digits. For example, picker day 5
                        // and month index 2 give "05-03-" followed by the year. For parsing, the
                        // day is used without padding, which the dd pattern accepts.
                        dayFrom = dpDateFrom.getDayOfMonth();
                        monthFrom = dpDateFrom.getMonth();
                        yearFrom = dpDateFrom.getYear();
                        String sDayFrom, sMonthFrom;
                        sDayFrom = twoDigitFormat.format(dayFrom);
                        sMonthFrom = twoDigitFormat.format(monthFrom + 1);
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                        // The lower limit is row 0's scheduled date, the same value stored as the
                        // date of birth.
                        actualDOB = vaccinList.get(0).getVaccin_date();
                        try {
                            dobDate = sdf.parse(actualDOB);
                            dpDate = sdf.parse(dayFrom + "-" + sMonthFrom + "-" + yearFrom);


                        } catch (ParseException e) {
                            e.printStackTrace();
                        }


                        // reject dates later than today
                        if ((yearFrom <= currentYear) &&
                                (monthFrom <= currentMonth ||
                                        !(yearFrom == currentYear)) &&
                                (dayFrom <= currentDay ||
                                        !((yearFrom == currentYear) && (monthFrom == currentMonth))))
                        {

                            // A date equal to the date of birth is accepted. Only earlier dates
                            // are refused, and they keep the picker open.
                            if (dobDate.getTime() > dpDate.getTime()) {

                                myUtils.showToast("Please select date after the Date of birth");

                            } else {
                                dateEdt.setText(sDayFrom + "-" + sMonthFrom + "-"
                                        + yearFrom);
                                datepicker.setVisibility(View.GONE);
                                lnreditVaccin.setVisibility(View.VISIBLE);
                                hospitalEdt.requestFocus();
                                //to prevent problem when opening same Dialog Box next time
                                dayFrom = 0;
                                monthFrom = 0;
                                yearFrom = 0;
                            }

                        } else {
                            // Reached when the year is later than today's, when the month is later
                            // within the current year, or when the day is later within the current
                            // month. For example, any day of an earlier month in the current year
                            // passes.
                            Toast.makeText(context, "Oops! You have selected a future date!",
                                    Toast.LENGTH_LONG).show();

                        }
                    }
                });
                // Cancelling the picker discards the pending pick, so the next dialog starts from
                // the row's saved date or from the picker's default.
                cancelCalBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        datepicker.setVisibility(View.GONE);
                        lnreditVaccin.setVisibility(View.VISIBLE);
                        dayFrom = 0;
                        monthFrom = 0;
                        yearFrom = 0;
                    }
                });
                doneBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The date sent is whatever the field holds at this moment, not the
                        // pending picker values.
                        mydateformat = dateEdt.getText().toString().trim();

                        pattern = Pattern.compile(DATE_PATTERN);
                        boolean dateFlag = validate(mydateformat);
                        // An empty field gets its own message. validate would also return false
                        // for it, because the pattern does not match an empty string.
                        if (mydateformat.trim().length() == 0) {
                            ShowToast("Please enter date");
                        } else if (!dateFlag) {
                            ShowToast("Please enter valid date.");
                            dateEdt.setText("");
                        } else {
                            if (!myUtils.checkNetworkConnection()) {
                                myUtils.showToast("No internet source found");
                            } else {
                                // A new task is started on each valid tap, and the network check
                                // is the only other gate.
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
     * Uses the regex for the shape, then rejects day 31 in months 4, 6, 9 and 11 and days past
     * February's length. For example, day 31 with month "4" or "04" gives false, and day 29 in
     * month 2 passes only in a leap year. matches() consumes the matcher, so reset() is needed
     * before find() can read the groups again.
     */
    public boolean validate(final String date){

        boolean dateCheck = false;
        matcher = pattern.matcher(date);

        if(matcher.matches()){

            matcher.reset();

            if(matcher.find()){

                String day = matcher.group(1);
                String month = matcher.group(2);
                int year = Integer.parseInt(matcher.group(3));

                if (day.equals("31") &&
                        (month.equals("4") || month .equals("6")
                                || month.equals("9") ||
                                month.equals("11") || month.equals("04") ||month.equals("06")
                                || month.equals("09"))) {
                    dateCheck = false; // only 1,3,5,7,8,10,12 has 31 days
                } else if (month.equals("2") || month.equals("02")) {
                    //leap year
                    if((year % 4 == 0 && year % 100 != 0) || year % 400 == 0){
                        // Leap years allow February 29. For example, 2000 and 1904 pass, and 1900
                        // does not.
                        if(day.equals("30") || day.equals("31")){
                            dateCheck = false;
                        }else{
                            dateCheck = true;
                        }
                    }else{
                        if(day.equals("29")||day.equals("30")||day.equals("31")){
                            dateCheck = false;
                        }else{
                            dateCheck = true;
                        }
                    }
                }else{
                    dateCheck = true;
                }
            } else{
                dateCheck = false;
            }}
        return dateCheck;
    }

    /**
     * Short toast using the adapter's context, used by the Done checks; the other paths use
     * myUtils.showToast.
     */
    public void ShowToast(final String toastMessage) {

        Toast.makeText(context, toastMessage,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends the edited vaccination to the server, and refreshes the screen on success. It reads
     * the dialog fields and vaccinId from the adapter, so it uses whichever dialog was opened
     * last.
     */
    private class UpdateVaccinAsync extends AsyncTask<String, Void, String> {

        /**
         * Shown from onPreExecute until the end of onPostExecute, whatever the outcome.
         */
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

            // Blank names are sent as empty strings. Non-blank ones go through
            // CapitalizeFirstLetter without being trimmed.
            String hospitalName, locationName;

            if (hospitalEdt.getText().toString().trim().isEmpty()) {
                hospitalName = "";
            } else {
                hospitalName=  myUtils.CapitalizeFirstLetter(hospitalEdt.getText().toString());
            }
            if (locationEdt.getText().toString().trim().length() == 0) {
                locationName = "";
            } else {
                locationName = myUtils.CapitalizeFirstLetter(locationEdt.getText().toString());
            }

            // The request body has the form {"Parameter": {fields}, "functionName":
            // "updateChildInfoStatus"}, and filePath is always sent empty.
            JSONObject mainJ = new JSONObject();
            JSONObject myJson = new JSONObject();
            try {

                myJson.put("childId", prefsvacci.getChildActive());
                myJson.put("parentId", prefsvacci.getParentId());
                myJson.put("vaccitionId", vaccinId);
                myJson.put("hospitalName", hospitalName);
                myJson.put("vaccinationDate", mydateformat);
                myJson.put("locationName", locationName);
                myJson.put("filePath","");

                mainJ.put("Parameter",myJson);
                mainJ.put("functionName","updateChildInfoStatus");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The JSON travels as one form field named Request, URL-encoded as UTF-8 and posted to
            // the address in the path_ws string resource.
            ArrayList<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
            nameValuePair.add(new BasicNameValuePair("Request",mainJ.toString()));
            System.out.println("mainJ "+mainJ);
            try{
                System.out.println("exec ");
                HttpClient httpclient = new DefaultHttpClient();
                // Creating HTTP Post
                HttpPost httppost = new HttpPost(context.getResources().getString(R.string.path_ws));
                // Url Encoding the POST parameters
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePair, "UTF-8"));
                // Making HTTP Request
                HttpResponse response = httpclient.execute(httppost);
                the_string_response = myUtils.convertResponseToString(response);
                // The connection manager is shut down only after the response has been read; an
                // exception skips this step.
                httpclient.getConnectionManager().shutdown();
                System.out.println("updateVaccin:" + the_string_response);

            }
            catch (NullPointerException e)
            {
                // Any failure leaves the_string_response null, because onPreExecute cleared it,
                // and onPostExecute treats that as no answer.
                System.out.println("Error in http connection "+e.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // onPostExecute receives this value but reads the_string_response, which holds the
            // same string.
            return the_string_response;

        }
        /**
         * On Response "1" the dialog closes and callAsyncVaccine is called on the owning
         * VaccinationSchedule. Any other value shows a toast and closes the dialog. An unparseable
         * reply or a missing Response key leaves Str_response null, so the toast below is shown
         * and the dialog stays open.
         */
        @Override
        public void onPostExecute(String result) {

            // If no response text is set, a message is shown and the edit dialog stays open.
            if(the_string_response != null){
                try {
                    // getString throws when the Response key is absent. The exception is caught
                    // and leaves Str_response null.
                    JSONObject jsonResponse = new JSONObject(the_string_response);
                    Str_response = jsonResponse.getString("Response");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                if(Str_response!= null) {
                    if (Str_response.equalsIgnoreCase("1")) {
                        if (vaccinDlg.isShowing()) {
                            vaccinDlg.dismiss();
                        }
                        context.callAsyncVaccine();

                    } else {
                        myUtils.showToast("Network Problem, Unable to update details.");
                        if (vaccinDlg.isShowing()) {
                            vaccinDlg.dismiss();
                        }
                    }
                }
            }
            // Together with the branch above, this means every failed update shows exactly one
            // toast, and a successful update shows none.
            if (Str_response == null)
                myUtils.showToast("Network Problem, Unable to update details.");
            // The progress dialog is closed on every path, success or failure.
            if (register_dialog.isShowing()) {
                register_dialog.dismiss();
                register_dialog = null;
            }

        }
    }
}
