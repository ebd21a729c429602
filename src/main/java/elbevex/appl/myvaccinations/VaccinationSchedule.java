/*
 * Shows a parent's children as up to three tabs, and the chosen child's vaccination schedule as a
 * sorted list. Both are loaded by form-encoded JSON POSTs to the web service named in the path_ws
 * string resource. On each resume, callAsync runs ChildNamesAsync, which fills the tab labels and
 * id tags, settles the active child in Preferences, and then starts VaccinScheduleAsync for that
 * child. Tapping another tab stores its id and refetches only the schedule. Both tasks share the
 * the_string_response and Str_response fields: each task clears them before sending and reads them
 * after.
 */
package elbevex.appl.myvaccinations;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;
import java.util.Collections;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class VaccinationSchedule extends FragmentActivity {
    Button vaccinSchedule;
    SampleArrayAdapter custom_adapter;
    Context vaccinScheduleContext;
    LinearLayout navigate, line1, line2, hideViewll, linearNavigaton;
    ImageView notification;
    /**
     * Scratch fields shared by both AsyncTasks. the_string_response holds the raw reply body and
     * Str_response holds its "Response" value. The vaccin*, hospitalName, placetaken and
     * actualdate fields hold one schedule entry at a time while the list is built.
     */
    String the_string_response, placetaken,
            Str_response, vaccinId, vaccinDateBy, vaccinDuration, hospitalName,
            vaccinStatus, vaccinName, actualdate;
    ListView listviewVaccin;
    TextView textChildOne, textChildTwo, textChildThree;
    RelativeLayout linear_one, linear_two, linear_three, topbar;
    Utils myUtils;
    /**
     * Rebuilt from nothing on each successful schedule reply and then handed to a new adapter.
     */
    ArrayList<VaccinScheduleObj> vaccinScheduleObjsList;
    Preferences prefsvacci;
    @InjectView(R.id.btnViewProfile)
    LinearLayout btnViewProfile;
    @InjectView(R.id.ivAddChild)
    ImageView ivAddChild;
    @InjectView(R.id.btnOptionalVaccin)
    LinearLayout btnOPV;
    @InjectView(R.id.btnEditProfile)
    LinearLayout btnEditProfile;
    /**
     * Counts back presses since the last reset. At 1 or more, the next back press goes to the home
     * screen. In this class it is reset only in callAsyncVaccine.
     */
    int backButtonCount = 0;

    /**
     * Binds views, gets Preferences, hides the child tabs and wires every listener. No request is
     * sent here; the first one comes from onResume, which runs after this.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_vaccinationschedule);
        // Plain findViewById lookups for the views ButterKnife does not bind, so the layout must
        // contain each of these ids.
        vaccinSchedule = (Button) findViewById(R.id.vaccinationSchedule);
        listviewVaccin = (ListView) findViewById(R.id.listvie_vaccination);
        notification = (ImageView) findViewById(R.id.notification);
        textChildOne = (TextView) findViewById(R.id.textChildOne);
        textChildTwo = (TextView) findViewById(R.id.textChildTwo);
        textChildThree = (TextView) findViewById(R.id.textChildThree);
        linear_one = (RelativeLayout) findViewById(R.id.linear_one);
        linear_two = (RelativeLayout) findViewById(R.id.linear_two);
        linear_three = (RelativeLayout) findViewById(R.id.linear_three);
        navigate = (LinearLayout) findViewById(R.id.navigation);
        linearNavigaton = (LinearLayout) findViewById(R.id.linearNavigaton);
        hideViewll = (LinearLayout) findViewById(R.id.hideViewll);
        topbar = (RelativeLayout) findViewById(R.id.topbar);
        line1 = (LinearLayout) findViewById(R.id.line1);
        line2 = (LinearLayout) findViewById(R.id.line2);
        prefsvacci = Preferences.getInstance(VaccinationSchedule.this);
        // Marks this screen as active; onPostResume writes the same value again each time the
        // activity comes back.
        prefsvacci.putActiveScreen("schedule");

        vaccinScheduleContext = VaccinationSchedule.this;
        myUtils = new Utils(vaccinScheduleContext);
        // Must come after setContentView, because the injector searches the inflated layout. The
        // setOnClickListener calls on btnOPV, btnViewProfile and btnEditProfile below depend on
        // these fields being filled.
        ButterKnife.inject(VaccinationSchedule.this);


        // All three child tabs start hidden; ChildNamesAsync shows as many as the reply lists.
        linear_one.setVisibility(View.GONE);
        linear_two.setVisibility(View.GONE);
        linear_three.setVisibility(View.GONE);
        prefsvacci.putLoginfirst(false);
        btnOPV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent opv_intent = new Intent(VaccinationSchedule.this,OptionalVaccin.class);
                startActivity(opv_intent);
            }
        });
        // Both profile buttons open ChildInfo for the child active at click time. They differ only
        // in the "Editable" extra, which is passed as the string "false" or "true", not as a
        // boolean.
        btnViewProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent new_intent = new Intent(VaccinationSchedule.this,ChildInfo.class);
                new_intent.putExtra("childTab",prefsvacci.getChildActive());
                new_intent.putExtra("Editable","false");
                startActivity(new_intent);
            }
        });
        btnEditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent new_intent = new Intent(VaccinationSchedule.this,ChildInfo.class);
                new_intent.putExtra("childTab",prefsvacci.getChildActive());
                new_intent.putExtra("Editable","true");
                startActivity(new_intent);
            }
        });
        // Starts a schedule fetch directly, without the network check or back-counter reset that
        // callAsyncVaccine performs.
        vaccinSchedule.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                new VaccinScheduleAsync().execute();
            }
        });
        // Tab one does not check visibility, unlike tabs two and three. A tag of "0" counts as no
        // child: a toast is shown and the child list is fetched again. Tapping the tab that is
        // already active does nothing, so the schedule is refetched only on a real switch.
        linear_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (myUtils.checkNetworkConnection()) {
                    if (!textChildOne.getTag().equals("0")) {
                        if (!prefsvacci.getChildActive().equalsIgnoreCase(textChildOne.getTag().toString())) {
                            // The active child is stored before the fetch, because
                            // VaccinScheduleAsync reads it from preferences when it builds the
                            // request.
                            prefsvacci.putChildActive(textChildOne.getTag().toString());
                            Log.e("mainjopv", "one " + textChildOne.getTag().toString());
                            // This tab is highlighted and the other two are dimmed at once, before
                            // any reply arrives.
                            textChildOne.setBackgroundResource(R.drawable.button_top);
                            textChildOne.setTextColor(Color.WHITE);
                            textChildTwo.setBackgroundResource(R.drawable.button_top_disable);
                            textChildTwo.setTextColor(0xffdcdede);
                            textChildThree.setBackgroundResource(R.drawable.button_top_disable);
                            textChildThree.setTextColor(0xffdcdede);

                            // callAsyncVaccine checks the network again and resets the back-press
                            // counter before fetching.
                            callAsyncVaccine();
                        }

                    } else {
                        myUtils.showToast("Data Not Available");
                        callAsync();
                    }

                } else {
                    myUtils.showToast("No internet source found");
                }
            }
        });

        linear_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myUtils.checkNetworkConnection()) {
                    // A hidden tab ignores clicks. Tab two is hidden when the reply lists only one
                    // child.
                    if (linear_two.getVisibility() == View.VISIBLE) {
                        if (!textChildTwo.getTag().equals("0")) {
                            if (!prefsvacci.getChildActive().equalsIgnoreCase(textChildTwo.getTag().toString())) {
                                prefsvacci.putChildActive(textChildTwo.getTag().toString());
                                Log.e("mainjopv", "two " + textChildTwo.getTag().toString());
                                textChildOne.setBackgroundResource(R.drawable.button_top_disable);
                                textChildOne.setTextColor(0xffdcdede);
                                textChildTwo.setBackgroundResource(R.drawable.button_top);
                                textChildTwo.setTextColor(Color.WHITE);
                                textChildThree.setBackgroundResource(R.drawable.button_top_disable);
                                textChildThree.setTextColor(0xffdcdede);

                                callAsyncVaccine();
                            }

                        } else {
                            myUtils.showToast("Data Not Available");
                            callAsync();
                        }

                    }
                } else {
                    myUtils.showToast("No internet source found");
                }
            }
        });

        linear_three.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (myUtils.checkNetworkConnection()) {
                    // Tab three is visible only when the reply lists exactly three children.
                    if (linear_three.getVisibility() == View.VISIBLE) {
                        if (!textChildThree.getTag().equals("0")) {
                            if (!prefsvacci.getChildActive().equalsIgnoreCase(textChildThree.getTag().toString())) {
                                prefsvacci.putChildActive(textChildThree.getTag().toString());
                                Log.e("mainjopv", "three " + textChildThree.getTag().toString());
                                textChildOne.setBackgroundResource(R.drawable.button_top_disable);
                                textChildOne.setTextColor(0xffdcdede);
                                textChildTwo.setBackgroundResource(R.drawable.button_top_disable);
                                textChildTwo.setTextColor(0xffdcdede);
                                textChildThree.setBackgroundResource(R.drawable.button_top);
                                textChildThree.setTextColor(Color.WHITE);


                                callAsyncVaccine();

                            }

                        } else {
                            myUtils.showToast("Data Not Available");
                            callAsync();
                        }

                    }
                } else {
                    myUtils.showToast("No internet source found");
                }
            }
        });

        // Toggles the navigation panel and the hideViewll overlay together. A panel in the
        // INVISIBLE state matches neither branch and is left as it is.
        navigate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (linearNavigaton.getVisibility() == View.GONE) {
                    linearNavigaton.setVisibility(View.VISIBLE);
                    hideViewll.setVisibility(View.VISIBLE);
                } else if (linearNavigaton.getVisibility() == View.VISIBLE) {
                    linearNavigaton.setVisibility(View.GONE);
                    hideViewll.setVisibility(View.GONE);
                }

            }
        });
        // Any touch on the overlay, whatever its action, closes the panel. Returning false leaves
        // the event unconsumed, so the view's normal touch handling still runs.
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

        // A touch on the top bar closes the panel in the same way.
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
    }

    /**
     * Fetches the active child's schedule and fills the list. Only doInBackground runs off the
     * main thread. The child id is read from preferences twice: once when the request is built and
     * again for each row in onPostExecute.
     */
    public class VaccinScheduleAsync extends AsyncTask<String, Void, String> {
        ProgressDialog register_dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog uses the activity as its context and cannot be closed by touching outside
            // it. onPostExecute dismisses it whether or not the reply was usable.
            register_dialog = new ProgressDialog(vaccinScheduleContext);
            register_dialog.setMessage("Loading ... Please wait...");
            register_dialog.setCanceledOnTouchOutside(false);
            register_dialog.show();
            // A request that gets no answer must not be read as the last one's answer.
            the_string_response = Str_response = null;
        }

        @Override
        protected String doInBackground(String... params) {
            // Builds
            // {"functionName":"childVaccinationSchedule","Parameter":{"childId":…,"parentId":…}},
            // which is sent as the single form field "Request".
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonrequest = new JSONObject();


            try {
                jsonObj.put("childId", prefsvacci.getChildActive());
                jsonObj.put("parentId", prefsvacci.getParentId());
                jsonrequest.put("Parameter", jsonObj);
                jsonrequest.put("functionName", "childVaccinationSchedule");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            ArrayList<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
            nameValuePair.add(new BasicNameValuePair("Request", jsonrequest.toString()));
            System.out.println("mainJ "+jsonrequest );
            try {
                System.out.println("exec ");
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(getResources().getString(R.string.path_ws));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePair));
                HttpResponse response = httpclient.execute(httppost);
                // Written to the shared field from the background thread. If the request throws,
                // the field keeps the null set in onPreExecute, and onPostExecute skips all
                // parsing.
                the_string_response = myUtils.convertResponseToString(response);
                httpclient.getConnectionManager().shutdown();
                System.out.println("loginresult:" + the_string_response);
            } catch (NullPointerException e) {
                System.out.println("Error in http connection " + e.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns the shared field itself; onPostExecute ignores its result parameter and
            // reads the field instead.
            return the_string_response;

        }

        @Override
        public void onPostExecute(String result) {


            // Get scroll state and set it to listview
            int index = listviewVaccin.getFirstVisiblePosition();
            // Scroll state is captured before setAdapter below, which starts the list again from
            // the first row.
            View v = listviewVaccin.getChildAt(0);
            // The offset of the first visible row from the padded top. For example, if row 4 is
            // first, its view top is -30 and the top padding is 10, then top is -40. With no child
            // views, top is 0.
            int top = (v == null) ? 0 : (v.getTop() - listviewVaccin.getPaddingTop());

            // A null body (a failed request) or a body without a readable "Response" leaves the
            // list untouched; only the dialog is dismissed.
            if (the_string_response != null) {
                try {
                    JSONObject jsonResponse = new JSONObject(the_string_response);
                    Str_response = jsonResponse.getString("Response");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (Str_response != null) {
                    // Only "1", in any letter case, counts as success. Any other value shows the
                    // "Network Problem" toast and keeps the old list.
                    if (Str_response.equalsIgnoreCase("1")) {
                        vaccinScheduleObjsList = new ArrayList<VaccinScheduleObj>();
                        try {
                            JSONObject jsonResponse = new JSONObject(the_string_response);
                            // Each element must hold all eight string keys. If one is missing,
                            // getString throws and ends the loop. The rows already added are kept,
                            // then still sorted and shown.
                            for (int i = 0; i < jsonResponse.getJSONArray("vaccinationSchedule").length(); i++) {
                                vaccinId = jsonResponse.getJSONArray("vaccinationSchedule").getJSONObject(i).getString("vid");
                                vaccinDateBy = jsonResponse.getJSONArray("vaccinationSchedule").getJSONObject(i).getString("date");
                                vaccinDuration = jsonResponse.getJSONArray("vaccinationSchedule").getJSONObject(i).getString("duration");
                                vaccinStatus = jsonResponse.getJSONArray("vaccinationSchedule").getJSONObject(i).getString("status");
                                vaccinName = jsonResponse.getJSONArray("vaccinationSchedule").getJSONObject(i).getString("name");
                                hospitalName = jsonResponse.getJSONArray("vaccinationSchedule").getJSONObject(i).getString("hospitaltaken");
                                placetaken = jsonResponse.getJSONArray("vaccinationSchedule").getJSONObject(i).getString("placetaken");
                                actualdate = jsonResponse.getJSONArray("vaccinationSchedule").getJSONObject(i).getString("actualdate");
                                // Each row is tagged with the child that is active when the reply
                                // is handled.
                                vaccinScheduleObjsList.add(new VaccinScheduleObj(vaccinId, vaccinName, prefsvacci.getChildActive(), vaccinDateBy, vaccinStatus, vaccinDuration, hospitalName, placetaken, actualdate));

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Rows are shown in the order set by AreaComparator, not in reply order.
                        Collections.sort(vaccinScheduleObjsList, new AreaComparator());
                        custom_adapter = new SampleArrayAdapter(VaccinationSchedule.this, R.layout.list_model_view, vaccinScheduleObjsList);
                        listviewVaccin.setAdapter(custom_adapter);
                        listviewVaccin.setBackgroundColor(268435455);
                        custom_adapter.notifyDataSetChanged();
                        // Puts back the position saved above, so in the earlier example row 4 is
                        // shown again with its top 40 pixels above the padded top.
                        listviewVaccin.setSelectionFromTop(index, top);

                    } else {
                        myUtils.showToast("Network Problem");

                    }

                }


            }
            // The dialog is dismissed only if it is still showing, and the reference is then
            // dropped.
            if (register_dialog.isShowing()) {
                register_dialog.dismiss();
                register_dialog = null;
            }
        }

    }
// to get childids

    public class ChildNamesAsync extends AsyncTask<String, Void, String> {
        /**
         * Dialog for the child-list fetch, shown in onPreExecute and dismissed in onPostExecute.
         * This task loads the parent's children into the tabs and then chains into
         * VaccinScheduleAsync.
         */
        ProgressDialog register_dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            register_dialog = new ProgressDialog(vaccinScheduleContext);
            register_dialog.setMessage("Loading ... Please wait...");
            register_dialog.setCanceledOnTouchOutside(false);
            register_dialog.show();
            // The shared reply fields are cleared here too, because both tasks use the same pair.
            the_string_response = Str_response = null;
        }

        @Override
        protected String doInBackground(String... params) {
            // Sends {"functionName":"childsInfo","Parameter":{"parentId":…}} in the "Request" form
            // field. It handles request failure the same way VaccinScheduleAsync does.
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonrequest = new JSONObject();


            try {
                jsonObj.put("parentId", prefsvacci.getParentId());
                jsonrequest.put("Parameter", jsonObj);
                jsonrequest.put("functionName", "childsInfo");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            ArrayList<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
            nameValuePair.add(new BasicNameValuePair("Request", jsonrequest.toString()));
            System.out.println("mainJ "+jsonrequest );
            try {
                System.out.println("exec ");
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(getResources().getString(R.string.path_ws));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePair));
                HttpResponse response = httpclient.execute(httppost);
                the_string_response = myUtils.convertResponseToString(response);
                httpclient.getConnectionManager().shutdown();

                System.out.println("Childinforesult:" + the_string_response);
            } catch (NullPointerException e) {
                System.out.println("Error in http connection " + e.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return the_string_response;

        }

        @Override
        public void onPostExecute(String result) {

            // Reads the shared field, as VaccinScheduleAsync does, not the result parameter.
            if (the_string_response != null) {
                try {
                    JSONObject jsonResponse = new JSONObject(the_string_response);
                    Str_response = jsonResponse.getString("Response");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (Str_response != null) {
                    if (Str_response.equalsIgnoreCase("1")) {

                        try {
                            JSONObject jsonResponse = new JSONObject(the_string_response);


                            // Only arrays of one, two or three children match a branch; for any
                            // other length, no tab changes. Within one length, index 0 first hides
                            // tabs two and three, and later indexes show them again. With three
                            // children, for example, all three tabs end up visible. Each tab's
                            // text is the childName and its tag is the childId.
                            for (int i = 0; i < jsonResponse.getJSONArray("childsInfo").length(); i++) {
                                if (jsonResponse.getJSONArray("childsInfo").length() == 1) {
                                    if (i == 0) {
                                        linear_one.setVisibility(View.VISIBLE);
                                        textChildOne.setText(jsonResponse.getJSONArray("childsInfo").getJSONObject(i).getString("childName"));
                                        textChildOne.setTag(jsonResponse.getJSONArray("childsInfo").getJSONObject(i).getString("childId"));
                                        linear_two.setVisibility(View.GONE);
                                        linear_three.setVisibility(View.GONE);
                                    }

                                } else if (jsonResponse.getJSONArray("childsInfo").length() == 2) {
                                    if (i == 0) {
                                        linear_one.setVisibility(View.VISIBLE);
                                        textChildOne.setText(jsonResponse.getJSONArray("childsInfo").getJSONObject(i).getString("childName"));
                                        textChildOne.setTag(jsonResponse.getJSONArray("childsInfo").getJSONObject(i).getString("childId"));
                                        linear_two.setVisibility(View.GONE);
                                        linear_three.setVisibility(View.GONE);
                                    }
                                    if (i == 1) {
                                        textChildTwo.setText(jsonResponse.getJSONArray("childsInfo").getJSONObject(i).getString("childName"));
                                        textChildTwo.setTag(jsonResponse.getJSONArray("childsInfo").getJSONObject(i).getString("childId"));
                                        // line1 is shown together with tab two, and line2 together
                                        // with tab three; neither is hidden anywhere in this
                                        // class.
                                        line1.setVisibility(View.VISIBLE);
                                        linear_two.setVisibility(View.VISIBLE);
                                        linear_three.setVisibility(View.GONE);
                                    }

                                } else if (jsonResponse.getJSONArray("childsInfo").length() == 3) {
                                    if (i == 0) {
                                        linear_one.setVisibility(View.VISIBLE);
                                        textChildOne.setText(jsonResponse.getJSONArray("childsInfo").getJSONObject(i).getString("childName"));
                                        textChildOne.setTag(jsonResponse.getJSONArray("childsInfo").getJSONObject(i).getString("childId"));
                                        linear_two.setVisibility(View.GONE);
                                        linear_three.setVisibility(View.GONE);
                                    }
                                    if (i == 1) {
                                        textChildTwo.setText(jsonResponse.getJSONArray("childsInfo").getJSONObject(i).getString("childName"));
                                        textChildTwo.setTag(jsonResponse.getJSONArray("childsInfo").getJSONObject(i).getString("childId"));
                                        line1.setVisibility(View.VISIBLE);
                                        linear_two.setVisibility(View.VISIBLE);
                                        linear_three.setVisibility(View.GONE);
                                    }
                                    if (i == 2) {
                                        textChildThree.setText(jsonResponse.getJSONArray("childsInfo").getJSONObject(i).getString("childName"));
                                        textChildThree.setTag(jsonResponse.getJSONArray("childsInfo").getJSONObject(i).getString("childId"));
                                        line2.setVisibility(View.VISIBLE);
                                        linear_two.setVisibility(View.VISIBLE);
                                        linear_three.setVisibility(View.VISIBLE);
                                    }
                                }

                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // An active child of "0" is replaced by the first tab's id before
                        // highlighting.
                        if (prefsvacci.getChildActive().equalsIgnoreCase("0")) {
                            prefsvacci.putChildActive(textChildOne.getTag().toString());
                        }
                        // Highlights the tab whose tag matches the active child, ignoring case. If
                        // no tab matches, all three keep their previous look.
                        if (prefsvacci.getChildActive().equalsIgnoreCase(textChildOne.getTag().toString())) {
                            textChildOne.setBackgroundResource(R.drawable.button_top);
                            textChildOne.setTextColor(Color.WHITE);
                            textChildTwo.setBackgroundResource(R.drawable.button_top_disable);
                            textChildTwo.setTextColor(0xffdcdede);
                            textChildThree.setBackgroundResource(R.drawable.button_top_disable);
                            textChildThree.setTextColor(0xffdcdede);
                        } else if (prefsvacci.getChildActive().equalsIgnoreCase(textChildTwo.getTag().toString())) {
                            textChildOne.setBackgroundResource(R.drawable.button_top_disable);
                            textChildOne.setTextColor(0xffdcdede);
                            textChildTwo.setBackgroundResource(R.drawable.button_top);
                            textChildTwo.setTextColor(Color.WHITE);
                            textChildThree.setBackgroundResource(R.drawable.button_top_disable);
                            textChildThree.setTextColor(0xffdcdede);

                        } else if (prefsvacci.getChildActive().equalsIgnoreCase(textChildThree.getTag().toString())) {
                            textChildOne.setBackgroundResource(R.drawable.button_top_disable);
                            textChildOne.setTextColor(0xffdcdede);
                            textChildTwo.setBackgroundResource(R.drawable.button_top_disable);
                            textChildTwo.setTextColor(0xffdcdede);
                            textChildThree.setBackgroundResource(R.drawable.button_top);
                            textChildThree.setTextColor(Color.WHITE);

                        }
                        // This flag is set to true here and is not cleared anywhere in this class.
                        if (linear_three.getVisibility() == View.VISIBLE) {
                            prefsvacci.putIsThreeChildren(true);
                        }

                        // The schedule request is chained here so it uses the active child settled
                        // just above. execute runs the new task's onPreExecute at once on this
                        // thread. Its dialog appears and the shared reply fields are cleared
                        // before this task's own dialog is dismissed below.
                        new VaccinScheduleAsync().execute();
                    } else {
                        // A reply whose "Response" is not "1" shows the toast and leaves the tabs
                        // and list as they were; no schedule fetch follows.
                        myUtils.showToast("Network Problem");
                    }
                }
            }
            if (register_dialog.isShowing()) {
                register_dialog.dismiss();
                register_dialog = null;
            }
        }
    }

    /**
     * Shows a notice with a single Ok button. setCancelable(false) keeps a back press or outside
     * touch from closing it.
     */
    public void show_alert_withoutload(String ok) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VaccinationSchedule.this);
        alertDialogBuilder.setTitle("My Vaccinations");
        alertDialogBuilder.setMessage(ok).setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * On every resume, replaces whatever is in linearNavigaton with a new Navigation fragment and
     * marks this screen active again.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        prefsvacci.putActiveScreen("schedule");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fraggy = new Navigation();
        fragmentTransaction.replace(R.id.linearNavigaton, fraggy);
        fragmentTransaction.commit();
    }

    /**
     * Runs before onPostResume. Each time the activity comes back, for example after ChildInfo
     * closes, the panel is closed and the child list and schedule are loaded again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (linearNavigaton.getVisibility() == View.VISIBLE) {
            linearNavigaton.setVisibility(View.GONE);
            hideViewll.setVisibility(View.GONE);
        }
        callAsync();
    }

    /**
     * Starts the full reload. Without a network connection, only an alert is shown and no task
     * starts.
     */
    public void callAsync() {
        if (myUtils.checkNetworkConnection()) {
            new ChildNamesAsync().execute();
        } else {
            show_alert_withoutload("No internet source found");
        }

    }

    /**
     * Reloads only the schedule, for the child currently stored as active.
     */
    public void callAsyncVaccine() {
        if (myUtils.checkNetworkConnection()) {
            backButtonCount = 0;// reset the press-back-twice-to-exit counter
            new VaccinScheduleAsync().execute();
        } else {
            show_alert_withoutload("No internet source found");
        }
    }
    /**
     * The first press shows a toast and sets the counter to 1. The next press sends the user to
     * the home screen, at any later time unless callAsyncVaccine has reset the counter. This
     * activity is not finished.
     */
    @Override
    public void onBackPressed() {

        if (backButtonCount >= 1) {
            // A MAIN/HOME intent with FLAG_ACTIVITY_NEW_TASK brings up the launcher; this task
            // stays in the background.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            Toast.makeText(this, "Press the back button once again to close the application.", Toast.LENGTH_SHORT).show();
            backButtonCount++;
        }
    }
}
