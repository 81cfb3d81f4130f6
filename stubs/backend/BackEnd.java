// Stand-in, not the real thing: the back end and SMS gateway the app calls, for tests and the start only (see README).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in, for tests and the start example, for the two servers the app calls and that can't be
 * had here: the PHP back end (<base>/<name>.php, shared/PROTOCOL.md) and the SMS gateway
 * (/api/mt/SendSMS). One JDK HTTP server on 127.0.0.1 at a free port. Its state starts from
 * stubs/seed.json and every write changes what later reads return. It sends no SMS.
 */
public final class BackEnd implements HttpHandler {

    private static BackEnd running;

    private final HttpServer server;
    private JSONObject db;

    private BackEnd() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
        reset();
    }

    /** Starts the server on the first call; later calls return the same one. */
    public static synchronized BackEnd start() throws IOException {
        if (running == null) {
            running = new BackEnd();
        }
        return running;
    }

    /** Value for the system property diaspa.url. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Value for the system property diaspa.smsapi; ends with "&" as the app appends to it. */
    public String smsApi() {
        return url() + "api/mt/SendSMS?APIKey=test&senderid=DIASPA&channel=2&DCS=0&flashsms=0&";
    }

    /** Puts the state back to the seed. */
    public synchronized void reset() {
        try (InputStream in = BackEnd.class.getResourceAsStream("/seed.json")) {
            db = new JSONObject(new String(readAll(in), "UTF-8"));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("stubs/seed.json", e);
        }
    }

    /** The whole state, one JSON array per table (see stubs/seed.json). */
    public synchronized JSONObject db() {
        return db;
    }

    public synchronized JSONArray table(String name) {
        return db.optJSONArray(name);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = form(ex.getRequestURI().getRawQuery());
        p.putAll(form(new String(readAll(ex.getRequestBody()), "UTF-8")));
        JSONObject reply;
        try {
            synchronized (this) {
                reply = path.equals("/api/mt/SendSMS") ? sms(p)
                        : path.endsWith(".php") ? php(path.substring(path.lastIndexOf('/') + 1, path.length() - 4), p)
                        : null;
            }
        } catch (JSONException | RuntimeException e) {
            reply = status("0", "Bad request");
        }
        byte[] body = reply == null ? new byte[0] : reply.toString().getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private JSONObject sms(Map<String, String> p) throws JSONException {
        String number = p.get("number"), text = p.get("text");
        if (number == null || !number.matches("[0-9]{10}")) {
            return new JSONObject().put("ErrorCode", "13").put("ErrorMessage", "Invalid mobile number");
        }
        if (text == null || text.isEmpty()) {
            return new JSONObject().put("ErrorCode", "14").put("ErrorMessage", "Empty message");
        }
        table("sms").put(new JSONObject().put("number", number).put("text", text));
        return new JSONObject().put("ErrorCode", "000").put("ErrorMessage", "Success");
    }

    private JSONObject php(String name, Map<String, String> p) throws JSONException {
        String emp = p.get("EMPLOYEE_ID");
        switch (name) {
            case "appversion":
                return ok().put("data", new JSONArray().put(new JSONObject().put("appversion", db.getString("appversion"))));
            case "login": {
                JSONObject e = find("employees", "EMPLOYEE_ID", emp);
                if (e == null || !e.getString("PASSWORD").equals(p.get("PASSWORD"))) {
                    return status("2", "Invalid employee id or password");
                }
                return ok().put("User_data", new JSONObject().put("EMP_NAME", e.getString("EMP_NAME")).put("DESG", e.getString("DESG")));
            }
            case "changepwd": {
                JSONObject e = find("employees", "EMPLOYEE_ID", emp);
                if (e == null || empty(p.get("PASSWORD"))) {
                    return status("0", "Unknown employee");
                }
                e.put("PASSWORD", p.get("PASSWORD"));
                return ok();
            }
            case "drlist": {
                JSONArray out = new JSONArray();
                for (JSONObject d : rows("doctors", "EMPLOYEE_ID", emp)) {
                    String code = d.getString("DRSYSCODE");
                    out.put(new JSONObject().put("DOCTOR_NAME", d.getString("DOCTOR_NAME")).put("DRMOBILE", d.getString("DRMOBILE"))
                            .put("DRSYSCODE", code)
                            .put("FB_STATUS", find("feedback", "SYSCODE", code) != null ? "1001" : "0")
                            .put("SKU_STATUS", find("sku", "DRSYSCODE", code) != null ? "1001" : "0"));
                }
                return list(out);
            }
            case "updatemobile": {
                JSONObject d = find("doctors", "DRSYSCODE", p.get("DRSYSCODE"));
                if (d == null || empty(p.get("UPDATEDMOBILE"))) {
                    return status("0", "Unknown doctor");
                }
                d.put("DRMOBILE", p.get("UPDATEDMOBILE"));
                return ok();
            }
            case "feedback": {
                JSONArray forms = new JSONArray(p.get("QUESTION"));
                boolean stored = false, answered = false;
                for (int i = 0; i < forms.length(); i++) {
                    JSONObject data = forms.getJSONObject(i).getJSONObject("DATA");
                    String code = data.getString("SYSCODE");
                    if (find("feedback", "SYSCODE", code) != null) {
                        answered = true;
                        continue;
                    }
                    table("feedback").put(new JSONObject().put("SYSCODE", code).put("CREATEDBY", data.optString("CREATEDBY"))
                            .put("CREATEDON", data.optString("CREATEDON")).put("ANSWERS", forms.getJSONObject(i).getJSONArray("ANSWERS")));
                    stored = true;
                }
                return stored ? ok() : answered ? status("2", "Feedback already submitted") : status("0", "No feedback");
            }
            case "promotionalitems":
                return list(copy(rows("promotions", "TYPE", p.get("TYPE")), "PROM_CODE", "PROMTIONAL_ITEM"));
            case "addpromo":
                return store("promos", p, "SYSCODE", "EMPLOYEE_ID", "SYSCODE", "PROMO_CODE", "CREATEDON");
            case "poblist":
                return list(table("pobproducts"));
            case "productslist":
                return list(table("products"));
            case "skulist":
                return list(table("brands"));
            case "addproducts":
                return store("availability", p, "SYSCODE", "EMPLOYEE_ID", "SYSCODE", "PRODUCT_CODE", "CREATEDON");
            case "sms":
                if (!"1001".equals(p.get("STATUS")) && !"1002".equals(p.get("STATUS"))) {
                    return status("0", "Unknown SMS status");
                }
                return store("smsreports", p, "SYSCODE", "EMPLOYEE_ID", "MOBILENUMBER", "SYSCODE", "STATUS", "CREATEDON");
            case "addpob":
                return addPob(p);
            case "kitpob": {
                String glucowise = p.get("GLUCOWISEQTY"), tasteGood = p.get("TASTEGOODQTY");
                if (empty(p.get("SYSCODE")) || !qty(glucowise) || !qty(tasteGood)) {
                    return status("0", "Not stored");
                }
                addPobRow(p.get("SYSCODE"), "HEALTHKIT", "Glucowise", glucowise, p.get("CREATEDON"), emp);
                addPobRow(p.get("SYSCODE"), "HEALTHKIT", "Taste Good", tasteGood, p.get("CREATEDON"), emp);
                return ok();
            }
            case "sku": {
                String doctor = p.get("DRSYSCODE");
                if (find("doctors", "DRSYSCODE", doctor) == null) {
                    return status("0", "Unknown doctor");
                }
                for (String code : p.get("SKU_CODE").split(",")) {
                    boolean known = false;
                    for (JSONObject s : rows("sku", "DRSYSCODE", doctor)) {
                        known |= s.getString("SKU_CODE").equals(code);
                    }
                    if (!code.isEmpty() && !known) {
                        table("sku").put(new JSONObject().put("DRSYSCODE", doctor).put("SKU_CODE", code).put("CREATEDON", p.get("CREATEDON")));
                    }
                }
                return ok();
            }
            case "drchem": {
                String doctor = p.get("DRSYSCOD");
                if (find("doctors", "DRSYSCODE", doctor) == null) {
                    return status("0", "Unknown doctor");
                }
                addChemist(p, doctor);
                return ok();
            }
            case "addchem":
                if (find("chemists", "CHEMIST_MOBILE", p.get("CHEMIST_MOBILE")) != null) {
                    return status("2", "Mobile number already registered");
                }
                return ok().put("CHEMSYSCODE", addChemist(p, ""));
            case "chemlist":
                return list(copy(rows("chemists", "EMPLOYEE_ID", emp), "CHEMIST_NAME", "CHEMIST_MOBILE", "CHEMSYSCODE"));
            case "drdashboard": {
                String doctor = p.get("DRSYSCODE");
                if (find("doctors", "DRSYSCODE", doctor) == null) {
                    return status("2", "Unknown doctor");
                }
                JSONArray skus = new JSONArray();
                for (JSONObject s : rows("sku", "DRSYSCODE", doctor)) {
                    JSONObject brand = find("brands", "POB_CODE", s.getString("SKU_CODE"));
                    skus.put(new JSONObject().put("SKU_CODE", s.getString("SKU_CODE"))
                            .put("SKU_NAME", brand == null ? s.getString("SKU_CODE") : brand.getString("POB_PRODUCT")));
                }
                JSONObject data = new JSONObject()
                        .put("CHEMISTDETAILS", new JSONArray().put(copy(rows("chemists", "DRSYSCODE", doctor), "CHEMIST_NAME", "CHEMIST_MOBILE")))
                        .put("SKUDETAILS", new JSONArray().put(skus))
                        .put("POBDETAILS", new JSONArray().put(copy(rows("pobs", "SYSCODE", doctor),
                                "POB_TYPE", "POB_ID", "POB_NAME", "POB_QTY", "POB_DATE", "SOLD_QTY")));
                return ok().put("data", new JSONArray().put(data));
            }
            case "chemdashboard": {
                Map<String, Integer> totals = new LinkedHashMap<>();
                for (JSONObject r : rows("pobs", "SYSCODE", p.get("CHEMSYSCODE"))) {
                    Integer before = totals.get(r.getString("POB_NAME"));
                    totals.put(r.getString("POB_NAME"), (before == null ? 0 : before) + Integer.parseInt(r.getString("POB_QTY")));
                }
                JSONArray out = new JSONArray();
                for (Map.Entry<String, Integer> t : totals.entrySet()) {
                    out.put(new JSONObject().put("POB_NAME", t.getKey()).put("TOTAL_QTY", String.valueOf(t.getValue())));
                }
                return list(out);
            }
            case "pobdashboard":
                return list(copy(rows("pobs", "SYSCODE", p.get("CHEMSYSCODE")), "POB_ID", "POB_DATE", "POB_QTY", "SOLD_QTY"));
            default:
                return null;
        }
    }

    private JSONObject addPob(Map<String, String> p) throws JSONException {
        boolean dispense = p.containsKey("DISPENSEQUANTITIES");
        JSONObject pob = new JSONObject(dispense ? p.get("DISPENSEQUANTITIES") : p.get("POBQUANTITIES"));
        JSONObject data = pob.getJSONObject("DATA");
        JSONArray rows = pob.getJSONArray(dispense ? "Dispense" : "POB");
        String nameKey = dispense ? "Dispense_NAME" : "POB_NAME", qtyKey = dispense ? "DispenseQTY" : "POBQTY";
        for (int i = 0; i < rows.length(); i++) {
            if (!qty(rows.getJSONObject(i).getString(qtyKey))) {
                return status("0", "Quantities must be numbers");
            }
        }
        if (empty(data.optString("SYSCODE")) || rows.length() == 0) {
            return status("0", "Nothing to store");
        }
        for (int i = 0; i < rows.length(); i++) {
            addPobRow(data.getString("SYSCODE"), dispense ? "DISPENSE" : "NORMAL", rows.getJSONObject(i).getString(nameKey),
                    rows.getJSONObject(i).getString(qtyKey), data.optString("CREATEDON"), data.optString("EMPLOYEE_ID"));
        }
        return ok();
    }

    private void addPobRow(String syscode, String type, String name, String qty, String date, String employee) throws JSONException {
        JSONArray pobs = table("pobs");
        int id = 0;
        for (int i = 0; i < pobs.length(); i++) {
            id = Math.max(id, pobs.getJSONObject(i).getInt("POB_ID"));
        }
        pobs.put(new JSONObject().put("POB_ID", id + 1).put("SYSCODE", syscode).put("POB_TYPE", type).put("POB_NAME", name)
                .put("POB_QTY", String.valueOf(Integer.parseInt(qty))).put("POB_DATE", date).put("SOLD_QTY", "0").put("EMPLOYEE_ID", employee));
    }

    private String addChemist(Map<String, String> p, String doctor) throws JSONException {
        String code = "C" + (300 + table("chemists").length());
        table("chemists").put(new JSONObject().put("CHEMSYSCODE", code).put("CHEMIST_NAME", p.get("CHEMIST_NAME"))
                .put("CHEMIST_MOBILE", p.get("CHEMIST_MOBILE")).put("EMPLOYEE_ID", p.get("CREATEDBY")).put("DRSYSCODE", doctor)
                .put("STOCKIST_NAME", p.containsKey("STOCKIST_NAME") ? p.get("STOCKIST_NAME") : ""));
        return code;
    }

    /** Stores the named fields of a form as a row of a table; status 0 when the required one is blank. */
    private JSONObject store(String tableName, Map<String, String> p, String required, String... fields) throws JSONException {
        if (empty(p.get(required))) {
            return status("0", "Not stored");
        }
        JSONObject row = new JSONObject();
        for (String f : fields) {
            row.put(f, p.get(f) == null ? "" : p.get(f));
        }
        table(tableName).put(row);
        return ok();
    }

    private JSONObject find(String tableName, String key, String value) throws JSONException {
        List<JSONObject> found = rows(tableName, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    private List<JSONObject> rows(String tableName, String key, String value) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        JSONArray t = table(tableName);
        for (int i = 0; i < t.length(); i++) {
            if (t.getJSONObject(i).optString(key).equals(value)) {
                out.add(t.getJSONObject(i));
            }
        }
        return out;
    }

    private static JSONArray copy(List<JSONObject> rows, String... fields) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject r : rows) {
            JSONObject o = new JSONObject();
            for (String f : fields) {
                o.put(f, r.get(f));
            }
            out.put(o);
        }
        return out;
    }

    private static JSONObject list(JSONArray data) throws JSONException {
        return data.length() == 0 ? status("2", "No data available") : ok().put("data", data);
    }

    private static JSONObject ok() throws JSONException {
        return status("1", "Success");
    }

    private static JSONObject status(String status, String msg) {
        try {
            return new JSONObject().put("status", status).put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean qty(String s) {
        return s != null && s.matches("[0-9]{1,6}");
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty() || s.equals("null");
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> out = new HashMap<>();
        if (body == null || body.isEmpty()) {
            return out;
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                out.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return out;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
