package com.galvatro.ltl.networks;

import android.content.Context;
import android.os.AsyncTask;

import java.nio.charset.StandardCharsets;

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
        return NetworkGetConnection.request(urls[0], "application/json", jsonBody.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected void onPostExecute(String result) {
        listener.onRemoteCallComplete(result);
    }
}
