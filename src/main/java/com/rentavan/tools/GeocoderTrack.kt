/*
 * Turns a latitude and longitude into one readable address string with the platform Geocoder,
 * asking for one result. If the lookup throws or finds nothing, subAddress keeps its earlier
 * value, initially empty.
 */
package com.rentavan.tools

import android.content.Context
import android.location.Address
import android.location.Geocoder
import java.util.Locale

class GeocoderTrack(context: Context) {

    private var geocoder: Geocoder? =Geocoder(context, Locale.getDefault())
    private var address: Address? = null
    var subAddress: String

    init {
        subAddress = ""
    }

    fun getAddressList(lat: Double, lang: Double) : GeocoderTrack {
        try {
            address = geocoder?.getFromLocation(lat, lang, 1)!![0]
            subAddress = address!!.getAddressLine(0)
            // When the first address line is empty, falls back to joining sub-locality, locality,
            // admin area and country with commas.
            if (subAddress.isNullOrEmpty())
                subAddress = "${address!!.subLocality},${address!!.locality},${address!!.adminArea},${address!!.countryName}"
        } catch (e: Exception) { e.printStackTrace() } // getFromLocation() may sometimes fail
        return this
    }

}
