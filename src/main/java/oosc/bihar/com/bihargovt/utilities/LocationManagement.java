package oosc.bihar.com.bihargovt.utilities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.location.Location;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import oosc.bihar.com.bihargovt.classes.LocalPreferences;

/**
 * Each call to getInstance makes its context the one that the next requests use. It must be an
 * Activity, because the settings-check listeners are bound to it and the settings dialog is
 * started from it.
 */
public class LocationManagement {

    // Location update intervals in milliseconds
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    /**
     * The request asks for a fix every 10 s but accepts them as often as every 5 s. Only the first
     * fix is used, since makeUseOfNewLocation stops updates.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 5000;
    public static final int REQUEST_CHECK_SETTINGS = 100;

    private static LocationManagement mInstance;
    private static Context mContext;
    private FusedLocationProviderClient mFusedLocationClient;
    private LocationCallback mLocationCallback;
    private SettingsClient mSettingsClient;
    private LocationRequest mLocationRequest;
    private LocationSettingsRequest mLocationSettingsRequest;
    private Location mCurrentLocation;
    private boolean mRequestingLocationUpdates;

    private LocationManagement(Context context) {
        mContext = context;
    }

    public static synchronized LocationManagement getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new LocationManagement(context);
        }
        mContext = context;
        return mInstance;
    }

    /**
     * Each call builds a new client, callback and request, after removing the updates of the
     * previous call's callback. The result is one fix saved to LocalPreferences, and a call is
     * needed for each new fix.
     */
    public void startListeningForLocationUpdates() {
        if (mLocationCallback != null)
            stopLocationUpdates();
        // initialize the necessary libraries
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext);
        mSettingsClient = LocationServices.getSettingsClient(mContext);

        // set properties
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                // location is received
                mCurrentLocation = locationResult.getLastLocation();

                makeUseOfNewLocation();
            }
        };

        mRequestingLocationUpdates = false;

        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();

        // Begin by checking if the device has the necessary location settings.
        startLocationUpdates();
    }

    private void startRequestingForLocationUpdates() {

    }

    private void startLocationUpdates() {
        mSettingsClient
                .checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener((Activity) mContext, new OnSuccessListener<LocationSettingsResponse>() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {

                        // Listeners bound to an Activity run on the main thread, so myLooper()
                        // here is the main looper and fixes arrive there.
                        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
                    }
                })
                .addOnFailureListener((Activity) mContext, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // This assumes the failure is an ApiException.
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            // This shows the system dialog to turn location on. The user's choice
                            // comes back to the Activity's onActivityResult with REQUEST_CHECK_SETTINGS,
                            // and updates are not started from here. Any other status code starts
                            // nothing.
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                try {
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    rae.startResolutionForResult((Activity) mContext, REQUEST_CHECK_SETTINGS);
                                } catch (IntentSender.SendIntentException sie) {
                                    sie.printStackTrace();
                                }
                                break;
                        }
                    }
                });
    }

    /**
     * This needs startListeningForLocationUpdates to have run first, which created the client and
     * callback.
     */
    private void stopLocationUpdates() {
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }

    private void makeUseOfNewLocation() {
        // Coordinates are stored as decimal strings, for example "25.61".
        LocalPreferences.setLastLocationLatitude(mContext, String.valueOf(mCurrentLocation.getLatitude()));
        LocalPreferences.setLastLocationLongitude(mContext, String.valueOf(mCurrentLocation.getLongitude()));
        stopLocationUpdates();
    }
}
