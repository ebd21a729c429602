/*
 * Shows the app's stored notifications in a list, newest first, and lets the user mark rows as
 * read by tapping and delete them by long-pressing. onCreateView caches the activity and
 * singletons, then onStart fetches the inflater and window manager before init wires the list, the
 * adapter, cursor loader 1, the read-state list and both listeners. When a network connection is
 * present, init also starts a ParentNotification task. Read row ids live in checkedIds and are
 * persisted as a comma-separated string under "checked_states" in the "MyPref" preferences, and
 * bindView consults the same list to pick bold or normal type. ParentNotification2 posts a JSON
 * request to the web service, inserts the returned attendance and notification history rows
 * through VacciProvider, saves the last ids in VaccinationsPreferences and restarts loader 1 so
 * the list requeries.
 */
package elbevex.appl.myvaccinations;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Loader;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.CursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Notification extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
	Activity  activity;
	String notification_json,the_string_response,notificationcounter,checkedStates;
	WindowManager mWindowManager;
	LayoutInflater mInflater;
	VaccinationsPreferences preferences;
	ArrayList<list_Notification> notificationList;
	/**
	 * Shared by every bindView call: dateDay gives day and short month name, datetTime a 12-hour
	 * clock with AM/PM marker, so an instant at 14:05 local time shows as "02:05 PM".
	 */
	SimpleDateFormat dateDay = new SimpleDateFormat("dd-MMM"),datetTime= new SimpleDateFormat("hh:mm a");
	InputStream inputStream;
	boolean actSelect;
	SQLiteDatabase sqlitedb;
    ListViewAdapter listViewAdapter;
	ListView list_notifications;
    /**
     * Last ids taken from the response arrays in ParentNotification2, kept here and also written
     * to VaccinationsPreferences.
     */
    int attend_id,notify_id;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    DatabaseManager dmb;
    Context context;
    StringBuilder stringBuilder;
    Boolean havenetworkconnection;
    Dialog deleteDialog;
    /**
     * Ids of rows the user has tapped, read from "checked_states" in init and rewritten to it on
     * every tap; null until init runs.
     */
    List<Integer> checkedIds=null;
	 /**
	  * Sets activity, preferences, dmb and stringBuilder, which onStart, init and the listeners
	  * all use, so these must be ready before onStart runs.
	  */
	 public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
		 System.out.println("On create view");
		 System.out.println("notifications");
		 activity = getActivity();
		 preferences = VaccinationsPreferences.getInstance(activity);
		 dmb = DatabaseManager.getInstance(activity);
		 stringBuilder=  new StringBuilder();

		return inflater.inflate(R.layout.notification, container, false);
	}
	 @Override
	 public void onResume() {
	  super.onResume();
	 }
	
	/**
	 * mInflater must be set before init creates the adapter, because the adapter's newView
	 * inflates rows with it.
	 */
	public void onStart() {
		super.onStart();
		System.out.println("On start");
		mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		init();
	}
	/**
	 * Runs on every onStart, so each return to the fragment rebuilds the adapter, reloads
	 * checkedIds from preferences and may start a fresh network fetch.
	 */
	private void init(){
		havenetworkconnection=new Utils(activity).checkNetworkConnection();
		list_notifications = (ListView)activity.findViewById(R.id.listview_notification);
		// The adapter starts with no cursor; rows appear only once the loader delivers one to
		// onLoadFinished.
		listViewAdapter = new ListViewAdapter(activity, null);
		list_notifications.setAdapter(listViewAdapter);
        activity.getLoaderManager().initLoader(1, null, this);
        checkedIds= new ArrayList<>();
        // Application-private preferences file that holds the read-state string between sessions.
        pref= getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
          // When nothing has been stored yet, checkedIds stays empty and every row binds in bold.
          if(pref.getString("checked_states", null)==null){
           Log.d("onResume","Nullpointerspace");

          }else {
              // Parses the stored form written by the click listener, for example "4,9,12" becomes
              // the ids 4, 9 and 12 in that order.
              String[] strArray= pref.getString("checked_states", null).split("\\,");
              if(strArray!=null){
                  for (int i=0;i<strArray.length;i++){
                      checkedIds.add(Integer.parseInt(strArray[i]));
                  }
              }
          }
        activity.getLoaderManager().initLoader(1, null, Notification.this);


        // A tap marks the row read: its id is appended to checkedIds if absent, its two text views
        // switch to normal type at once, and the whole list is saved back to preferences.
        list_notifications.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int positions, long arg3) {
                LinearLayout listLayout=(LinearLayout)view.findViewById(R.id.linear_seconds_title);
                TextView msg=(TextView)view.findViewById(R.id.second_sub_title);
                TextView myageGroupTv=(TextView)view.findViewById(R.id.ageGroupTitle);
                // bindView stores the row's first cursor column on this layout as its tag, so the
                // tap resolves to a row id, not a list position.
                int id1 =  (Integer) listLayout.getTag();
                // First mark ever: the builder is cleared and the single id is written alone, for
                // example "4".
                if(checkedIds.size()==0){
                    stringBuilder.setLength(0);
                    stringBuilder.trimToSize();
                    if (!checkedIds.contains(id1)) {
                        msg.setTypeface(null, Typeface.NORMAL);
                        myageGroupTv.setTypeface(null, Typeface.NORMAL);
                        checkedIds.add(id1);
                        Log.d("selected3",String.valueOf(positions)+","+  checkedIds.size()+"-----"+id1);
                        stringBuilder.append(checkedIds.get(0));
                        checkedStates = stringBuilder.toString();
                        Log.d("selected", checkedStates);
                        editor.putString("checked_states", checkedStates);
                        editor.commit();
                    }
                }else
                if((checkedIds != null) && (checkedIds.size() != 0)){
                    stringBuilder.setLength(0);
                    if (!checkedIds.contains(id1)){
                        checkedIds.add(id1);
                    }
                    for (int i = 0; i < checkedIds.size(); i++) {
                        if(stringBuilder.length()==0) {
                            stringBuilder.append(checkedIds.get(i));
                        } else   stringBuilder.append("," + String.valueOf(checkedIds.get(i)));
                    }
                    msg.setTypeface(null, Typeface.NORMAL);
                    myageGroupTv.setTypeface(null, Typeface.NORMAL);
                    checkedStates = stringBuilder.toString();
                    editor.putString("checked_states", checkedStates);
                    editor.commit();
                    Log.d("selected3", checkedStates+"------"+id1);
                }


            }
        });


        // A long press opens a custom delete dialog; position and id are captured final so the
        // delete button's handler can use them after this method returns.
        list_notifications.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                deleteDialog = new Dialog(activity);	// Create Dialog here
                LayoutInflater vi = (LayoutInflater)activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // The row view passed in is replaced by the inflated dialog layout; the list's own
                // row is not touched.
                view = vi.inflate(R.layout.delete_dialog, null, false);
                deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                deleteDialog.setContentView(view);
                Drawable drawable = getResources().getDrawable(android.R.color.transparent);
                deleteDialog.getWindow().setBackgroundDrawable(drawable);
                WindowManager.LayoutParams WMLP = deleteDialog.getWindow().getAttributes();
                // Clears the dim-behind flag so the list stays undimmed under the transparent
                // dialog window.
                WMLP.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                deleteDialog.getWindow().setAttributes(WMLP);
                deleteDialog.show();
                Button deleteNoty  = (Button)deleteDialog.findViewById(R.id.notydeleteBtn);
                Button cancelNoty  = (Button)deleteDialog.findViewById(R.id.notycancelbtn);

                deleteNoty.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Deletes with raw SQL on the writable database rather than through the
                        // content provider used for inserts and loading.
                        sqlitedb = dmb.getWritableDatabase();
                        Cursor c= sqlitedb.rawQuery("SELECT * FROM notifications ORDER BY  notTime DESC",null );
                        String idDmb ;
                        // The row deleted is the one pressed, by the _id the adapter gives as id;
                        // rows with the same notTime may come back from this query in any order.
                        if (c.moveToPosition(position)) {
                            idDmb = String.valueOf(id);
                            System.out.println("LOngClickNote -- " + position + " -- " + idDmb);
                            sqlitedb.execSQL("DELETE FROM notifications WHERE _id=?", new Object[]{idDmb});
                        }
                        c.close();
                        // Restarting loader 1 requeries the provider so the deleted row leaves the
                        // list.
                        activity.getLoaderManager().restartLoader(1, null, Notification.this);
                        deleteDialog.dismiss();
                    }
                });
                cancelNoty.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                    }
                });


                // Returning true consumes the long click, so no item click marks the row read.
                return true;
            }
        });
        // The network check was taken at the start of init; without a connection only the alert is
        // shown and the list shows what is already stored.
        if (havenetworkconnection){
            new ParentNotification(activity).execute();
        }else {
            show_alert_withoutload("NO INTERNET CONNECTION.");
        }
	}

    /**
     * Shows a non-cancellable alert titled "My Vaccinations" whose only button closes it.
     */
    public void show_alert_withoutload(String msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setTitle("My Vaccinations");
        alertDialogBuilder.
                setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Newest first.
        return new CursorLoader(activity, VacciProvider.NOTIFICATION_URI, null, null, null, "notTime DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor arg1) {
        System.out.println("cursor" + arg1);
        listViewAdapter.swapCursor(arg1);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * Binds notification rows to list items, reusing the ViewHolder kept in each row's tag so
     * views are looked up only once per inflated row.
     */
    private class ListViewAdapter extends CursorAdapter {
        ViewHolder holder;
        /**
         * Passing FLAG_REGISTER_CONTENT_OBSERVER makes the adapter register a content observer on
         * whichever cursor it holds.
         */
        public ListViewAdapter(Context notification, Cursor c) {
            super(notification, c, FLAG_REGISTER_CONTENT_OBSERVER);
        }

        @Override
        public Cursor swapCursor(Cursor newCursor) {
            return super.swapCursor(newCursor);
        }
        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            final  View itemLayout = mInflater.inflate(R.layout.list_model_view_notification, parent, false);
            holder = new ViewHolder();
            holder.notification_date = (TextView) itemLayout.findViewById(R.id.txt_date);
            holder.notification_message = (TextView) itemLayout.findViewById(R.id.second_sub_title);
            holder.notification_time = (TextView) itemLayout.findViewById(R.id.sub_title);
            holder.ageGroupTv= (TextView) itemLayout.findViewById(R.id.ageGroupTitle);
            holder.notification_listLayout=(LinearLayout)itemLayout.findViewById(R.id.linear_seconds_title);
            itemLayout.setTag(holder);
            return itemLayout;
        }
        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            int id1 = cursor.getInt(0);
            // The cursor position drives the alternating background, so the colour follows list
            // order, not the row id.
            int position=cursor.getPosition();
            Log.d("idcheck", String.valueOf(position));
            String message = cursor.getString(2);
            String date = cursor.getString(3);
            String time = cursor.getString(4);
            long timeMs = cursor.getLong(5);
            // A notTime of 0, which toMilliseconds returns when parsing fails, displays as the epoch
            // instant of 1 January 1970 UTC in local time.
            Date dateTime = new Date( timeMs);
            System.out.println("bindview:" + dateTime + " id:" + cursor.getInt(1));
            holder = (ViewHolder) view.getTag();
            holder.notification_date.setText(dateDay.format(dateTime));
            holder.notification_message.setText(message);
            holder.notification_time.setText(datetTime.format(dateTime));
            holder.notification_listLayout.setTag(id1);
            holder.ageGroupTv.setText(cursor.getString(7));
            // alternate row backgrounds
            if(position %2 == 1) {
                holder.notification_listLayout.setBackgroundColor(0x200C85D6);
            }else {
                holder.notification_listLayout.setBackgroundColor(0x000C85D6);
            }
            // read notifications are shown in normal type, unread ones in bold
            if (checkedIds.contains(id1)) {
                holder.notification_message.setTypeface(null, Typeface.NORMAL);
                holder.ageGroupTv.setTypeface(null, Typeface.NORMAL);
            }
            else {
                holder.notification_message.setTypeface(null, Typeface.BOLD);
                holder.ageGroupTv.setTypeface(null, Typeface.BOLD);
            }
            System.out.println("date" + date);
            System.out.println("message" + message);
            System.out.println("time" + time);
        }
        private class ViewHolder {
            TextView notification_date;
            TextView notification_message;
            TextView notification_time;
            TextView ageGroupTv;
            LinearLayout notification_listLayout;
        }
    }

	/**
	 * Fetches notification history from the web service on a background thread and stores it
	 * through VacciProvider, with a blocking progress dialog shown while it runs.
	 */
	public class ParentNotification2 extends AsyncTask<String, Void,String>
	{
		private ProgressDialog p_dialog;
		public void onPreExecute() {
			p_dialog = new ProgressDialog(activity);
			p_dialog.setMessage("Loading ... Please wait...");
			p_dialog.setCancelable(false);
			p_dialog.show();
		}
		@Override
		protected String doInBackground(String... params)
		{
			notificationList=new ArrayList<list_Notification>();
			JSONObject mainJNotify= new JSONObject();
			JSONObject notifyJ= new JSONObject();
			System.out.println("devicetoken" + (preferences.getDeviceToken() != null));
			try {
				notifyJ.put("schoolid", preferences.getSchoolId());
				notifyJ.put("contactId", preferences.getContactId());
				notifyJ.put("notifyId", preferences.getNotificationId());
				notifyJ.put("attendanceId", preferences.getAttendsId());
				mainJNotify.put("Parameter", notifyJ);
				mainJNotify.put("functionName", "Notification");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			// The JSON travels as one form-encoded field named "Request" in an HTTP POST to the
			// URL in R.string.path_ws.
			nameValuePair.add(new BasicNameValuePair("Request",mainJNotify.toString()));
			System.out.println("mainJNotify "+mainJNotify);
			try{
				System.out.println("exec ");
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(activity.getResources().getString(R.string.path_ws));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePair));
				HttpResponse response = httpclient.execute(httppost);
				the_string_response=new Utils(activity).convertResponseToString(response);
				httpclient.getConnectionManager().shutdown();
				System.out.println("resultNotify:"+the_string_response);
				JSONObject json=new JSONObject(the_string_response);
				notification_json = json.toString();
				// A response missing notifyCount or either history array throws JSONException,
				// caught below, so inserting stops where the failure occurs.
				notificationcounter=json.getString("notifyCount");

				int i;
				// Each AttendanceHistory entry becomes one provider row with flag 0; rows already
				// inserted stay if a later entry fails to parse.
				for(i=0;i<json.getJSONArray("AttendanceHistory").length();i++){
					ContentValues cv = new ContentValues();
					cv.put("notTime", toMilliseconds(json.getJSONArray("AttendanceHistory").getJSONObject(i).getString("dateFormat")));
					cv.put("notId", json.getJSONArray("AttendanceHistory").getJSONObject(i).getString("attendanceId"));
					cv.put("message", json.getJSONArray("AttendanceHistory").getJSONObject(i).getString("message"));
					cv.put("date",json.getJSONArray("AttendanceHistory").getJSONObject(i).getString("date"));
					cv.put("time",json.getJSONArray("AttendanceHistory").getJSONObject(i).getString("time"));
					cv.put("flag",0);
					activity.getContentResolver().insert(VacciProvider.NOTIFICATION_URI, cv);
				}
				// remember the last received attendance id
				if (i > 0) {
					// After the loop i equals the array length, so i-1 is the last entry; its
					// attendanceId must parse as an integer and is saved for the next request.
					attend_id= Integer.parseInt(json.getJSONArray("AttendanceHistory").getJSONObject(i-1).getString("attendanceId"));
					System.out.println("int_notifiy_id"+attend_id);
					preferences.putAttendsId(String.valueOf(attend_id));
				}
				// Reuses i from zero; NotificationHistory entries become rows with flag 1, and
				// notifyId is stored instead of attendanceId.
				for(i=0;i<json.getJSONArray("NotificationHistory").length();i++){
					ContentValues cv = new ContentValues();
					cv.put("notTime", toMilliseconds(json.getJSONArray("NotificationHistory").getJSONObject(i).getString("dateFormat")));
					cv.put("notId", json.getJSONArray("NotificationHistory").getJSONObject(i).getString("notifyId"));
					cv.put("message",json.getJSONArray("NotificationHistory").getJSONObject(i).getString("message"));
					cv.put("date",json.getJSONArray("NotificationHistory").getJSONObject(i).getString("date"));
					cv.put("time",json.getJSONArray("NotificationHistory").getJSONObject(i).getString("time"));
					cv.put("flag",1);
					activity.getContentResolver().insert(VacciProvider.NOTIFICATION_URI, cv);
				}
				// remember the last received notification id
				if (i > 0) {
	                // As with attendance, only the last entry's notifyId is kept, and only when
	                // the array had at least one entry.
	                notify_id= Integer.parseInt(json.getJSONArray("NotificationHistory").getJSONObject(i-1).getString("notifyId"));
					System.out.println("int_notifiy_id"+notify_id);
					preferences.putNotificationId(String.valueOf(notify_id));
				}

			}
			catch (NullPointerException e) {
				System.out.println("Error in http connection "+e.toString());
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			// Returns the response field, which holds the previous run's value or null if this run
			// failed before assigning it.
			return the_string_response;

		}
		public void onPostExecute(String result) {
			if (p_dialog.isShowing() || p_dialog!= null) {
				p_dialog.dismiss();
				p_dialog = null;
			}

			// The result is not read; restarting loader 1 requeries the provider so newly inserted
			// rows show up.
			activity.getLoaderManager().restartLoader(1, null, Notification.this);
		}
		/**
		 * Parses "yyyy-MM-dd HH:mm:ss" with a 24-hour clock in the device's default time zone and
		 * returns epoch milliseconds, or 0 when the string does not match the pattern.
		 */
		private long toMilliseconds(String dateInString)
		{
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = null;
			long time = 0;
			try {
				date = formatter.parse(dateInString);
				System.out.println("conversion"+ dateInString +" " +formatter.format(date));
				time = date.getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return time;
		}
		 public void deleteCode()
		 {
		  	 activity.getContentResolver().delete(VacciProvider.NOTIFICATION_URI, "_id=?", new String[]{"id value"});
		 }
	}
	
}
