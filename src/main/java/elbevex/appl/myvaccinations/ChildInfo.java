/*
 * Adds, edits or shows one child's birth details: name, date, time and place of birth, hospital
 * and birth certificate. onResume picks the mode from the launching intent: with no "childTab"
 * extra the screen adds a child, and with one the "Editable" extra chooses read-only or edit. For
 * an existing child, onResume runs getChildInfo, which fills the fields from the web service. Date
 * and time come from picker dialogs that write formatted text into the fields, while the hour and
 * minute are also kept in timeHr and timeMin for sending. Submit runs validateForm and then
 * ChildInfoFunction, which posts the form and moves to VaccinationSchedule on a "1" answer.
 */
package elbevex.appl.myvaccinations;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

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
 * Extends FragmentActivity so onPostResume can place the Navigation fragment into linearNavigaton
 * through the support FragmentManager.
 */
public class ChildInfo extends FragmentActivity {

    /**
     * Filled by ButterKnife.inject in onCreate; every listener and task below reads these views,
     * so none may run before that call.
     */
    @InjectView(R.id.etChildName)
    EditText etChildName;
    @InjectView(R.id.etDOB)
    EditText etDOB;
    @InjectView(R.id.etTimeOfBirth)
    EditText etTimeOfBirth;
    @InjectView(R.id.etPlaceOfBirth)
    EditText etPlaceOfBirth;
    @InjectView(R.id.etHospitalName)
    EditText etHospitalName;
    @InjectView(R.id.etBirthCertificate)
    EditText etBirthCertificate;
    @InjectView(R.id.btnChildInfoSubmit)
    Button btnChildInfoSubmit;

    Preferences preference;

    /**
     * Starts from the stored child count. Add mode sends this count plus one, and writes it
     * back to preferences only when the server answers "1".
     */
    int childId = 0;

    /**
     * Refreshed on each submit tap; onCreate and onResume check the network separately through
     * myUtils.
     */
    Boolean hasnetworkconnection;
    /**
     * Raw reply text and its ResponseMsg value, shared by ChildInfoFunction and getChildInfo; each
     * task nulls both in onPreExecute and sets them in doInBackground, so onPostExecute can tell a
     * missing answer from an older one.
     */
    String the_string_response;
    InputStream inputStream;

    /**
     * Mode flag: the default "0" means adding a new child, "false" (from the "Editable" extra)
     * makes the screen read-only and stops both picker dialogs, and any other value edits the
     * child named by childTabNumber.
     */
    String editable = "0";
    /**
     * Set only when a check in validateForm fails; after a passing check it still holds the last
     * failure text, or null.
     */
    String error_msg;
    Boolean formvalid = false;

    TextView tvHeading;
    LinearLayout navigate, ivBack, home;
    RelativeLayout topbar;

    /**
     * Child number from the "childTab" extra; "0" means no existing child, so nothing is fetched.
     */
    String childTabNumber = "0";

    LinearLayout linearNavigaton;
    LinearLayout hideViewll;
    private String sTimeHr,sTimeMin;

    int edit_length = 2;
    /**
     * Pads to at least two digits, e.g. 7 becomes "07", for the day and month in the DOB text.
     */
    private DecimalFormat twoDigitFormat;
    /**
     * Date chosen in the DOB dialog, with monthFrom 0-based as DatePicker gives it; dayFrom of 0
     * means no pending choice, and both confirming and cancelling set all three back to 0, so the
     * next opening restores from the field text.
     */
    int yearFrom = 0;
    int monthFrom = 0;
    int dayFrom = 0;
    int yearTo, monthTo, dayTo;


    /**
     * Birth time in 24-hour form; the submitted TOB is built from these two values, not from the
     * field text, and getChildInfo sets them from the server's value.
     */
    int timeMin = 0;
    int timeHr = 0;


    /**
     * Read once when the activity object is built, so currentYear, currentMonth and currentDay
     * hold that day's values (currentMonth 0-based like DatePicker); the future-date check in the
     * DOB dialog compares against them.
     */
    final Calendar calender = Calendar.getInstance();

    int currentYear = calender.get(Calendar.YEAR);
    int currentMonth = calender.get(Calendar.MONTH);
    int currentDay = calender.get(Calendar.DAY_OF_MONTH);
    int curHr = 0, curMin = 0;



    /**
     * Holds whichever picker dialog was opened last; the button listeners read this field when
     * clicked.
     */
    Dialog dialog;
    DatePicker dpDateFrom, dpDateTo;
    TimePicker tpTime,tp;
    static final int PICK_REQUEST = 1;

    Utils myUtils;

    String childName;
    String DOB, POB, TOB, hospitalName;
    String Str_response;


    Calendar sCalendar;

    /**
     * Unpadded "H:M" text built on submit from timeHr and timeMin, e.g. 9 and 5 give "9:5", and
     * sent as TOB.
     */
    String time = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_info);
        // Must come before any use of the injected fields, including the hints set below.
        ButterKnife.inject(this);


        preference = Preferences.getInstance(this);

        myUtils = new Utils(this);

        // The stored count is kept as a string; Integer.valueOf throws NumberFormatException if it
        // is not a whole number.
        childId = Integer.valueOf(preference.getChildCount());

        Log.d("checkRR", "childCount" + String.valueOf(childId));

        navigate = (LinearLayout) findViewById(R.id.navigation);
        ivBack = (LinearLayout) findViewById(R.id.ivBack);
        home = (LinearLayout) findViewById(R.id.home);
        tvHeading = (TextView) findViewById(R.id.tvHeading);
        linearNavigaton = (LinearLayout) findViewById(R.id.linearNavigaton);
        hideViewll = (LinearLayout) findViewById(R.id.hideViewll);
        topbar = (RelativeLayout) findViewById(R.id.topbar);

        // Wrapping each hint in <small> through Html.fromHtml shows it in smaller text; the 4 - 20
        // range in the name hint matches the check in validateForm.
        etChildName.setHint(Html.fromHtml("<small>" + "Child's Name (4 - 20 characters)" + "</small>"));
        etDOB.setHint(Html.fromHtml("<small>" + "Date of Birth:  DD-MM-YYYY" + "</small>"));
        etHospitalName.setHint(Html.fromHtml("<small>" + "Hospital Name" + "</small>"));
        etTimeOfBirth.setHint(Html.fromHtml("<small>" + "Time of Birth: HH:MM" + "</small>"));
        etPlaceOfBirth.setHint(Html.fromHtml("<small>" + "Place of Birth" + "</small>"));
        etBirthCertificate.setHint(Html.fromHtml("<small>" + "Birth certificate" + "</small>"));


        twoDigitFormat = new DecimalFormat("00");
        // Home and back both start VaccinationSchedule on top of this activity without finishing
        // it.
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent new_intent = new Intent(ChildInfo.this, VaccinationSchedule.class);
                startActivity(new_intent);
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent new_intent = new Intent(ChildInfo.this, VaccinationSchedule.class);
                startActivity(new_intent);
            }
        });


        etTimeOfBirth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v
            ) {
                // In read-only mode ("false") the tap opens no dialog, so the shown time cannot
                // change.
                if (!editable.equals("false")) {
                    dialog = new Dialog(ChildInfo.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.time_dialog);
                    dialog.getWindow().setTitle("Set time");


                    WindowManager.LayoutParams WMLP = dialog.getWindow().getAttributes();
                    // Clearing FLAG_DIM_BEHIND leaves the screen behind the dialog undimmed.
                    WMLP.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                    dialog.getWindow().setAttributes(WMLP);

                    dialog.show();

                    TextView closeTimeButton = (TextView) dialog.findViewById(R.id.closetTimeButton);
                    TextView cancelTimeButton = (TextView) dialog.findViewById(R.id.cancelTimeButton);

                    tp = (TimePicker) dialog.findViewById(R.id.tpSelect);
                    // Blocking descendant focus keeps the keyboard from opening on the picker's
                    // number fields, so the time is set with the spinners.
                    tp.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);


                    String lastTp = etTimeOfBirth.getText().toString();

                    // The field shows 12-hour text such as "02:05 PM"; parsing it back gives the
                    // picker its start value. On an empty or unreadable field the ParseException
                    // is only printed, and timeHr and timeMin keep their last values.
                    SimpleDateFormat mSDF = new SimpleDateFormat("hh:mm a");
                    try {
                        Date lastDate = mSDF.parse(lastTp);
                        timeHr = lastDate.getHours();
                        timeMin = lastDate.getMinutes();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // An hour of 0 leaves the picker at its default, so a time in the midnight
                    // hour, such as "12:30 AM", is not restored into it.
                    if (timeHr != 0) {
                        tp.setCurrentHour(timeHr);
                        tp.setCurrentMinute(timeMin);
                    }


                    closeTimeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tp = (TimePicker) dialog.findViewById(R.id.tpSelect);

                            Calendar mCalendar = Calendar.getInstance();

                            curHr = calender.get(Calendar.HOUR_OF_DAY);
                            curMin = calender.get(Calendar.MINUTE);


                            // The picker reports 24-hour values: 14 and 5 become "02:05 PM" in the
                            // field through mSDF, while timeHr and timeMin keep 14 and 5 for
                            // submit.
                            timeHr = tp.getCurrentHour();
                            timeMin = tp.getCurrentMinute();

                            Log.e("maintime", "time fff" + timeHr + ":" + timeMin);

                            mCalendar.set(Calendar.HOUR_OF_DAY, timeHr);
                            mCalendar.set(Calendar.MINUTE, timeMin);
                            String time = mSDF.format(mCalendar.getTime());


                            sTimeMin = twoDigitFormat.format(timeMin);
                            sTimeHr = twoDigitFormat.format(timeHr);


                            // Each branch of this date and hour check ends the same way: the
                            // formatted time goes into the field and the dialog closes.
                            if ((currentDay == dayFrom)
                                    && (currentMonth == monthFrom)
                                    && (currentYear == yearFrom)) {
                                if ((timeHr <= curHr) && (timeMin < curMin || timeHr != curHr)) {
                                    etTimeOfBirth.setText(time);
                                    dialog.cancel();
                                } else {
                                    etTimeOfBirth.setText(time);
                                    dialog.cancel();
                                }
                            } else {
                                etTimeOfBirth.setText(time);
                                dialog.cancel();
                            }


                        }
                    });

                    cancelTimeButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ChildInfo.this.dialog.cancel();
                        }
                    });
                }
            }
        });


        etDOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!editable.equals("false")) {
                    // The trimmed text is the fallback start value for the picker when no choice
                    // is pending.
                    String restActualDate = etDOB.getText().toString().trim();
                    dialog = new Dialog(ChildInfo.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.cal_dialog);
                    WindowManager.LayoutParams WMLP = dialog.getWindow().getAttributes();
                    WMLP.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                    dialog.getWindow().setAttributes(WMLP);
                    dialog.show();

                    TextView closeCallButton = (TextView) dialog.findViewById(R.id.childcloseCalBtn);
                    TextView cancelCalBtn = (TextView) dialog.findViewById(R.id.childcancelCalBtn);
                    dpDateFrom = (DatePicker) dialog.findViewById(R.id.childdpDateFrom);

                    long mTimeInMillis = calender.getTimeInMillis();

                    SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy");

                    Date restoreDate = null;
                    Calendar myCal = Calendar.getInstance();
                    // With an empty field the picker starts at a pending dayFrom choice if one
                    // exists, and otherwise at its own default date.
                    if (restActualDate.isEmpty() && restActualDate.equals("")) {
                        if (dayFrom != 0)
                            dpDateFrom.updateDate(yearFrom, monthFrom, dayFrom);
                    } else {
                        try {
                            // The field holds "dd-MM-yyyy"; a parse failure is printed and leaves
                            // restoreDate null, so the picker keeps its default.
                            restoreDate = sdf2.parse(restActualDate);
                            myCal.setTime(restoreDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if ((dayFrom == 0) && (restoreDate != null))
                            dpDateFrom.updateDate(myCal.get(Calendar.YEAR), myCal.get(Calendar.MONTH), myCal.get(Calendar.DAY_OF_MONTH));
                    }


                    closeCallButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // DatePicker months are 0-based, so one is added for display; e.g. day
                            // 3 of month index 0 shows as "03-01-" followed by the year.
                            dayFrom = dpDateFrom.getDayOfMonth();
                            monthFrom = dpDateFrom.getMonth();
                            String sDayFrom = twoDigitFormat.format(dayFrom);
                            String sMonthFrom = twoDigitFormat.format(monthFrom + 1);
                            yearFrom = dpDateFrom.getYear();

                            // Rejects dates after today: a later year fails the first test, a
                            // later month in this year the second, and a later day in this month
                            // the third. E.g. if today is day 10 of month index 4, picking day 12
                            // of month index 4 this year fails only the third test, so the toast
                            // shows and the dialog stays open.
                            if ((yearFrom <= currentYear) && ((monthFrom <= currentMonth) || yearFrom != currentYear)
                                    && ((dayFrom <= currentDay) || yearFrom != currentYear || monthFrom != currentMonth)) {

                                etDOB.setText(sDayFrom + "-" + sMonthFrom + "-" + yearFrom);
                                // Reset to 0 so the next opening restores the picker from the
                                // field text instead.
                                dayFrom = 0;
                                monthFrom = 0;
                                yearFrom = 0;
                                dialog.cancel();
                            } else {
                                Toast.makeText(ChildInfo.this, "Oops! You have selected a future date!", Toast.LENGTH_LONG).show();
                            }

                        }
                    });

                    cancelCalBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancelling drops the pending choice; the field keeps its earlier
                            // text.
                            dayFrom = 0;
                            monthFrom = 0;
                            yearFrom = 0;
                            dialog.cancel();
                        }
                    });

                }
            }
        });


        navigate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu panel and the overlay hideViewll are shown or hidden together.
                if (linearNavigaton.getVisibility() == View.GONE) {
                    linearNavigaton.setVisibility(View.VISIBLE);
                    hideViewll.setVisibility(View.VISIBLE);
                } else if (linearNavigaton.getVisibility() == View.VISIBLE) {
                    linearNavigaton.setVisibility(View.GONE);
                    hideViewll.setVisibility(View.GONE);

                }
            }
        });

        // Touching the overlay or the top bar closes an open panel; returning false lets the touch
        // go on to the view's other handling.
        hideViewll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (linearNavigaton.getVisibility() == View.VISIBLE) {
                    linearNavigaton.setVisibility(View.GONE);
                    hideViewll.setVisibility(View.GONE);

                }
                return false;
            }
        });

        topbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (linearNavigaton.getVisibility() == View.VISIBLE) {
                    linearNavigaton.setVisibility(View.GONE);
                    hideViewll.setVisibility(View.GONE);

                }
                return false;
            }
        });

        btnChildInfoSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hasnetworkconnection = myUtils.checkNetworkConnection();

                time = timeHr + ":" + timeMin;


                Log.e("maintime", "time fff" + timeHr + ":" + timeMin + " == " + time);

                // validateForm is called a second time below only to get the error text; that call
                // sets the same message again.
                validateForm();
                if (formvalid) {

                    // Without a network connection a valid form is not sent, only reported with a
                    // toast.
                    if (hasnetworkconnection)

                        new ChildInfoFunction().execute();
                    else

                        Toast.makeText(ChildInfo.this, "No Internet source found", Toast.LENGTH_SHORT).show();


                } else {
                    Toast.makeText(ChildInfo.this, validateForm(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        if (!myUtils.checkNetworkConnection())
            myUtils.showToast("No internet source found");


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_child_info, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Checks run in order and stop at the first failure, so only one message is given: an empty
     * name, a trimmed name outside 4 - 20 characters (e.g. "Ann" with 3 fails), an empty date,
     * then an empty time. Place, hospital and certificate are not checked. formvalid is reset
     * first so an earlier true cannot carry over.
     */
    public String validateForm() {
        formvalid = false;
        if (etChildName.getText().toString().trim().length() == 0) {
            error_msg = "Please enter child name";

        } else if (etChildName.getText().toString().trim().length() < 4 || etChildName.getText().toString().trim().length() > 20) {
            error_msg = "Child name should be 4 - 20 characters";
        } else if (etDOB.getText().toString().trim().length() == 0) {
            error_msg = "Please enter Date of Birth";

        } else if (etTimeOfBirth.getText().toString().trim().length() == 0) {
            error_msg = "Please enter Time of Birth";

        } else
            formvalid = true;
        return error_msg;
    }


    @Override
    protected void onPostResume() {
        super.onPostResume();

        // Records "addchild" as the active screen in preferences, then puts a new Navigation
        // fragment into the panel on every resume, replacing any earlier one.
        preference.putActiveScreen("addchild");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fraggy = new Navigation();
        fragmentTransaction.replace(R.id.linearNavigaton, fraggy);
        fragmentTransaction.commit();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume leaves the panel closed; home is hidden here too and shown again below only
        // outside login-first and child-tab mode.
        if (linearNavigaton.getVisibility() == View.VISIBLE) {
            linearNavigaton.setVisibility(View.GONE);
            hideViewll.setVisibility(View.GONE);
            home.setVisibility(View.GONE);


        }

        // Reloaded on each resume so add mode starts from the count stored at that time.
        childId = Integer.valueOf(preference.getChildCount());

        Intent intent = getIntent();

        if (preference.getLoginfirst()) {
            navigate.setVisibility(View.GONE);
            ivBack.setVisibility(View.GONE);
            home.setVisibility(View.GONE);
        } else {
            navigate.setVisibility(View.VISIBLE);
            home.setVisibility(View.VISIBLE);
            ivBack.setVisibility(View.GONE);
            tvHeading.setText("Add Child Details");
        }

        if (preference.getActiveScreen().equalsIgnoreCase("addchild")) {
            if (preference.getIsThreeChildren()) {
            }
        }

        // Opened for an existing child: only the back control shows, and the "Editable" extra
        // chooses view or edit mode. This block runs after the login-first one, so its
        // visibilities win.
        if (intent.hasExtra("childTab")) {

            Log.d("editable","editable"+editable);

            navigate.setVisibility(View.GONE);
            ivBack.setVisibility(View.VISIBLE);
            home.setVisibility(View.GONE);

            editable = intent.getStringExtra("Editable");
            childTabNumber = intent.getStringExtra("childTab");
            if (editable.equals("false")) {
                btnChildInfoSubmit.setVisibility(View.GONE);
                tvHeading.setText("View Child Details");

                // Non-focusable fields take no typing; the date and time dialogs are held back by
                // the editable check in their click handlers.
                etChildName.setFocusable(false);
                etDOB.setFocusable(false);
                etTimeOfBirth.setFocusable(false);
                etPlaceOfBirth.setFocusable(false);
                etHospitalName.setFocusable(false);
                etBirthCertificate.setFocusable(false);


            } else {
                tvHeading.setText("Edit Child Details");
            }
            // The fetch needs a network; with none, the fields stay as they are and a toast is
            // shown.
            if (!childTabNumber.equals("0")) {
                if (myUtils.checkNetworkConnection())
                    new getChildInfo().execute();
                else
                    myUtils.showToast("No internet source found");
            }

        }
        Log.d("checkR", "childTabNumber" + childTabNumber);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    /**
     * Posts the form to the web service in the background and, on a "1" answer, opens
     * VaccinationSchedule; any other answer, or none, shows a failure toast.
     */
    public class ChildInfoFunction extends AsyncTask<String, Void, String> {
        /**
         * Created in onPreExecute and dismissed in onPostExecute.
         */
        ProgressDialog register_dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            register_dialog = new ProgressDialog(ChildInfo.this);
            register_dialog.setMessage("Please wait...");
            register_dialog.show();
            // A request that gets no answer must not be read as the last one's answer.
            the_string_response = Str_response = null;
        }

        @Override
        protected String doInBackground(String... params) {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonObj2 = new JSONObject();

            Log.d("editable",editable);

            try {
                // Add mode sends the number after the stored count, e.g. a count of "2" sends
                // childId 3; edit mode resends the child's own number from childTabNumber.
                if (editable.equals("0"))
                    childId = Integer.valueOf(preference.getChildCount()) + 1;
                else
                    childId = Integer.valueOf(childTabNumber);

                Log.d("userID", preference.getParentId());

                // Body shape: {"Parameter": {fields}, "functionName": "childRegistration"}. Name,
                // place and hospital are trimmed and capitalized through Utils; the date and
                // certificate text are sent as typed, and TOB comes from time, not from the field.
                jsonObj.put("parentId", preference.getParentId());
                jsonObj.put("childId", String.valueOf(childId));
                jsonObj.put("childName", myUtils.CapitalizeFirstLetter(etChildName.getText().toString().trim()));

                jsonObj.put("DOB", etDOB.getText().toString());
                jsonObj.put("TOB", time);
                jsonObj.put("POB", myUtils.CapitalizeFirstLetter(etPlaceOfBirth.getText().toString().trim()));
                jsonObj.put("hospitalName", myUtils.CapitalizeFirstLetter(etHospitalName.getText().toString().trim()));
                jsonObj.put("filePath", etBirthCertificate.getText().toString());

                jsonObj2.put("Parameter", jsonObj);
                jsonObj2.put("functionName", "childRegistration");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            ArrayList<NameValuePair> nameValuePair = new ArrayList<>();

            // The whole JSON goes as one form field named "Request", URL-encoded as UTF-8.
            nameValuePair.add(new BasicNameValuePair("Request", jsonObj2.toString()));

            System.out.println("mainJ " + jsonObj2);

            try {
                System.out.println("exec ");
                HttpClient httpclient = new DefaultHttpClient();
                // The endpoint comes from the path_ws string resource; both tasks post to it and
                // are told apart by functionName.
                HttpPost httppost = new HttpPost(getResources().getString(R.string.path_ws));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePair, "UTF-8"));
                HttpResponse response = httpclient.execute(httppost);
                the_string_response = myUtils.convertResponseToString(response);
                httpclient.getConnectionManager().shutdown();

                // A reply that is not JSON or lacks ResponseMsg is printed and leaves Str_response
                // null, while the_string_response keeps the raw text; onPostExecute parses it
                // again.
                JSONObject jsonResponse = new JSONObject(the_string_response);
                Str_response = jsonResponse.getString("ResponseMsg");
                Log.d("checkR", Str_response);


            } catch (NullPointerException e) {
                System.out.println("Error in http connection " + e.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return the_string_response;
        }

        @Override
        public void onPostExecute(String result) {
            // Reads the field rather than result; both hold the same text from doInBackground.
            if (ChildInfo.this.the_string_response != null) {
                try {
                    JSONObject jsonResponse = new JSONObject(the_string_response);
                    Str_response = jsonResponse.getString("ResponseMsg");

                    Log.d("checkRR", the_string_response);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (Str_response != null) {
                    // Only a ResponseMsg of "1" counts as success.
                    if (Str_response.equalsIgnoreCase("1")) {

                        if (register_dialog.isShowing()) {
                            register_dialog.dismiss();
                        }

                        Intent new_intent = new Intent(ChildInfo.this, VaccinationSchedule.class);
                        // The child count is stored only on success in add mode; an edit leaves it.
                        if (editable.equals("0"))
                            preference.putChildCount(String.valueOf(childId));

                        startActivity(new_intent);

                    } else {
                        // A refusal also clears the login-success flag in preferences.
                        preference.putLoginsuccess(false);

                        Toast.makeText(ChildInfo.this, "Sorry, failed to register.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            // No readable answer, for example a network error, is reported as a failure too.
            if (Str_response == null)
                Toast.makeText(ChildInfo.this, "Sorry, failed to register.", Toast.LENGTH_SHORT).show();
            // Reached on every path; after success the dialog was already dismissed above, so this
            // check skips it.
            if (register_dialog.isShowing()) {
                register_dialog.dismiss();
                register_dialog = null;
            }
        }
    }


    /**
     * Loads an existing child's details by childTabNumber and fills the form; onResume starts it
     * in view or edit mode.
     */
    public class getChildInfo extends AsyncTask<String, Void, String> {
        ProgressDialog register_dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            register_dialog = new ProgressDialog(ChildInfo.this);
            register_dialog.setMessage("Please wait...");
            register_dialog.show();
            the_string_response = Str_response = null;
        }

        @Override
        protected String doInBackground(String... params) {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonObj2 = new JSONObject();
            try {
                Log.d("userID", preference.getParentId());

                jsonObj.put("parentId", preference.getParentId());
                // Sends childTabNumber as given, under functionName "childTotalInfo".
                jsonObj.put("childId", childTabNumber);
                jsonObj2.put("Parameter", jsonObj);
                jsonObj2.put("functionName", "childTotalInfo");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            ArrayList<NameValuePair> nameValuePair = new ArrayList<>();

            nameValuePair.add(new BasicNameValuePair("Request", jsonObj2.toString()));

            System.out.println("mainJ " + jsonObj2);

            try {
                System.out.println("exec ");
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(getResources().getString(R.string.path_ws));
                // Unlike the registration request, no charset is passed here, so
                // UrlEncodedFormEntity uses HttpClient's default encoding.
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePair));
                HttpResponse response = httpclient.execute(httppost);
                the_string_response = myUtils.convertResponseToString(response);
                httpclient.getConnectionManager().shutdown();

                JSONObject jsonResponse = new JSONObject(the_string_response);
                Str_response = jsonResponse.getString("ResponseMsg");


            } catch (NullPointerException e) {
                System.out.println("Error in http connection " + e.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return the_string_response;
        }

        @Override
        public void onPostExecute(String result) {
            if (ChildInfo.this.the_string_response != null) {
                try {
                    JSONObject jsonResponse = new JSONObject(the_string_response);
                    Str_response = jsonResponse.getString("ResponseMsg");
                    childName = jsonResponse.getString("childName");
                    DOB = jsonResponse.getString("DOB");
                    String tobText = jsonResponse.getString("TOB");

                    // TOB arrives as "H:M" in 24-hour form, as ChildInfoFunction sends it; e.g.
                    // "14:5" sets timeHr 14 and timeMin 5 and shows "02:05 PM". Setting timeHr and
                    // timeMin lets an edit resend the same time without reopening the picker.
                    String[] tobParts = tobText.split(":");
                    int mHr = Integer.parseInt(tobParts[0]);
                    int mMn = Integer.parseInt(tobParts[1]);

                    timeHr = mHr;
                    timeMin = mMn;

                    sCalendar = Calendar.getInstance();

                    sCalendar.set(Calendar.HOUR_OF_DAY, mHr);
                    sCalendar.set(Calendar.MINUTE, mMn);
                    SimpleDateFormat mSDF = new SimpleDateFormat("hh:mm a");
                    TOB = mSDF.format(sCalendar.getTime());
                    POB = jsonResponse.getString("POB");
                    hospitalName = jsonResponse.getString("hospitalName");

                    Log.d("getchildInfo", Str_response + "," + childName + ", " + DOB + ", " + TOB + ", " + POB + ", " + hospitalName + ", ");

                    Log.d("checkRR", the_string_response);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (Str_response != null) {
                    if (Str_response.equalsIgnoreCase("1")) {
                        // Five fields are filled; the birth certificate field is left as it is.
                        etChildName.setText(childName);
                        etDOB.setText(DOB);
                        etTimeOfBirth.setText(TOB);
                        etPlaceOfBirth.setText(POB);
                        etHospitalName.setText(hospitalName);
                    } else {
                        Toast.makeText(ChildInfo.this, "Sorry, no info available.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            // The progress dialog closes whether or not an answer came.
            if (register_dialog.isShowing()) {
                register_dialog.dismiss();
                register_dialog = null;
            }
        }
    }


}
