package com.galvatro.ltl.networks;

import android.content.Context;
import android.os.AsyncTask;

import com.galvatro.ltl.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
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
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(Utils.serverUrl(urls[0])).openConnection();
            conn.setRequestMethod("GET");
            return readResponse(conn);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        listener.onRemoteCallComplete(result);
    }

    /**
     * The answer rule shared by the network tasks: the body of a 2xx response, "401" on HTTP 401,
     * "" on any other status.
     */
    public static String readResponse(HttpURLConnection conn) throws IOException {
        int code = conn.getResponseCode();
        if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
            return "401";
        }
        if (code / 100 != 2) {
            return "";
        }
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buff = new byte[4096];
        int read;
        while ((read = in.read(buff)) != -1) {
            body.write(buff, 0, read);
        }
        in.close();
        return body.toString("UTF-8");
    }
}
