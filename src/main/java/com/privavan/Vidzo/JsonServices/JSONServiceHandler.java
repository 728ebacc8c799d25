package com.privavan.Vidzo.JsonServices;

import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches a URL with a GET request and parses the body as a JSON object.
 */
public class JSONServiceHandler {

    /**
     * Returns null when the request or the parsing fails.
     */
    public JSONObject getJSONFromUrl(String url) {
        try {
            InputStream in = new URL(url).openStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // read gives -1 only at the end of the stream, and a chunk may fill only part of the
            // buffer, so just len bytes are written.
            while ((len = in.read(buffer)) != -1) {
                body.write(buffer, 0, len);
            }
            in.close();
            // Decoded as UTF-8 whatever the server declares; anything but a single JSON object
            // throws and gives null.
            return new JSONObject(body.toString("UTF-8"));
        } catch (Exception e) {
            Log.e("JSONServiceHandler", e.toString());
            return null;
        }
    }
}
