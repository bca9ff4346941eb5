/*
 * Takes a one-time snapshot of the device's position when constructed. getLocation() checks which
 * providers are on and asks the network provider for its last known position. It falls back to the
 * GPS provider only when that gave nothing, then stores the coordinates. The getters return that
 * snapshot, and nothing updates it later.
 */
package com.branerix.photoeditor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Reads the device's last known position from the network or GPS provider when one of them is on.
 */
public class GPSTracker {

    private final Context mContext;
    private boolean canGetLocation;
    private double latitude;
    private double longitude;

    public GPSTracker(Context context) {
        mContext = context;
        getLocation();
    }

    private void getLocation() {
        // Without a location service, the tracker reports no location and stays at 0, 0.
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        boolean gpsEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // True as soon as a provider is on, even if neither has a last known position; in that
        // case latitude and longitude stay 0.
        canGetLocation = gpsEnabled || networkEnabled;
        try {
            Location location = null;
            if (networkEnabled) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location == null && gpsEnabled) {
                location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        } catch (SecurityException e) {
            // location permission not granted: the position stays 0, 0
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Offers to open the location settings. */
    public void showSettingsAlert() {
        // AlertDialog needs an Activity context to show, so a tracker built on the application
        // context cannot open this dialog. The cancel button only closes it.
        new AlertDialog.Builder(mContext)
                .setMessage(mContext.getString(R.string.gps_network_not_enabled))
                .setPositiveButton(mContext.getString(R.string.open_location_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(mContext.getString(R.string.cancel), null)
                .show();
    }
}
