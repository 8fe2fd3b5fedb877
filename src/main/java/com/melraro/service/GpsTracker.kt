package com.melraro.service

import android.content.Context
import android.location.LocationManager
import com.melraro.BaseApplication

/**
 * Tells whether a location can be had: true when the GPS or the network location provider is on.
 * The no-argument form uses the application context.
 */
class GpsTracker(context: Context) {

    private var isLocationEnabled: Boolean

    // Read as a property; a var would clash with setCanGetLocation on the JVM.
    val canGetLocation: Boolean
        get() = isLocationEnabled

    constructor() : this(BaseApplication.appContext)

    init {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        isLocationEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    fun setCanGetLocation(canGetLocation: Boolean) {
        isLocationEnabled = canGetLocation
    }
}
