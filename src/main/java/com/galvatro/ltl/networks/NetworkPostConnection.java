package com.galvatro.ltl.networks;

import android.content.Context;
import android.os.AsyncTask;

import com.galvatro.ltl.utils.Utils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * POSTs the JSON body to the url given to execute() in the background and hands the answer to
 * the listener on the main thread: the response body, "401" on HTTP 401 and "" on anything else,
 * never null.
 */
public class NetworkPostConnection extends AsyncTask<String, Void, String> {

    public interface GetJSONListener {
        void onRemoteCallComplete(String jsonFromNet);
    }

    private GetJSONListener listener;
    private String jsonBody;

    public NetworkPostConnection(Context context, GetJSONListener listener, String jsonBody) {
        this.listener = listener;
        this.jsonBody = jsonBody;
    }

    @Override
    protected String doInBackground(String... urls) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(Utils.serverUrl(urls[0])).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            OutputStream out = conn.getOutputStream();
            out.write(jsonBody.getBytes("UTF-8"));
            out.close();
            return NetworkGetConnection.readResponse(conn);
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
}
