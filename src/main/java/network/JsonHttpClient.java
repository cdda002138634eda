/*
 * Wraps HttpURLConnection for JSON exchanges. requestJson posts a URL-encoded form, and fetchArray
 * sends a GET query to the reverse geocoder. Both build their body or query with encode and read
 * the reply with read.
 */
package network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * JSON over HTTP: form posts to the app's servers and the reverse geocoder's lookups.
 */
public final class JsonHttpClient {
    public static final String GEOCODER_URL = "https://geocoder.example/reverse";

    /**
     * POSTs params as a form and parses the answer as a JSON object; null when the request or the
     * parse fails.
     */
    public JSONObject requestJson(String url, Map<String, String> params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            // setDoOutput must be on before getOutputStream, or the body cannot be written.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Closing the stream ends the body before the response is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(encode(params).getBytes(StandardCharsets.UTF_8));
            }
            try {
                return new JSONObject(read(connection.getInputStream()));
            } finally {
                connection.disconnect();
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * GETs the reverse geocoder with params and headers; a single object in the answer becomes an
     * array of one.
     */
    public static JSONArray fetchArray(Map<String, String> params, Map<String, String> headers) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(GEOCODER_URL + "?" + encode(params)).openConnection();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        try {
            // nextValue parses one value: an object reply is wrapped as a one-element array, and
            // an array reply is returned as is.
            Object answer = new JSONTokener(read(connection.getInputStream())).nextValue();
            if (answer instanceof JSONArray) {
                return (JSONArray) answer;
            }
            return new JSONArray().put(answer);
        } finally {
            connection.disconnect();
        }
    }

    public static String encode(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // The separator goes before every pair but the first, in the map's iteration order:
            // lat 31.7 and format json give lat=31.7&format=json.
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Keys and values are encoded as UTF-8 form data, with a space becoming +.
            sb.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    public static String read(InputStream in) throws IOException {
        // The stream is closed here, even on failure.
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            // Bytes are decoded only after all chunks are collected, so a multi-byte character
            // split across two 8192-byte reads stays whole.
            return bytes.toString("UTF-8");
        }
    }
}
