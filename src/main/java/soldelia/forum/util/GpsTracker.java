package soldelia.forum.util;

import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

/**
 * Looks up a location once, at construction. It registers itself for updates, but its listener
 * methods do nothing, so the stored fix is the last known one at that moment. It is built with
 * new, not started by the system.
 */
public class GpsTracker extends Service implements LocationListener {
 
    private final Context mContext;
 
    // flag for GPS status
    boolean checkGPS = false;
 
    // flag for network status
    boolean checkNetwork = false;
 
    // flag for whether a location can be requested
    boolean canGetLocation = false;
 
    Location loc; // location
    double latitude; // latitude
    double longitude; // longitude
 
    // minimum distance between updates, in meters
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;
 
    // minimum time between updates, in milliseconds
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 1;
 
    // Declaring a Location Manager
    protected LocationManager locationManager;
 
    public GpsTracker(Context context) {
        this.mContext = context;
        getLocation();
    }
 
    private Location getLocation() {
        try {
            locationManager = (LocationManager) mContext
                    .getSystemService(LOCATION_SERVICE);
 
            // getting GPS status
            checkGPS = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
 
            // getting network status
            checkNetwork = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
 
            // if GPS Enabled get lat/long using GPS Services
            if (checkGPS && loc == null)
            {
                try 
                {
                    locationManager.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER,
                            MIN_TIME_BW_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                    if (locationManager != null) {
                        canGetLocation = true;
                        loc = locationManager
                                .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        if (loc != null) {
                            latitude = loc.getLatitude();
                            longitude = loc.getLongitude();
                        }
                    }
                }
                catch (SecurityException e) {
                    e.getMessage();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
 
        // fall back to the network provider
        if (loc == null) 
        { 
            if (checkNetwork)
            {
                canGetLocation = true;
                try 
                {	
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            MIN_TIME_BW_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                    if (locationManager != null) {
                        loc = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    }
                    if (loc != null) {
                        latitude = loc.getLatitude();
                        longitude = loc.getLongitude();
                    }
                }
                catch (SecurityException e) {
                }
            }
        }
 
        return loc;
    }
 
    /**
     * Stop using GPS listener
     * Calling this function will stop using GPS in your app
     * */
    public void stopUsingGPS(){
        // Unregisters this listener, which otherwise stays registered with the providers from
        // construction on.
        if(locationManager != null && (PermissionManager.checkPermissionAccessFineLocation(mContext) || PermissionManager.checkPermissionAccessCoarseLocation(mContext))){
            locationManager.removeUpdates(GpsTracker.this);
        }       
    }
 
    /**
     * Function to get latitude
     * */
    public double getLatitude(){
        // Returns 0.0 when no fix was found. Check loc or canGetLocation() before trusting it.
        if(loc != null){
            latitude = loc.getLatitude();
        }
         
        // return latitude
        return latitude;
    }
     
    /**
     * Function to get longitude
     * */
    public double getLongitude(){
        if(loc != null){
            longitude = loc.getLongitude();
        }
         
        // return longitude
        return longitude;
    }
     
    /**
     * Function to check whether a location can be requested
     * @return boolean
     * */
    public boolean canGetLocation() {
        return this.canGetLocation;
    }
     
    /**
     * Function to show settings alert dialog
     * On pressing the Yes button will launch the location settings
     * */
    public void showSettingsAlert(){
        // Building a dialog needs mContext to be an activity context.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
         
        // Setting Dialog Title
        alertDialog.setTitle("GPS Not Enabled");
 
        // Setting Dialog Message
        alertDialog.setMessage("Do you wants to turn On GPS");
 
        // On pressing Yes button
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                mContext.startActivity(intent);
            }
        });
 
        // on pressing No button
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
            }
        });
 
        // Showing Alert Message
        alertDialog.show();
    }
 
    @Override
    public void onLocationChanged(Location location) {
    }
 
    @Override
    public void onProviderDisabled(String provider) {
    }
 
    @Override
    public void onProviderEnabled(String provider) {
    }
 
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
 
    /**
     * Binding is not supported. Instances are created directly with the constructor.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }
}
