package elbevex.appl.myvaccinations;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.format.DateTimeFormatter;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import webservice.WebServiceStandIn;

/**
 * Set-up shared by the tests: fresh app singletons, a parent of its own at the web service
 * stand-in, and background tasks run in turn on the test thread.
 */
class TestSupport {

    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    static int parents;

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app's singletons outlive one Robolectric test; each test starts them anew. */
    static void reset() throws Exception {
        String[][] singletons = {{"Preferences", "preferences"}, {"VaccinationsPreferences", "sCommonPref"},
                {"DatabaseHandler", "mInstance"}, {"DatabaseManager", "instance"}};
        for (String[] singleton : singletons) {
            Field field = Class.forName("elbevex.appl.myvaccinations." + singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        host();
        Preferences.getInstance(app()).putparentID("parent" + (++parents));
    }

    /** What the host gives the app: tasks run in turn, a network, and the web service stand-in. */
    static void host() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        online(true);
        WebServiceStandIn.start(app().getString(R.string.path_ws));
    }

    /**
     * Tasks run in turn, and the web service goes away before the one after the given number of
     * them, as when a connection is lost; host() brings it back.
     */
    static void loseConnectionAfter(int tasks) {
        int[] started = {0};
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            if (started[0]++ == tasks) {
                ReflectionHelpers.<HttpServer>getStaticField(WebServiceStandIn.class, "server").stop(0);
                ReflectionHelpers.setStaticField(WebServiceStandIn.class, "server", null);
            }
            task.run();
        });
    }

    /** WIFI and MOBILE networks, named as a device names them, both connected or both not. */
    static void online(boolean connected) {
        ConnectivityManager manager = app().getSystemService(ConnectivityManager.class);
        String[] names = {"MOBILE", "WIFI"};
        for (int type = ConnectivityManager.TYPE_MOBILE; type <= ConnectivityManager.TYPE_WIFI; type++) {
            NetworkInfo info = ShadowNetworkInfo.newInstance(null, type, 0, true, connected
                    ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
            ReflectionHelpers.setField(info, "mTypeName", names[type]);
            shadowOf(manager).setNetworkInfo(type, info);
        }
    }

    /** Runs what the main looper holds, the answers of finished requests included. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Posts one request to the stand-in as the app does, for the current parent. */
    static JSONObject post(String function, JSONObject parameter) throws Exception {
        parameter.put("parentId", Preferences.getInstance(app()).getParentId());
        String request = new JSONObject().put("functionName", function).put("Parameter", parameter).toString();
        HttpURLConnection connection = (HttpURLConnection) new URL(app().getString(R.string.path_ws)).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("Request=" + URLEncoder.encode(request, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    static void registerChild(String childId, String name, String dob) throws Exception {
        post("childRegistration", new JSONObject().put("childId", childId).put("childName", name).put("DOB", dob)
                .put("TOB", "9:30").put("POB", "Pune").put("hospitalName", "City Hospital"));
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
