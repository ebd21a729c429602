/*
 * Keeps the parent's login and account details in one private SharedPreferences file named
 * "Preferences", behind a single shared instance. getInstance creates that instance on its first
 * call and returns it afterwards, so the context passed first is the one kept for the life of the
 * process. Every put method writes one key and calls commit(), which stores the change
 * synchronously before returning, and every get method reads the same key with a fixed default
 * when it was never written.
 */
package elbevex.appl.myvaccinations;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class Preferences {

    /**
     * The one shared instance; null until the first getInstance call.
     */
    private static Preferences preferences;

    private SharedPreferences mPreference;

    private Context mContext;

    /**
     * Key names inside the file; renaming one leaves values saved under the old name unread.
     */
    private final static String MYV_DEVICETOKEN = "myv_devicetoken";
    private final static String NAME = "name";
    private final static String EMAIL = "email";
    private final static String PARENT_ID = "parent_id";
    private final static String LOGIN_SUCCESS = "login_success";
    private final static String LOGIN_FIRST = "login_first";
    private final static String CHILD_COUNT = "child_count";
    private final static String MOBILE = "mobile";
    private final static String CHILD_DOB = "child_dob";
    private final static String PIN = "pin";
    private final static String CHILD_ID = "child_id";
    private final static String ACTIVE_SCREEN = "active_screen";
    private final static String IS_THREE = "is_three";

    private Preferences(Context context) {
        this.mContext = context;
        mPreference = mContext.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
    }

    /**
     * Later calls ignore their context argument and return the instance built from the first one.
     */
    public static Preferences getInstance(Context context) {
        if (preferences == null) {
            preferences = new Preferences(context);
        }
        return preferences;
    }

    public void putDeviceToken(String registrationId) {
        Log.d("checkR","putDeviceToken()"+registrationId);
        // commit() blocks until the write is stored, and its boolean result is ignored here.
        mPreference.edit().putString(MYV_DEVICETOKEN, registrationId).commit();
    }

    public String getDeviceToken() {
        // Empty string when no token has been saved.
        return mPreference.getString(MYV_DEVICETOKEN, "");
    }
    public void putNAME(String name) {
        mPreference.edit().putString(NAME, name).commit();
    }

    public String getNAME() {
        return mPreference.getString(NAME, "");
    }

    public void putEmail(String username) {
        mPreference.edit().putString(EMAIL, username).commit();
    }

    public String getEmail() {
        return mPreference.getString(EMAIL, "");
    }
    public void putMobile(String username) {
        mPreference.edit().putString(MOBILE, username).commit();
    }
    public void putChildDob(String dob) {
        mPreference.edit().putString(CHILD_DOB, dob).commit();
    }

    public String getMobile() {
        return mPreference.getString(MOBILE, "");
    }
    public String getChildDob() {
        return mPreference.getString(CHILD_DOB, "");
    }

    public void putPIN(String username) {
        mPreference.edit().putString(PIN, username).commit();
    }

    public String getPIN() {
        return mPreference.getString(PIN, "");
    }

    public void putChildCount(String child_count) {
        mPreference.edit().putString(CHILD_COUNT, child_count).commit();
    }

    public String getChildCount() {
        // Defaults to the text "0" rather than an empty string, so parsing it as a number works
        // before any count is saved.
        return mPreference.getString(CHILD_COUNT, "0");
    }

    public void putLoginsuccess(boolean loginSuccess) {
        mPreference.edit().putBoolean(LOGIN_SUCCESS, loginSuccess).commit();
    }

    public Boolean getLoginSuccess() {
        // Both login flags default to false when never written.
        return mPreference.getBoolean(LOGIN_SUCCESS, false);
    }

    public void putparentID(String parent_id) {
        mPreference.edit().putString(PARENT_ID, parent_id).commit();
    }
    public void putLoginfirst(boolean loginfirst) {
        mPreference.edit().putBoolean(LOGIN_FIRST, loginfirst).commit();
    }

    public Boolean getLoginfirst() {
        return mPreference.getBoolean(LOGIN_FIRST, false);
    }


    public String getParentId() {
        return mPreference.getString(PARENT_ID, "");
    }

    public void putChildActive(String child_id) {
        mPreference.edit().putString(CHILD_ID, child_id).commit();
    }

    public String getChildActive() {
        // The active child id also defaults to "0" before any child is chosen.
        return mPreference.getString(CHILD_ID, "0");
    }

    public void putActiveScreen(String child_id) {
        mPreference.edit().putString(ACTIVE_SCREEN, child_id).commit();
    }

    public String getActiveScreen() {
        // Falls back to "schedule" when no screen has been stored.
        return mPreference.getString(ACTIVE_SCREEN, "schedule");
    }

    public void putIsThreeChildren(boolean isThree) {
        mPreference.edit().putBoolean(IS_THREE, isThree).commit();
    }

    public Boolean getIsThreeChildren() {
        // false until putIsThreeChildren stores a value.
        return mPreference.getBoolean(IS_THREE, false);
    }
}
