/*
 * Resolves a Google Places reference to a latitude and longitude off the main thread.
 * doInBackground builds the details request URL, callGooglePlaceDetailsApi fetches the body with a
 * GET, and parseResponse reads result.geometry.location into a PlaceModel. onPostExecute then
 * hands that model to the listener on the main thread. The shared placeModel field stays null when
 * the reference is empty or the body is not valid JSON.
 */
package com.galvatro.ltl.activities;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.galvatro.ltl.R;
import com.galvatro.ltl.models.AutoCompletePlaceModel;
import com.galvatro.ltl.models.PlaceModel;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reference to look up comes from the constructor, not from the execute arguments.
 */
public class GooglePlaceDetailsApi extends AsyncTask<String, String, PlaceModel> {

    private String placeReference;
    private Context context;
    private GooglePlaceDetailsApiInterface googlePlaceDetailsApiInterface;
    private String TAG = "GooglePlaceDetailsApi";
    private ArrayList<AutoCompletePlaceModel> placesArrayList;
    private PlaceModel placeModel;

    public GooglePlaceDetailsApi(Context context, String placeReference, GooglePlaceDetailsApiInterface googlePlaceDetailsApiInterface) {
        this.context = context;
        placesArrayList = new ArrayList<>();
        this.placeReference = placeReference;
        this.googlePlaceDetailsApiInterface = googlePlaceDetailsApiInterface;
    }

    /**
     * Receives null when the lookup fails before a model is created, and a model without
     * coordinates set when location parsing fails after that.
     */
    public interface GooglePlaceDetailsApiInterface {
        void onPlaceDetailsFetch(PlaceModel placeModel);
    }

    @Override
    protected PlaceModel doInBackground(String... params) {
        // A null or empty reference skips the request, so the null field is returned.
        if (placeReference != null && !placeReference.equals("")) {
            try {
                StringBuilder sb = new StringBuilder("https://maps.googleapis.com/maps/api/place/details/json");
                // The reference is URL-encoded as UTF-8 and the key is read from a string
                // resource.
                sb.append("?reference=" + URLEncoder.encode(placeReference, "utf8"));
                sb.append("&sensor=false");
                sb.append("&key=" + context.getString(R.string.google_maps_key));
                return callGooglePlaceDetailsApi(sb.toString());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return placeModel;
    }

    private PlaceModel callGooglePlaceDetailsApi(String urlString) {
        String result = "";
        HttpURLConnection conn = null;
        StringBuffer jsonResults = null;
        try {
            // The built URL goes through Utils.serverUrl before the connection is opened.
            URL url = new URL(com.galvatro.ltl.utils.Utils.serverUrl(urlString));
            // Setup connection and initiate connection to server and
            // await response
            conn = (HttpURLConnection) url.openConnection();

            conn.setRequestMethod("GET");
            conn.connect();
            int responseCode = conn.getResponseCode();
            // Only an HTTP 200 body is read; any other code leaves jsonResults null, which becomes
            // an empty string and then a parse failure.
            if (responseCode == HttpURLConnection.HTTP_OK) {

                {
                    InputStream responseStream = conn.getInputStream();
                    InputStreamReader isr = new InputStreamReader(responseStream);

                    jsonResults = new StringBuffer("");
                    int read;
                    char[] buff = new char[1024];
                    // Reads 1024-char chunks until end of stream, decoding with the platform
                    // default charset.
                    while ((read = isr.read(buff)) != -1) {
                        jsonResults.append(buff, 0, read);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }

            // Runs in the finally block, so parseResponse always gets a string, even after an
            // exception.
            if (jsonResults == null) {
                result = "";
            } else {
                result = jsonResults.toString();
            }
        }
        return parseResponse(result);
    }

    private PlaceModel parseResponse(String result) {
        try {
            JSONObject jobj = new JSONObject(result);
            // Created before the fields are read, so a body missing "lat" or "lng" still returns a
            // non-null model with no coordinates set.
            placeModel = new PlaceModel();
            Double latitude = jobj.getJSONObject("result").getJSONObject("geometry").getJSONObject("location").getDouble("lat");
            Double longitude = jobj.getJSONObject("result").getJSONObject("geometry").getJSONObject("location").getDouble("lng");
            placeModel.setLatitude(latitude);
            placeModel.setLongitude(longitude);
            Log.d("Lat lng",latitude+" "+ longitude);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return placeModel;
    }


    @Override
    protected void onPostExecute(PlaceModel placeModel) {
        googlePlaceDetailsApiInterface.onPlaceDetailsFetch(placeModel);
    }
}
