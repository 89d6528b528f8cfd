package com.galvatro.ltl.networks;

import android.content.Context;
import android.os.AsyncTask;

import com.galvatro.ltl.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs the url given to execute() in the background and hands the answer to the listener on the
 * main thread: the body of a 2xx response, "401" on HTTP 401 and "" on anything else, never null.
 */
public class NetworkGetConnection extends AsyncTask<String, Void, String> {

    public interface GetJSONListener {
        void onRemoteCallComplete(String jsonFromNet);
    }

    private GetJSONListener listener;

    public NetworkGetConnection(Context context, GetJSONListener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... urls) {
        return request(urls[0], null, null);
    }

    @Override
    protected void onPostExecute(String result) {
        listener.onRemoteCallComplete(result);
    }

    /**
     * The request shared by the network tasks: a GET when body is null, else a POST of body as
     * contentType. Answers the body of a 2xx response, "401" on HTTP 401 and "" on any other
     * status or failure.
     */
    public static String request(String url, String contentType, byte[] body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(Utils.serverUrl(url)).openConnection();
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                return "401";
            }
            if (code / 100 != 2) {
                return "";
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            byte[] buff = new byte[4096];
            int read;
            while ((read = in.read(buff)) != -1) {
                response.write(buff, 0, read);
            }
            in.close();
            return response.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
