package com.dradavio.library;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Blocking HTTPS calls to the JSON APIs; run them off the main thread.
 */
public class JSONUtils {

    /**
     * GETs the URL and parses its body; a reply other than 2xx throws.
     */
    public static JSONObject getJSONObjectFromURL(String url) throws IOException, JSONException {
        // Only https URLs work here; the connection for any other scheme fails this cast with a
        // ClassCastException.
        HttpsURLConnection urlConnection = (HttpsURLConnection) new URL(url).openConnection();
        urlConnection.setRequestMethod("GET");
        urlConnection.setRequestProperty("Accept", "application/json");
        return getJSONObjectFromURLConn(urlConnection);
    }

    /**
     * POSTs the JSON text and returns the connection, whose reply the caller reads; null when the
     * request could not be sent.
     */
    public static HttpsURLConnection postJSON(String url, String json) {
        try {
            HttpsURLConnection urlConnection = (HttpsURLConnection) new URL(url).openConnection();
            // Without doOutput, getOutputStream below throws, so the body could not be written.
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.connect();
            // The body is always sent as UTF-8, which matches what a JSON Content-Type assumes by
            // default.
            Writer writer = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8"));
            writer.write(json);
            writer.flush();
            // Closing the writer also closes the request stream. The reply is left unread for the
            // caller, through parseResponse or getJSONObjectFromURLConn.
            writer.close();
            return urlConnection;
        } catch (Exception e) {
            // Any failure, including a bad URL or a refused connection, ends up here and gives
            // null.
            Log.e("MY_LOGS", "postJSON " + url, e);
        }
        return null;
    }

    /**
     * Sends a request without a body (the callers' DELETE) and returns the connection; null when
     * it could not be sent.
     */
    public static HttpsURLConnection sendRequest(String url, String method) {
        try {
            HttpsURLConnection urlConnection = (HttpsURLConnection) new URL(url).openConnection();
            urlConnection.setRequestMethod(method);
            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.connect();
            return urlConnection;
        } catch (Exception e) {
            Log.e("MY_LOGS", "sendRequest " + method + " " + url, e);
        }
        return null;
    }

    /**
     * Parses the body of a 2xx reply; any other reply throws.
     */
    public static JSONObject getJSONObjectFromURLConn(HttpsURLConnection urlConnection) throws IOException, JSONException {
        // An error status makes getInputStream throw an IOException, so the error body is never
        // parsed here.
        return new JSONObject(readStream(urlConnection.getInputStream()));
    }

    /**
     * The reply's body as text: the error body for a reply other than 2xx, "" when there is none.
     */
    public static String parseResponse(HttpsURLConnection urlConnection) throws IOException {
        int status = urlConnection.getResponseCode();
        // getErrorStream gives null when the server sent no error body; the next line turns that
        // into "".
        InputStream stream = status >= 200 && status < 300 ? urlConnection.getInputStream() : urlConnection.getErrorStream();
        return stream == null ? "" : readStream(stream);
    }

    private static String readStream(InputStream stream) throws IOException {
        final StringBuilder sb = new StringBuilder();
        BufferedReader br = new BufferedReader(new InputStreamReader(stream, "utf-8"));
        String line;
        while ((line = br.readLine()) != null) {
            // readLine drops the line ends, so every line, the last one included, ends in "\n".
            // For example, "a\r\nb" becomes "a\nb\n".
            sb.append(line + "\n");
        }
        // This also closes the connection's stream.
        br.close();
        return sb.toString();
    }
}
