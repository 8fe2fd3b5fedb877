/*
 * Guides the user to join the device's Oob_ Wi-Fi before configuration. It asks for fine location
 * on create. On resume, or once that permission is granted, it turns Wi-Fi on and starts a scan if
 * GpsTracker reports that location is available. Pressing Next checks that Wi-Fi is connected to
 * an SSID starting with Oob_, takes the text after the first underscore as the barcode, and opens
 * ConfigurationActivity with it and the incoming isDeviceAdd flag. Otherwise a dialog offers the
 * system Wi-Fi settings.
 */
package com.melraro.activity

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Bundle
import android.provider.Settings
import android.view.View

import com.melraro.R
import com.melraro.service.GpsTracker
import com.melraro.tools.DialogUtils
import com.melraro.tools.Permission

import kotlinx.android.synthetic.main.activity_connect_oob_wifi.*
import kotlinx.android.synthetic.main.toolbar.*

class ConnectOobWifiActivity : BaseActivity() {

    private var gps: GpsTracker? = null
    private var wifiManager: WifiManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_connect_oob_wifi)

        tvTitle.text = "Connect OOB wi-fi"

        Permission.requestMultiplePermission(this, arrayOf(ACCESS_FINE_LOCATION))
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 111 is handled, and the scan starts only if the permission is now
        // held.
        if (requestCode == 111) {
            if (Permission.checkSelfPermission(this, ACCESS_FINE_LOCATION))
                getScanResult()
        }
    }

    override fun onResume() {
        super.onResume()
        getScanResult()
    }

    private fun getScanResult() {
        // The GpsTracker is made once and reused on later calls.
        if (gps == null) {
            gps = GpsTracker(this)
        }
        if (gps!!.canGetLocation) {
            wifiManager =
                (applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?)!!
            // Switches Wi-Fi on before scanning so the device's network can be found.
            wifiManager!!.isWifiEnabled = true
            wifiManager!!.startScan()
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id) {
            R.id.btnNext -> {
                val isConnected =
                    (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).getNetworkInfo(
                        ConnectivityManager.TYPE_WIFI
                    )?.isConnected!!
                val manager = wifiManager
                if (isConnected && manager != null) {
                    // The platform returns the SSID wrapped in quotes, so the prefix check
                    // includes the opening quote.
                    if (manager.connectionInfo.ssid.startsWith("\"Oob_")) {

                        // For the quoted SSID "Oob_AB12", split gives the parts "Oob and AB12",
                        // and removing the quotes leaves AB12; only the text between the first and
                        // second underscore is kept.
                        val barcode: String =
                            manager.connectionInfo.ssid.split("_")[1].replace("\"", "")

                        // isDeviceAdd must be read here, before the next line replaces the
                        // activity's intent.
                        val isDeviceAdd: Boolean = intent.getBooleanExtra("isDeviceAdd", false)
                        intent = Intent(this, ConfigurationActivity::class.java)
                        intent.putExtra("isDeviceAdd",isDeviceAdd)
                        intent.putExtra("barcode", barcode)
                        startActivity(intent)
                        // Finishing this screen means Back from configuration does not land here.
                        finish()

                    } else {
                        // The phone is connected, but not to an Oob_ network; the dialog button
                        // opens the system Wi-Fi settings.
                        DialogUtils.showAlertDialog(this,
                            "Wi-Fi",
                            "Please connect to your Oob_SAxxxx Wi-Fi",
                            "Setting"
                        ) {
                            DialogUtils.cancel()
                            startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                        }
                    }
                } else {
                    DialogUtils.showAlertDialog(this,
                        "Wi-Fi",
                        "Please enable your Wi-Fi and connect to your Oob_SAxxxx Wi-Fi",
                        "Setting"
                    ) {
                        DialogUtils.cancel()
                        startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                    }
                }
            }
        }
    }

}
