/*
 * Fetches the parent's notification history from a web service in the background and stores each
 * returned entry through the content provider, while a non-cancelable progress dialog covers the
 * screen. onPreExecute shows the dialog on the UI thread, doInBackground builds a JSON request
 * from the stored parent id and last notification id, posts it and inserts the rows, and
 * onPostExecute dismisses the dialog. The notifyCount returned by the server is saved as the
 * notification id, so it is sent as notifyId on the following run.
 */
package elbevex.appl.myvaccinations;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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

public class ParentNotification extends AsyncTask<String, Void, String> {
    Context context;
    InputStream inputStream;
    /**
     * the_string_response holds the raw response body and is also the task's result; it stays null
     * if the request fails before the body is read.
     */
    String the_string_response,notification_json,notificationcounter;
    ArrayList<list_Notification> notificationList;
    VaccinationsPreferences preferences;
    Preferences prefsVacci;
    int attend_id, notify_id;
    private ProgressDialog p_dialog;

    public ParentNotification(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is built from the context given to the constructor, so that context must be
        // an Activity for show() to display it.
        p_dialog = new ProgressDialog(context);
        p_dialog.setMessage("Loading ... Please wait...");
        // Not cancelable, so the back key cannot close it; only onPostExecute dismisses it.
        p_dialog.setCancelable(false);
        p_dialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        preferences=VaccinationsPreferences.getInstance(context);
        prefsVacci= Preferences.getInstance(context);
        notificationList = new ArrayList<list_Notification>();
        JSONObject jsonObj = new JSONObject();
        JSONObject jsonObj2 = new JSONObject();
        try {
            // Request shape:
            // {"functionName":"NotificationsHistory","Parameter":{"userId":parentId,"notifyId":lastId,"childId":"1"}},
            // where lastId is the notifyCount saved by an earlier run and the child id is always
            // "1".
            jsonObj.put("userId", prefsVacci.getParentId());
            jsonObj.put("notifyId", preferences.getNotificationId());
            jsonObj.put("childId", "1");
            jsonObj2.put("Parameter", jsonObj);
            jsonObj2.put("functionName", "NotificationsHistory");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
        // The whole JSON travels as one form field named Request, URL-encoded into the POST body.
        nameValuePair.add(new BasicNameValuePair("Request", jsonObj2.toString()));
        System.out.println("mainJ "+jsonObj2);
        try {
            System.out.println("exec ");
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(context.getResources().getString(R.string.path_ws));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePair));
            HttpResponse response = httpclient.execute(httppost);
            the_string_response = new Utils(context).convertResponseToString(response);
            // The connection manager is shut down once the body is read, so each run uses a fresh
            // client.
            httpclient.getConnectionManager().shutdown();
            Log.e("Notification", the_string_response);
            JSONObject jsonResponse = new JSONObject(the_string_response);
            notification_json = jsonResponse.toString();
            // getString throws if notifyCount is missing, which skips the whole insert loop
            // through the general catch below.
            notificationcounter=jsonResponse.getString("notifyCount");
            // An empty history array inserts nothing and leaves the stored notification id
            // unchanged.
            if(jsonResponse.getJSONArray("NotificationHistory").length()!=0){
                for (int i = 0; i < jsonResponse.getJSONArray("NotificationHistory").length(); i++) {
                    ContentValues cv = new ContentValues();
                    // notTime is the dateFormat string turned into epoch milliseconds, or 0 when
                    // it does not parse.
                    cv.put("notTime", toMilliseconds(jsonResponse.getJSONArray("NotificationHistory").getJSONObject(i).getString("dateFormat")));
                    cv.put("notId",jsonResponse.getJSONArray("NotificationHistory").getJSONObject(i).getString("notifyId"));
                    cv.put("message", jsonResponse.getJSONArray("NotificationHistory").getJSONObject(i).getString("message"));
                    cv.put("date", jsonResponse.getJSONArray("NotificationHistory").getJSONObject(i).getString("date"));
                    cv.put("time", jsonResponse.getJSONArray("NotificationHistory").getJSONObject(i).getString("time"));
                    cv.put("ageGroup", jsonResponse.getJSONArray("NotificationHistory").getJSONObject(i).getString("ageGroup"));
                    // Every row inserted here gets flag 1.
                    cv.put("flag", 1);


                    context.getContentResolver().insert(VacciProvider.NOTIFICATION_URI, cv);
                }
                // The counter is saved only after every row is inserted; an exception partway
                // through the loop keeps the old id, so the next run sends the same notifyId
                // again.
                preferences.putNotificationId(String.valueOf(notificationcounter));
            }



        } catch (NullPointerException ex) {
            // Null pointer failures are printed as a connection error and any other exception is
            // logged with its stack trace; in both cases the task still returns
            // the_string_response.
            System.out.println("Error in http connection " + ex.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
        return  the_string_response;
    }
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        if (p_dialog.isShowing() || p_dialog != null) {
            p_dialog.dismiss();
            p_dialog = null;
        }
    }

    // Converts a "yyyy-MM-dd HH:mm:ss" date to epoch milliseconds, 0 if it cannot be parsed
    private long toMilliseconds(String dateInString){
        long timeInMilliseconds =0;
        // This pattern uses the device's default locale and time zone, so the same string yields
        // different milliseconds on devices set to different zones.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date dateConv = formatter.parse(dateInString);
            System.out.println("conversion" + dateInString + " " + formatter.format(dateConv));
             timeInMilliseconds = dateConv.getTime();

        }catch (ParseException ex){
            ex.printStackTrace();
        }

        return  timeInMilliseconds;

    }
}
