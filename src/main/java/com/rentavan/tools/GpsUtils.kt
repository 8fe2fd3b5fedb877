/*
 * Makes sure GPS is on before location work. If the GPS provider is off, the Play services
 * settings check is run against a high-accuracy request and, when the problem can be fixed, the
 * system dialog is shown. The settings request is built once in init and reused by every turnGPSOn
 * call. The dialog's outcome reaches the hosting Activity's onActivityResult under GPS_REQUEST,
 * not the listener, so the context must be an Activity.
 */
package com.rentavan.tools

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.IntentSender
import android.location.LocationManager
import android.util.Log
import android.widget.Toast
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.SettingsClient

class GpsUtils(private val context: Context) {
    private val mSettingsClient: SettingsClient
    private val mLocationSettingsRequest: LocationSettingsRequest
    private val locationManager: LocationManager
    private val locationRequest: LocationRequest

    // region turnOnGPS
    fun turnGPSOn(onGpsListener: onGpsListener?) {
        // If the provider is already enabled, the settings check is skipped and the else branch
        // reports true at once.
        val isGPSEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        if (!isGPSEnable) {
            // turn on GPS
            mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(context as Activity) {
                    //  GPS is already enable, callback GPS status through listener
                    onGpsListener?.gpsStatus(true)
                }
                .addOnFailureListener(context) { e: Exception ->
                    when ((e as ApiException).statusCode) {
                        // The user can fix this: startResolutionForResult shows the system dialog,
                        // and the listener is not called on this path.
                        LocationSettingsStatusCodes.RESOLUTION_REQUIRED ->                             // Location settings are not satisfied. But could be fixed by showing the user
                            // a dialog.
                            try {
                                // Cast to a resolvable exception.
                                val rae = e as ResolvableApiException
                                // Show the dialog by calling startResolutionForResult().
                                rae.startResolutionForResult(
                                    context,
                                    GPS_REQUEST
                                )
                            } catch (sie: IntentSender.SendIntentException) {
                                Log.i(
                                    ContentValues.TAG,
                                    "PendingIntent unable to execute request."
                                )
                            }
                        // No dialog can fix this, so the message is logged and shown as a long
                        // toast; other status codes fall through with no action.
                        LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                            val errorMessage =
                                "Location settings are inadequate, and cannot be " +
                                        "fixed here. Fix in Settings."
                            Log.e(ContentValues.TAG, errorMessage)
                            Toast.makeText(
                                context,
                                errorMessage,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }
        } else {
            onGpsListener?.gpsStatus(true)
        }
    }
    // endregion
    fun interface onGpsListener {
        /**
         * Every call in turnGPSOn passes true; none passes false.
         */
        fun gpsStatus(isGPSEnable: Boolean)
    }

    companion object {
        /**
         * Request code for the resolution dialog, seen by the Activity's onActivityResult.
         */
        val GPS_REQUEST = 17
    }

    init {
        locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        mSettingsClient = LocationServices.getSettingsClient(context)
        locationRequest = LocationRequest.create()
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        // 10 * 1000 gives a 10000 ms preferred interval, and 2 * 1000 gives a 2000 ms fastest
        // interval.
        locationRequest.interval = (10 * 1000).toLong()
        locationRequest.fastestInterval = (2 * 1000).toLong()
        val builder = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)
        // Shows the resolution dialog without a "never" option.
        builder.setAlwaysShow(true)
        mLocationSettingsRequest = builder.build()
    }
}
