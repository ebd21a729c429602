/*
 * Receives push messages through the GCM client library and turns each one into a status-bar
 * notification plus a popup screen. onRegistered stores the device token in Preferences. onMessage
 * reads the ageGroup, message and notifyMessage extras, saves the tag and a running message
 * counter in VaccinationsPreferences, then calls generateNotification only while the login flag is
 * set. generateNotification reads the age group from the ageGroup field set by onMessage, so
 * onMessage must fill that field before generateNotification runs.
 */
package elbevex.appl.myvaccinations;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import google.android.gcm.GCMBaseIntentService;
import google.android.gcm.GCMRegistrar;

import java.util.Calendar;
import java.util.List;

public class GCMIntentService extends GCMBaseIntentService {

	@SuppressWarnings("hiding")
	private static final String TAG = "GCMIntentService";
	static int notificationNumber;
	final int soundResId = R.raw.notify_1;
	

	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	/**
	 * Asks PackageManager for every MAIN/LAUNCHER activity and returns the class name of the first
	 * one whose package matches this app, ignoring case; returns null when none matches.
	 */
	public static String getLauncherClassName(Context context) {

		PackageManager pm = context.getPackageManager();
		System.out.println("get launcher class");
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
		for (ResolveInfo resolveInfo : resolveInfos) {
			String pkgName = resolveInfo.activityInfo.applicationInfo.packageName;
			if (pkgName.equalsIgnoreCase(context.getPackageName())) {
				return resolveInfo.activityInfo.name;
			}
		}
		return null;
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(TAG, "Device registered: regId = " + registrationId);
		prefs = Preferences.getInstance(context);
		prefs.putDeviceToken(registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		if (GCMRegistrar.isRegisteredOnServer(context)) {
		}
	}
	
	String notificationTag="";
	  String ageGroup="";
	  int counter=0;
	  int casual_counter=0;
	  int uCounter=0;
	  android.app.Notification notification;
	Preferences prefs;
	VaccinationsPreferences prefsvacci;
	@Override
	protected void onMessage(Context context, Intent intent) {
		  ageGroup = intent.getExtras()
					.getString("ageGroup");
		  String message = intent.getExtras().getString("message");
			 notificationTag=intent.getExtras().getString("notifyMessage");
			 System.out.println("notification"+notificationTag);
			 prefs=Preferences.getInstance(context);
				prefsvacci=VaccinationsPreferences.getInstance(context);
				prefsvacci.putnotificationTag(notificationTag);
				 // The counter is persisted as a string; when nothing is stored yet, the field
				 // keeps its current value, and a non-numeric stored value makes parseInt throw.
				 // Example: a stored "3" with tag "casual" becomes 4 and is saved back as "4".
				 String usCounter= prefsvacci.getuCounter();
				 if (usCounter!=null) {
					  uCounter=Integer.parseInt(prefsvacci.getuCounter());
				}
				 
			Log.i(TAG, " message   " + message);
			if (notificationTag != null) {
				// Both tags add to the same counter. The else below pairs only with the casual
				// check, so an emergency tag, like any tag other than casual, also reaches that
				// print.
				if (notificationTag.equalsIgnoreCase("emergency")) {
					uCounter++;
					Log.d("cc", String.valueOf(uCounter));
					prefsvacci.putuCounter(String.valueOf(uCounter));
				}
				if (notificationTag.equalsIgnoreCase("casual")) {
					uCounter++;
					prefsvacci.putuCounter(String.valueOf(uCounter));
				}
				else{
					System.out.println("null");
				}
				
			}
			// A message that arrives while the login flag is false still updates the counter but
			// shows nothing.
			if (prefs.getLoginSuccess()) {
				generateNotification(context, message, intent.getExtras().toString());
			}
			
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
	}

	@Override
	public void onError(Context context, String errorId) {
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		return super.onRecoverableError(context, errorId);
	}

	private void generateNotification(Context context, String message,String extras) {
		int icon = R.drawable.notify;
		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		
		notification = new android.app.Notification(
				icon, message, when);
		String title ="My Vaccinations";
		Intent notificationIntent = new Intent(context, SplashScreen.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Calendar ca1 = Calendar.getInstance();
		// The current time, cut to an int, serves as the request code, so each notification gets
		// its own PendingIntent instead of reusing the last one's.
		PendingIntent intent1 = PendingIntent.getActivity(context,(int) ca1.getTimeInMillis(), notificationIntent, 0);
		// Sets the title and text, and makes a tap open SplashScreen.
		notification.setLatestEventInfo(context, title, message,intent1);
		notification.flags |= android.app.Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= android.app.Notification.DEFAULT_VIBRATE;
		notification.ledOnMS = 2000;
		notification.ledOffMS = 2000;
		notification.ledARGB = 0x9400d3; // color for led blinking
		
		// Plays the app's own raw sound resource, addressed through an android.resource URI built
		// from the package name.
		notification.sound = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.notify_1);
		// Using the same time-based id as the request code posts each message as a separate
		// notification, instead of replacing the previous one.
		notificationManager.notify((int)ca1.getTimeInMillis(), notification);
		notificationNumber = notification.number;
		if (prefs.getLoginSuccess()) {
			String time = String.valueOf(when);
			Intent intnt = new Intent(context, PopupActivity.class);
			Log.e("Notification", "intent serv " + ageGroup);
			intnt.putExtra("ageGroup", ageGroup);
			intnt.putExtra("title", title);
			intnt.putExtra("message", message);
			intnt.putExtra("time", time);
			// FLAG_ACTIVITY_NEW_TASK is required because the popup is started from a service
			// context rather than from an activity.
			intnt.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intnt);
		}

		
	}

}
