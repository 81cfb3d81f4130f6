/*
 * Fetches a URL with GET and reads the whole reply as UTF-8 text. readAll is also used by
 * HTTPURLConnection for successful POST replies. A non-200 status and an I/O error both give null,
 * so callers cannot tell a server error from a lost connection.
 */
package com.ixvibex.diaspareportzone.webservices;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs a URL. GetHTTPData returns the reply body, or null on any failure.
 */
public class HTTPHandler {

    public String GetHTTPData(String path) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
            // Both time-outs are 15 s. A time-out is an IOException, so here it also ends in null.
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("GET");
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return readAll(conn);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    static String readAll(HttpURLConnection conn) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append('\n');
        }
        reader.close();
        // Each line gets '\n', and the final trim strips the last one and any surrounding
        // whitespace. For example, a body of "{..}\r\n" comes back as "{..}".
        return sb.toString().trim();
    }
}
