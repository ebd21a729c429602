/*
 * Shows a single notification as a popup screen: the age group as a title, then the message and
 * time, all read from the starting intent's extras. It also records in VaccinationsPreferences
 * that the popup window is open, and the OK button just closes the activity.
 */
package elbevex.appl.myvaccinations;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.InputStream;

public class PopupActivity extends Activity {
	InputStream inputStream;
	String Str_studentId, Str_studentname, Str_studentclass,
			Str_studentAddress, Str_parentName, Str_parentEmail,
			Str_primaryContact, Str_secondaryContact, Str_response, ageGroup;
	Context cnt;
	Button Cancel_two;
	String the_string_response,notify_message;
	SharedPreferences notpref, reportPref;
	Boolean havenetworkconnection;
	DatabaseHandler db;
	Button okBtn;
	VaccinationsPreferences preferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup_notification);
		cnt = getApplicationContext();
		preferences=VaccinationsPreferences.getInstance(PopupActivity.this);
		// The starting intent must carry extras with message, time and ageGroup keys; getExtras()
		// returns null when none were attached.
		Bundle extra = getIntent().getExtras();

		notpref = getSharedPreferences("notpref", MODE_PRIVATE);
		reportPref = getSharedPreferences("reportPref", MODE_PRIVATE);

		db = DatabaseHandler.getInstance(PopupActivity.this);
		String Msg = extra.getString("message");
		String time = extra.getString("time");
		ageGroup = extra.getString("ageGroup");
		TextView txt_title = (TextView) findViewById(R.id.title);
		TextView txt_msg = (TextView) findViewById(R.id.msg);
		TextView txt_time = (TextView) findViewById(R.id.time);
		okBtn = (Button) findViewById(R.id.popupOkBtn);

		notify_message=preferences.getnotificationTag();

		Log.d("NotificationX",""+notify_message);

		// Sets the popup-window flag to true every time this screen is created; nothing in this
		// class clears it.
		preferences.putPopupWindow(true);

		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Log.e("Notification", "pop " + ageGroup);
		// The title is the age group followed by a colon.
		txt_title.setText(ageGroup+":");
		txt_msg.setText(Msg);
		txt_time.setText(time);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

}
