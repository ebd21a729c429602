/*
 * Gives the app one shared store of login state, parent and student details, notification counters
 * and device data, backed by a private SharedPreferences file named "Preferences". Callers obtain
 * the single instance through getInstance, then pair each put method with its get method. Each put
 * writes one key and commits at once, and each get returns a fixed default when the key has never
 * been written.
 */
package elbevex.appl.myvaccinations;

import android.content.Context;
import android.content.SharedPreferences;

public class VaccinationsPreferences {

	/**
	 * These are the key names inside the shared file. Changing any of these strings orphans values
	 * already saved under the old name, because the getters will then fall back to their defaults.
	 */
	private final String PREF_CONTACT_ID = "contactid";
	/**
	 * Used only as a key like the others, not as a file name; the file opened in the constructor
	 * is always "Preferences".
	 */
	private final String PREFS_NAME = "MyPrefsFile";
	private final String PREF_DEVICETOKEN = "devicetoken";
	private final String PREF_CHAT_SOUND = "chatsound";
	private final String PREF_STUDENT_ID = "studentid";
	private final String PREF_STUDENT_NAME = "student_name";
	private final String PREF_STUDENT_CLASS = "student_class";
	private final String PREF_PARENT_NAME = "parent_name";
	private final String PREF_PARENT_EMAIL = "parent_email";
	private final String PREF_PARENT_CONTACT = "parent_contact";
	private final String PREF_PARENT_SECONDARYCONTACT = "secondary_contact";
	private final String PREF_PARENT_ADDRESS = "parent_address";
	private final String PREF_NOTIFICATION_ID = "NotificationId";
	private final String PREF_ATTENDS_ID = "AttendId";
	private final String PREF_POPUPSHOW_SUCCESS = "popupshow";
	private final String PREF_LOGIN_PASSWORD = "login_password";
	private final String PREF_LOGIN_SUCCESS = "Login_Success";
	private final String PREF_NOTIFICATION_TAG = "notifications_tag";
	private final String PREF_TAG = "tag";
	private final String PREF_NOTIFICATION_UCOUNT = "uCounter_tag";
	private final String PREF_NOTIFICATION_UOK = "uOK";
	private final String PREF_NOTIFICATION_UCANCEL = "uCANCEL";
	private final String PREF_STOP_NAME = "stop_name";
	private final String PREF_STOP_DISTANCE = "stop_distance";
	private final String PREF_SCHOOL_ID = "schoolid";
	private final String PREF_MOBILE_NO = "mobileno";
	
	private final String LEAVE_REQ = "leaveRequest";
	
	/**
	 * Opened once in the constructor and reused by every accessor; each put starts a fresh editor
	 * from it.
	 */
	private SharedPreferences mPreference;
	private Context mContext;
	
	/**
	 * Lazily created singleton shared across the process; it keeps the Context from the first
	 * caller.
	 */
	private static VaccinationsPreferences sCommonPref;

	/**
	 * The first call builds the instance from the given context, and later calls return that same
	 * object and ignore their context argument. Because every caller shares one object and one
	 * file, writes made through any caller are seen by all the others.
	 */
	public static VaccinationsPreferences getInstance(Context context) {

		if (sCommonPref == null) {
			sCommonPref = new VaccinationsPreferences(context);
		}
		return sCommonPref;
	}

	/**
	 * Private so that getInstance is the only way to create one; MODE_PRIVATE keeps the file
	 * readable only by this app.
	 */
	private VaccinationsPreferences(Context context) {

		mContext = context;
		mPreference = mContext.getSharedPreferences("Preferences",
				Context.MODE_PRIVATE);
	}

	/**
	 * commit writes to disk synchronously before returning, and its success flag is discarded. The
	 * Boolean parameter is unboxed, so passing null throws NullPointerException.
	 */
	public void putLoginSuccess(Boolean LoginSuccess) {
		mPreference.edit().putBoolean(PREF_LOGIN_SUCCESS, LoginSuccess).commit();
	}

	/**
	 * Returns false until a login success has been stored, so a fresh install reads false.
	 */
	public Boolean getLoginSuccess() {
		return mPreference.getBoolean(PREF_LOGIN_SUCCESS, false);
	}

	public void putPopupWindow(Boolean Success) {
		mPreference.edit().putBoolean(PREF_POPUPSHOW_SUCCESS, Success).commit();
	}

	public Boolean getPopupWindow() {
		return mPreference.getBoolean(PREF_POPUPSHOW_SUCCESS, false);
	}
	
	public void putStopName(String stopname) {
		mPreference.edit().putString(PREF_STOP_NAME, stopname)
				.commit();
	}

	public String getStopName() {
		// Like the other string getters without an explicit default, this returns null when
		// nothing was saved, so callers must null-check before use.
		return mPreference.getString(PREF_STOP_NAME, null);
	}
	
	public void putStopDistance(String stopdistance) {
		mPreference.edit().putString(PREF_STOP_DISTANCE, stopdistance)
				.commit();
	}

	public String getStopDistance() {
		return mPreference.getString(PREF_STOP_DISTANCE, null);
	}

	public void putTag(String tag) {
		mPreference.edit().putString(PREF_TAG, tag)
				.commit();
	}

	public String getTag() {
		return mPreference.getString(PREF_TAG, null);
	}
	
	public void putMobileNo(String mobileno) {
		mPreference.edit().putString(PREF_MOBILE_NO, mobileno)
				.commit();
	}

	public String getMobileNo() {
		return mPreference.getString(PREF_MOBILE_NO, null);
	}

	public void putLoginPwd(String login_pwd) {
		mPreference.edit().putString(PREF_LOGIN_PASSWORD, login_pwd).commit();
	}

	public String getLoginPwd() {
		return mPreference.getString(PREF_LOGIN_PASSWORD, null);
	}

	public void putNotificationId(String notifi_id) {
		mPreference.edit().putString(PREF_NOTIFICATION_ID, notifi_id).commit();
	}

	public String getNotificationId() {
		// Defaults to the text "0" rather than null when absent, as do the attends id and uCounter
		// getters. The value is stored as a string, so any numeric use needs parsing by the
		// caller.
		return mPreference.getString(PREF_NOTIFICATION_ID, "0");
	}
	
	public void putAttendsId(String attend_id) {
		mPreference.edit().putString(PREF_ATTENDS_ID, attend_id).commit();
	}

	public String getAttendsId() {
		return mPreference.getString(PREF_ATTENDS_ID, "0");
	}
	
	/**
	 * The counter is kept as text; this method overwrites it with whatever string is passed and
	 * does no arithmetic.
	 */
	public void putuCounter(String uCounter) {
		mPreference.edit().putString(PREF_NOTIFICATION_UCOUNT, uCounter).commit();
	}

	public String getuCounter() {
		return mPreference.getString(PREF_NOTIFICATION_UCOUNT, "0");
	}

	public void putnotificationTag(String notifiy_tag) {
		mPreference.edit().putString(PREF_NOTIFICATION_TAG, notifiy_tag).commit();
	}

	public String getnotificationTag() {
		return mPreference.getString(PREF_NOTIFICATION_TAG, null);
	}
	
	public void putParent_secondarycontact(String secondarycontact) {
		mPreference.edit().putString(PREF_PARENT_SECONDARYCONTACT, secondarycontact).commit();
	}

	public String getParent_secondarycontact() {
		return mPreference.getString(PREF_PARENT_SECONDARYCONTACT, null);
	}
	
	public void putContactId(String contactId) {
        mPreference.edit().putString(PREF_CONTACT_ID, contactId).commit();
    }

    public String getContactId() {
        return mPreference.getString(PREF_CONTACT_ID, null);
    }
    
	public void putChatSound(String chatsound) {
        mPreference.edit().putString(PREF_CHAT_SOUND, chatsound).commit();
    }

    public String getChatSound() {
        return mPreference.getString(PREF_CHAT_SOUND, null);  
    }
    
	/**
	 * Stores under the key "MyPrefsFile" inside the same "Preferences" file; it does not switch
	 * files.
	 */
	public void putMyPrefsFile(String MyPrefsFile) {
        mPreference.edit().putString(PREFS_NAME, MyPrefsFile).commit();
    }

    public String getMyPrefsFile() {
        return mPreference.getString(PREFS_NAME, null);  
    }
    
	public void putSchoolId(String schoolid) {
        mPreference.edit().putString(PREF_SCHOOL_ID, schoolid).commit();
    }

    public String getSchoolId() {
        return mPreference.getString(PREF_SCHOOL_ID, null);  
    }

    public void putDeviceToken(String deviceToken) {
        mPreference.edit().putString(PREF_DEVICETOKEN, deviceToken).commit();
    }

    public String getDeviceToken() {
        return mPreference.getString(PREF_DEVICETOKEN, null);
    }

	public void putStudent_Id(String Student_Id) {
		mPreference.edit().putString(PREF_STUDENT_ID, Student_Id).commit();
	}

	public String getStudent_Id() {
		return mPreference.getString(PREF_STUDENT_ID, null);
	}

	public void putStudent_Name(String Student_Name) {
		mPreference.edit().putString(PREF_STUDENT_NAME, Student_Name).commit();
	}

	public String getStudent_Name() {
		return mPreference.getString(PREF_STUDENT_NAME, null);
	}

	public void putStudent_class(String Student_class) {
		mPreference.edit().putString(PREF_STUDENT_CLASS, Student_class)
		.commit();
	}

	public String getStudent_class() {
		return mPreference.getString(PREF_STUDENT_CLASS, null);
	}

	public void putParent_name(String Parent_name) {
		mPreference.edit().putString(PREF_PARENT_NAME, Parent_name).commit();
	}

	public String getParent_name() {
		return mPreference.getString(PREF_PARENT_NAME, null);
	}

	public void putParent_EmailId(String Parent_EmailId) {
		mPreference.edit().putString(PREF_PARENT_EMAIL, Parent_EmailId).commit();
	}

	public String getParent_EmailId() {
		return mPreference.getString(PREF_PARENT_EMAIL, null);
	}
	
	public void putParent_Address(String Parent_Address) {
		mPreference.edit().putString(PREF_PARENT_ADDRESS, Parent_Address).commit();
	}

	public String getParent_Address() {
		return mPreference.getString(PREF_PARENT_ADDRESS, null);
	}

	public void putParent_contact(String Parent_contact) {
		mPreference.edit().putString(PREF_PARENT_CONTACT, Parent_contact)
				.commit();
	}

	public String getParent_contact() {
		return mPreference.getString(PREF_PARENT_CONTACT, null);
	}
	
	/**
	 * Takes a primitive boolean, so unlike putLoginSuccess it cannot receive null.
	 */
	public void putLeavereq(boolean bln) {
		
		mPreference.edit().putBoolean(LEAVE_REQ, bln).commit();
      	}
      	
      	/**
      	 * Defaults to false when no leave request flag was saved.
      	 */
      	public Boolean getLeavereq() {
        	return mPreference.getBoolean(LEAVE_REQ, false);
	}
}
