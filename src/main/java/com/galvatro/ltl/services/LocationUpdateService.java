/*
 * A started background service that connects a Google Play services client and asks for
 * high-accuracy fused location updates about once a minute. onCreate builds the client and the
 * request, onStartCommand connects, onConnected starts updates, and onDestroy removes them before
 * disconnecting. Each fix is copied into Utils' static latitude and longitude fields. It is then
 * compared with the last point stored in preferences: when there is no stored point, or the device
 * has moved, the new point is saved and posted with the user id to the location endpoint, if a
 * network is available. The server's reply is only logged.
 */
package com.galvatro.ltl.services;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.galvatro.ltl.constants.Constants;
import com.galvatro.ltl.networks.NetworkPostConnection;
import com.galvatro.ltl.utils.PreferenceUtils;
import com.galvatro.ltl.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationUpdateService extends Service implements GoogleApiClient.OnConnectionFailedListener,

        LocationListener, GoogleApiClient.ConnectionCallbacks, NetworkPostConnection.GetJSONListener {

    /**
     * 1000 * 60 * 1 = 60000 ms, so updates are requested once a minute.
     */
    private static final long INTERVAL = 1000 * 60 * 1;
    /**
     * Equal to INTERVAL, so fixes from other apps' requests are not delivered more often than once
     * a minute either.
     */
    private static final long FASTEST_INTERVAL = 1000 * 60 * 1;


    private GoogleApiClient mGoogleApiClient;
    private Location mLastLocation;

    private LocationRequest mLocationRequest;
    /**
     * Read once in onCreate; a later change of user is only picked up when the service is created
     * again.
     */
    private String userId;

    public LocationUpdateService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and runs only through startService.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("service", "onCreate");
        userId = PreferenceUtils.getUserId(this);
        buildGoogleApiClient();
        createLocationRequest();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("Service", "onStartCommand");
        // Repeated start commands do not reconnect an already connected client. START_STICKY asks
        // the system to recreate the service after it is killed, and the intent is not read here.
        if (!mGoogleApiClient.isConnected())
            mGoogleApiClient.connect();
        return START_STICKY;
    }

    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addOnConnectionFailedListener(this)
                .addConnectionCallbacks(this)
                .addApi(LocationServices.API)
                .build();
    }

    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(INTERVAL);
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Failures are ignored; no updates flow until a later onStartCommand finds the client
     * disconnected and calls connect again.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnected(Bundle bundle) {
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    private void startLocationUpdates() {
        // Without fine location permission nothing is requested, and nothing retries here after
        // permission is granted until the client connects again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleApiClient, mLocationRequest, this);
        }
    }

    /**
     * Requires mLastLocation to be non-null, which onLocationChanged ensures before calling this.
     */
    private void checkDisplacement() {
        Location previousLocation = new Location("last_location");
        Location currentLocation = new Location("current_location");

        String previousLatitude = PreferenceUtils.getString(this, PreferenceUtils.KEY_LAST_LATITUDE);
        String previousLongitude = PreferenceUtils.getString(this, PreferenceUtils.KEY_LAST_LONGITUDE);

        String currentLatitude = String.valueOf(mLastLocation.getLatitude());
        String currentLongitude = String.valueOf(mLastLocation.getLongitude());
        if (!TextUtils.isEmpty(currentLatitude) && !TextUtils.isEmpty(currentLongitude)) {

            // On the first fix nothing is stored yet, so the else branch saves and posts the point
            // without any distance check.
            if (!TextUtils.isEmpty(previousLatitude) && !TextUtils.isEmpty(previousLongitude)) {
                previousLocation.setLatitude(Double.parseDouble(previousLatitude));
                previousLocation.setLongitude(Double.parseDouble(previousLongitude));
                currentLocation.setLatitude(mLastLocation.getLatitude());
                currentLocation.setLongitude(mLastLocation.getLongitude());

                // distanceTo gives metres: a move of even 1 m is greater than 0 and gets posted,
                // while an identical fix gives 0 and is neither saved nor posted.
                float distance = previousLocation.distanceTo(currentLocation);

                if (distance > 0) {
                    Log.d("Dev service", "distance is greater than 0");
                    String currentLat = String.valueOf(currentLocation.getLatitude());
                    String currentLong = String.valueOf(currentLocation.getLongitude());
                    if (!TextUtils.isEmpty(currentLat) && !TextUtils.isEmpty(currentLong)) {
                        saveAndCallLocationApi(currentLatitude, currentLongitude);
                    }
                }
                Log.d("Dev service distance", distance + "");
            } else {
                saveAndCallLocationApi(currentLatitude, currentLongitude);
            }
        }
    }

    /**
     * The point is saved before the network check, so an offline fix still becomes the new
     * reference point but is never posted later. If the device then stays put, nothing is sent
     * when the network returns.
     */
    private void saveAndCallLocationApi(String currentLatitude, String currentLongitude) {
        PreferenceUtils.saveString(this, PreferenceUtils.KEY_LAST_LATITUDE, currentLatitude);
        PreferenceUtils.saveString(this, PreferenceUtils.KEY_LAST_LONGITUDE, currentLongitude);
        if (Utils.isNetworkAvailable(this)) {
            updateLocationApiCall(currentLatitude, currentLongitude);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        mLastLocation = location;
        if (mLastLocation != null) {
            // These shared static fields get every fix, including those that checkDisplacement
            // does not post.
            Utils.mLatitude = "" + mLastLocation.getLatitude();
            Utils.mLongitude = "" + mLastLocation.getLongitude();
            checkDisplacement();
            Log.d("service", mLastLocation.getLatitude() + "   " + mLastLocation.getLongitude());
        }
    }

    protected void stopLocationUpdates() {
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(
                    mGoogleApiClient, this);
        }
    }

    private void updateLocationApiCall(String lat, String lon) {
        // Builds a body such as {"id": userId, "deviceLatLong": "12.5,77.6"}, with latitude and
        // longitude joined by a comma.
        JSONObject json = getJson(userId, lat, lon);
        NetworkPostConnection networkPostConnection = new NetworkPostConnection(this
                , this, json.toString());
        // This service is passed in as the listener, so the reply arrives through
        // onRemoteCallComplete.
        networkPostConnection.execute("https://api.tracking.example/ptl-api/updateLocation");
    }

    private JSONObject getJson(String userId, String lat, String lon) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", userId);
            jsonObject.put("deviceLatLong", lat + "," + lon);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("service", "onDestroy");
        // stopLocationUpdates removes updates only while the client is still connected, so the
        // client is disconnected after it.
        if (mGoogleApiClient != null) {
            // Update removal happens here, and if the client were disconnected first,
            // stopLocationUpdates would skip removeLocationUpdates.
            stopLocationUpdates();
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onRemoteCallComplete(String result) {
        // The reply is only logged; a failed post is not retried, and its point is already stored
        // as the last location.
        Log.d("LocationUpdateResponse", "" + result);

    }
}
