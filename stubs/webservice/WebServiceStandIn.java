/*
 * Stand-in for the app's web service, which cannot be had. One endpoint takes the form field
 * "Request" = {"functionName": ..., "Parameter": {...}} and answers JSON computed from what it was
 * sent, with all data kept in memory. It listens on the address that the app's path_ws names.
 */
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebServiceStandIn {

    /** The schedule: vid, name, duration label, days after birth. */
    static final Object[][] SCHEDULE = {
            {1, "BCG", "At birth", 0},
            {2, "OPV 0", "At birth", 0},
            {3, "Hepatitis B 1", "At birth", 0},
            {4, "DTwP 1", "6 Weeks", 42},
            {5, "IPV 1", "6 Weeks", 42},
            {6, "Hepatitis B 2", "6 Weeks", 42},
            {7, "Hib 1", "6 Weeks", 42},
            {8, "DTwP 2", "10 Weeks", 70},
            {9, "IPV 2", "10 Weeks", 70},
            {10, "Hib 2", "10 Weeks", 70},
            {11, "DTwP 3", "14 Weeks", 98},
            {12, "IPV 3", "14 Weeks", 98},
            {13, "Hepatitis B 3", "6 Months", 182},
            {14, "MMR 1", "9 Months", 273},
            {15, "Hepatitis A 1", "12 Months", 365},
    };

    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    static class Child {
        JSONObject info;
        Map<String, String[]> taken = new HashMap<>();        // vid -> actual date, hospital, place
        TreeMap<Integer, JSONObject> optional = new TreeMap<>();
    }

    static class Parent {
        TreeMap<Integer, Child> children = new TreeMap<>();
        List<JSONObject> notifications = new ArrayList<>();
        Set<String> reminded = new HashSet<>();
        int notifyCount;
    }

    static final Map<String, Parent> parents = new HashMap<>();
    static HttpServer server;

    /** Starts listening on the host, port and path of the url, once per process. */
    public static synchronized void start(String url) throws IOException {
        if (server != null)
            return;
        URI uri = URI.create(url);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext(uri.getPath(), WebServiceStandIn::handle);
        server.start();
    }

    static void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        JSONObject answer;
        try {
            answer = answer(new JSONObject(formField(body, "Request")));
        } catch (JSONException | RuntimeException e) {
            answer = new JSONObject();
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String formField(String body, String name) {
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && URLDecoder.decode(kv[0], StandardCharsets.ISO_8859_1).equals(name))
                return URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
        }
        return "{}";
    }

    static synchronized JSONObject answer(JSONObject request) throws JSONException {
        JSONObject p = request.optJSONObject("Parameter");
        if (p == null)
            p = new JSONObject();
        Parent parent = parents.computeIfAbsent(p.optString("parentId", p.optString("userId")), k -> new Parent());
        Integer childId = number(p.optString("childId"));
        Child child = childId == null ? null : parent.children.get(childId);
        JSONObject out = new JSONObject();
        switch (request.optString("functionName")) {
            case "childRegistration":
                if (p.optString("childName").isEmpty() || date(p.optString("DOB")) == null || childId == null)
                    return out.put("ResponseMsg", "0");
                if (child == null) {
                    child = new Child();
                    parent.children.put(childId, child);
                }
                child.info = p;
                return out.put("ResponseMsg", "1");
            case "childTotalInfo":
                if (child == null)
                    return out.put("ResponseMsg", "0");
                for (String key : new String[]{"childName", "DOB", "TOB", "POB", "hospitalName"})
                    out.put(key, child.info.optString(key));
                return out.put("ResponseMsg", "1");
            case "childsInfo":
                JSONArray children = new JSONArray();
                for (Map.Entry<Integer, Child> e : parent.children.entrySet())
                    children.put(new JSONObject().put("childId", String.valueOf(e.getKey()))
                            .put("childName", e.getValue().info.optString("childName")));
                return children.length() == 0 ? out.put("Response", "0")
                        : out.put("Response", "1").put("childsInfo", children);
            case "childVaccinationSchedule":
                if (child == null)
                    return out.put("Response", "0");
                JSONArray schedule = new JSONArray();
                for (Object[] v : SCHEDULE) {
                    String[] taken = child.taken.get(String.valueOf(v[0]));
                    schedule.put(new JSONObject().put("vid", String.valueOf(v[0])).put("name", v[1])
                            .put("duration", v[2]).put("date", dueDate(child, v).format(DMY))
                            .put("status", taken == null ? "0" : "1")
                            .put("actualdate", taken == null ? "" : taken[0])
                            .put("hospitaltaken", taken == null ? "" : taken[1])
                            .put("placetaken", taken == null ? "" : taken[2]));
                }
                return out.put("Response", "1").put("vaccinationSchedule", schedule);
            case "updateChildInfoStatus":
                String vid = p.optString("vaccitionId");
                Integer known = number(vid);
                if (child == null || known == null || known < 1 || known > SCHEDULE.length)
                    return out.put("Response", "0");
                child.taken.put(vid, new String[]{p.optString("vaccinationDate"),
                        p.optString("hospitalName"), p.optString("locationName")});
                return out.put("Response", "1");
            case "optionalVaccination":
                if (child == null)
                    return out.put("Response", "0");
                Integer id = p.optString("opvId").isEmpty()
                        ? (child.optional.isEmpty() ? 1 : child.optional.lastKey() + 1)
                        : number(p.optString("opvId"));
                if (id == null || (!p.optString("opvId").isEmpty() && !child.optional.containsKey(id)))
                    return out.put("Response", "0");
                child.optional.put(id, new JSONObject().put("id", String.valueOf(id))
                        .put("name", p.optString("vaccinationName")).put("hospitalName", p.optString("hospitalName"))
                        .put("location", p.optString("locationName")).put("date", p.optString("vaccinationDate")));
                return out.put("Response", "1");
            case "opvList":
                if (child == null || child.optional.isEmpty())
                    return out.put("Response", "0");
                return out.put("Response", "1").put("OPVList", new JSONArray(child.optional.values()));
            case "NotificationsHistory":
                remind(parent);
                Integer since = number(p.optString("notifyId"));
                JSONArray history = new JSONArray();
                for (JSONObject n : parent.notifications)
                    if (n.getInt("notifyId") > (since == null ? 0 : since))
                        history.put(n);
                return out.put("notifyCount", String.valueOf(parent.notifyCount)).put("NotificationHistory", history);
            default:
                return out.put("Response", "0");
        }
    }

    /** One reminder for each scheduled vaccine whose date has come and that is not recorded. */
    static void remind(Parent parent) throws JSONException {
        for (Map.Entry<Integer, Child> e : parent.children.entrySet()) {
            Child child = e.getValue();
            for (Object[] v : SCHEDULE) {
                LocalDate due = dueDate(child, v);
                if (due.isAfter(LocalDate.now()) || child.taken.containsKey(String.valueOf(v[0]))
                        || !parent.reminded.add(e.getKey() + ":" + v[0]))
                    continue;
                parent.notifications.add(new JSONObject().put("notifyId", String.valueOf(++parent.notifyCount))
                        .put("message", child.info.optString("childName") + ": " + v[1] + " is due on " + due.format(DMY))
                        .put("date", due.format(DMY)).put("time", "09:00:00")
                        .put("dateFormat", due + " 09:00:00").put("ageGroup", v[2]));
            }
        }
    }

    static LocalDate dueDate(Child child, Object[] vaccine) {
        return date(child.info.optString("DOB")).plusDays((Integer) vaccine[3]);
    }

    static LocalDate date(String dmy) {
        try {
            return LocalDate.parse(dmy, DateTimeFormatter.ofPattern("d-M-yyyy"));
        } catch (RuntimeException e) {
            return null;
        }
    }

    static Integer number(String text) {
        try {
            return Integer.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
