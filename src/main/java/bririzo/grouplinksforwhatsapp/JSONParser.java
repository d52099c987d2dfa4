/*
 * Sends one HTTP request and reads the whole UTF-8 body as a JSONObject. The params are
 * form-encoded once, then go into the URL or into the body depending on the method; any
 * IOException or JSONException is logged and gives null, so callers must check the result.
 */
package bririzo.grouplinksforwhatsapp;

import android.util.Log;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Makes an HTTP request and parses the answer as a JSON object.
 */
public class JSONParser {

    /**
     * GET puts the params in the query string, POST sends them form-encoded. Returns null when the
     * request or the parse fails.
     */
    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
        try {
            StringBuilder query = new StringBuilder();
            for (NameValuePair p : params) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(p.getValue(), "UTF-8"));
            }
            // Only the exact string "POST" sends a body; any other method carries the params in
            // the URL.
            boolean post = method.equals("POST");
            if (!post && query.length() > 0) {
                url += "?" + query;
            }
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            con.setRequestMethod(method);
            if (post) {
                // Output must be enabled before getOutputStream is called, or the body can't be
                // sent.
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = con.getOutputStream();
                out.write(query.toString().getBytes("UTF-8"));
                out.close();
            }
            // A 4xx or 5xx status makes getInputStream throw IOException, so such answers also end
            // as null.
            BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
            StringBuilder json = new StringBuilder();
            String line;
            while ((line = in.readLine()) != null) {
                // readLine strips line ends; the newline put back keeps lines from running
                // together.
                json.append(line).append('\n');
            }
            in.close();
            // A body that isn't a JSON object, such as an HTML page, throws JSONException here.
            return new JSONObject(json.toString());
        } catch (IOException | JSONException e) {
            Log.e("JSON Parser", "Request to " + url + " failed: " + e);
            return null;
        }
    }
}
