/*
 * Wraps runtime-permission requests and checks. Every request uses one fixed code, and a check is
 * true only when the permission is already granted.
 */
package com.melraro.tools

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object Permission {

    // The activities check this code in onRequestPermissionsResult.
    private const val REQUEST_CODE = 111

    fun requestMultiplePermission(activity: Activity, permissions: Array<String>) {
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE)
    }

    fun checkSelfPermission(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
