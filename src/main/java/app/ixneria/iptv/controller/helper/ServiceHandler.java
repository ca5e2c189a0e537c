/*
 * Fetches a URL with HttpURLConnection and returns the whole response body as one UTF-8 string. It
 * returns null on any status other than 200, and on any IOException, which it logs. The connection
 * is disconnected in finally on every path.
 */
package app.ixneria.iptv.controller.helper;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Makes the HTTP calls to the novelas server. Callers run it off the main thread.
 */
public class ServiceHandler
{
    /**
     * Returns the response body, or null when the server can't be reached or answers with an
     * error. method 1 is GET, the only one the app calls and HttpURLConnection's default.
     */
    public String makeServiceCall(String url, int method) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // getResponseCode sends the request and reads the status. Only 200 counts: a 201 or
            // 204, for example, returns null just like a 500.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream. With a non-empty buffer it otherwise
            // returns at least one byte, so testing for > 0 ends the loop exactly at the end of
            // the body.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            // Decoding happens once, after every byte is collected. A multi-byte character split
            // across two 4096-byte reads is therefore still decoded whole.
            return body.toString("UTF-8");
        } catch (IOException e) {
            Log.e("ServiceHandler", "Couldn't reach " + url, e);
            return null;
        } finally {
            // connection stays null when the URL is malformed or openConnection throws.
            // MalformedURLException is an IOException, so such a URL takes the logged null path.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
