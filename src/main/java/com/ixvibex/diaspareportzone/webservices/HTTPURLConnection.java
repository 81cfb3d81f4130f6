/*
 * Writes the fields as a UTF-8, form-encoded POST body and turns the outcome into one string for
 * the caller to compare. The body is written and its stream closed first; getResponseCode then
 * waits for the reply status, which picks the result.
 */
package com.ixvibex.diaspareportzone.webservices;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts form fields to the server. ServerData returns the reply body on HTTP 200; the text "503",
 * "401", "404" or "500" for those codes; "408" on a time-out; "111" for any other code; and null
 * when no connection could be made.
 */
public class HTTPURLConnection {

    public String ServerData(String path, HashMap<String, String> params) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream os = conn.getOutputStream();
            os.write(getPostDataString(params).getBytes("UTF-8"));
            os.close();
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                return HTTPHandler.readAll(conn);
            } else if (code == 503 || code == 401 || code == 404 || code == 500) {
                return String.valueOf(code);
            }
            return "111";
        } catch (SocketTimeoutException e) {
            // This catch must stay above the IOException one, since SocketTimeoutException is a
            // subclass of it. A connect or read time-out past 15 s lands here as "408".
            return "408";
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Joins key=value pairs with '&', each part URL-encoded in UTF-8. For example {CHEMIST_NAME="A
     * B", CREATEDBY="7"} gives CHEMIST_NAME=A+B&CREATEDBY=7, in HashMap iteration order, which is
     * unspecified. A null value is sent as the text "null" through String.valueOf.
     */
    private String getPostDataString(HashMap<String, String> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (result.length() > 0) {
                result.append("&");
            }
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        return result.toString();
    }
}
