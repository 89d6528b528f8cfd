// Stand-in for Play services' FusedLocationProviderApi: passes on the platform LocationManager's GPS and network fixes.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FusedLocationProviderApi {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private static final class Registration implements android.location.LocationListener {
        final GoogleApiClient client;
        final LocationListener listener;

        Registration(GoogleApiClient client, LocationListener listener) {
            this.client = client;
            this.listener = listener;
        }

        @Override
        public void onLocationChanged(Location location) {
            listener.onLocationChanged(location);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }

    private final Map<LocationListener, Registration> registrations = new HashMap<>();

    FusedLocationProviderApi() {
    }

    /** Needs ACCESS_FINE_LOCATION (or COARSE for the network provider), as the platform does. */
    public synchronized void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        if (!client.isConnected()) throw new IllegalStateException("GoogleApiClient is not connected yet.");
        removeLocationUpdates(client, listener);
        LocationManager manager = manager(client);
        Registration registration = new Registration(client, listener);
        // Each platform provider's fixes are passed on separately, so a listener can get both a
        // GPS and a network fix, where the library hands over one fused location.
        for (String provider : PROVIDERS) {
            if (manager.getAllProviders().contains(provider)) {
                // Fixes always arrive on the main looper, whereas the library delivers them on the
                // looper of the thread that made the request.
                manager.requestLocationUpdates(provider, request.getInterval(), 0f, registration, Looper.getMainLooper());
            }
        }
        registrations.put(listener, registration);
    }

    public synchronized void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        Registration registration = registrations.remove(listener);
        if (registration != null) manager(client).removeUpdates(registration);
    }

    /** Called by GoogleApiClient.disconnect(): drops the client's requests. */
    public synchronized void removeAll(GoogleApiClient client) {
        for (Iterator<Registration> it = registrations.values().iterator(); it.hasNext(); ) {
            Registration registration = it.next();
            if (registration.client == client) {
                manager(client).removeUpdates(registration);
                it.remove();
            }
        }
    }

    private static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
