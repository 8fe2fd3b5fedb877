/*
 * Runs the setup step where the user picks a home Wi-Fi network and types its password. On resume
 * it starts a scan after a location check and fills the spinner from the results two seconds
 * later. Every five seconds it rescans and refreshes the shown current SSID and status, until
 * onPause removes the pending runnable. Pressing Next sends the chosen SSID and password through
 * sendOfflineData, then opens ReconnectRouterActivity after a one-second loading dialog. The
 * key_data_transfer_mode preference is "1" while this screen is in front and "2" once it pauses.
 */
package com.melraro.activity

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.format.Formatter
import android.view.View
import android.widget.ArrayAdapter

import androidx.core.content.ContextCompat

import com.melraro.R
import com.melraro.service.GpsTracker
import com.melraro.tools.DialogUtils
import com.melraro.tools.Preferences
import com.melraro.tools.ToastHelper
import com.melraro.tools.Utils

import kotlinx.android.synthetic.main.activity_configuration.*
import kotlinx.android.synthetic.main.layout_config_step.*
import kotlinx.android.synthetic.main.toolbar.*

class ConfigurationActivity : BaseActivity() {

    // Backing list of the spinner's adapter; getScanResult clears and refills this same list in
    // place, so the adapter only needs notifyDataSetChanged.
    private val listSSIDs: ArrayList<String> = ArrayList()
    private var adapterSSID: ArrayAdapter<*>? = null
    private var gps: GpsTracker? = null
    var wifiManager: WifiManager? = null
    // Holds the Handler from the latest startScan5Seconds call, so onPause can remove wifiRunnable
    // from it and stop the five-second loop.
    private var wifiHandler: Handler? = null
    private var barcode: String = ""
    private var addressGateway: String? = null
    private var isDeviceAdd: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_configuration)
        setToolbar()

        tvTitle.text = "Configuration"
        setupStepComplete()

        // Shows a loading dialog for one second while the screen starts.
        DialogUtils.loadingDialog(this, "")
        Handler(Looper.getMainLooper()).postDelayed({
            DialogUtils.cancel()
        }, 1000)

        // A missing barcode extra becomes the text "null" through toString rather than a null
        // value.
        barcode = intent.getStringExtra("barcode").toString()
        isDeviceAdd = intent.getBooleanExtra("isDeviceAdd", false)

        wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?

        adapterSSID = ArrayAdapter(this, android.R.layout.simple_list_item_1, listSSIDs)
        spinSSID.adapter = adapterSSID
        addressGateway = Formatter.formatIpAddress(wifiManager?.dhcpInfo?.gateway!!)
    }

    // Marks step one as done with the check text and a border, and fills step two as the current
    // step.
    private fun setupStepComplete() {
        tvStep1.background = ContextCompat.getDrawable(this, R.drawable.bg_border_blue_round)
        tvStep1.setText(getString(R.string.str_check))
        tvStep1.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
        tvStep2.background = ContextCompat.getDrawable(this, R.drawable.bg_blue_round)
        tvStep2.setTextColor(ContextCompat.getColor(this, R.color.White))
    }

    // Clears the password field's error whenever its focus changes, in either direction.
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        super.onFocusChange(v, hasFocus)
        when(v?.id) {
            R.id.edtPassword -> {
                layPassword.isErrorEnabled = false
            }
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id) {
            R.id.ivRefreshWifi -> {
                // The rotation started here is stopped in getScanResult's delayed callback, after
                // the list is refreshed.
                Utils.startAnimation(v, R.anim.rotate)
                getScanResult()
            }

            R.id.btnNext -> {
                layPassword.isErrorEnabled = false
                try {
                    // Set on every press, before any of the checks below run.
                    Preferences.setString("key_data_transfer_mode", "1")
                    // The checks run in order: at least one scanned network, a non-empty password,
                    // then the current network; the first that fails decides the message shown.
                    if (listSSIDs.size > 0) {
                        if (edtPassword.text.toString().isNotEmpty()) {

                            // The data is sent only while the phone is on a network whose SSID
                            // contains the barcode, and only then does the flow go on; off it,
                            // the user is asked to join the device's network.
                            if (wifiManager?.connectionInfo?.ssid!!.contains(barcode)) {
                                // Fields are joined with '*' and the message ends in '*'; spaces
                                // in the chosen SSID become '^'. For example, SSID "My Home" with
                                // password abc gives automationWIFI*My^Home*abc*, followed by the
                                // two security-code parts.
                                sendOfflineData(
                                    "WifiMode",
                                    "automationWIFI*${spinSSID.selectedItem.toString().replace(" ", "^")}*${edtPassword.text}*${Preferences.getString("key_security_code")}PB*${Preferences.getString("key_security_code")}SB*"
                                )
                                redirectReconnectRouter()
                            } else
                                ToastHelper.displayInfo("Please connect to your Oob_$barcode Wi-Fi")
                        } else
                            layPassword.error = getString(R.string.enter_wifi_password)
                    } else
                        ToastHelper.displayInfo(getString(R.string.no_wifi_found))

                } catch (ex: Exception) {
                    // Any exception thrown in this flow, such as from a null connection info, is
                    // only printed, and the screen stays open.
                    ex.printStackTrace()
                }
            }
        }
    }

    // Sets this screen's transfer mode, starts a scan and begins the five-second status loop;
    // onPause resets the mode and stops the loop.
    override fun onResume() {
        super.onResume()
        Preferences.setString("key_data_transfer_mode", "1")
        getScanResult()
        startScan5Seconds()
    }

    override fun onPause() {
        super.onPause()
        Preferences.setString("key_data_transfer_mode", "2")
        wifiHandler?.removeCallbacks(wifiRunnable)
    }

    // After one second behind a loading dialog, this passes the barcode, the chosen SSID and
    // isDeviceAdd to ReconnectRouterActivity. It then finishes this screen so Back does not return
    // to it.
    private fun redirectReconnectRouter() {
        DialogUtils.loadingDialog(this, "")
        Handler(Looper.getMainLooper()).postDelayed({
            DialogUtils.cancel()
            // Reassigns the activity's own intent property rather than a local value.
            intent = Intent(this, ReconnectRouterActivity::class.java)
            intent.putExtra("barcode", barcode)
            intent.putExtra("ssid", spinSSID.selectedItem.toString())
            intent.putExtra("isDeviceAdd", isDeviceAdd)
            startActivity(intent)
            finish()
        }, 1000)
    }

    // Scans only when GpsTracker reports that location can be got; a new GpsTracker is made on
    // each call.
    private fun getScanResult() {
        gps = GpsTracker(this)
        if (gps!!.canGetLocation) {
            wifiManager?.startScan()

            // Results are read two seconds after startScan, so they may come from an earlier scan
            // if the new one has not finished.
            Handler().postDelayed({
                val scanedList: List<ScanResult>? = wifiManager?.scanResults
                println("size " + scanedList?.size)
                // Every ScanResult adds one entry, so duplicate and empty SSIDs are kept as they
                // come.
                listSSIDs.clear()
                if (scanedList != null) {
                    for (i in scanedList.indices) {
                        listSSIDs.add(scanedList[i].SSID)
                    }
                }
                Utils.stopAnimation(ivRefreshWifi)
                adapterSSID?.notifyDataSetChanged()
            }, 2000)
        }
    }

    // Starts a scan, then calls startScan5Seconds, which refreshes the status and posts this
    // runnable again, so it repeats every five seconds.
    private val wifiRunnable = Runnable {
        wifiManager?.startScan()
        startScan5Seconds()
    }

    // Shows the current Wi-Fi SSID, which the platform returns wrapped in quotes, or clears it
    // when Wi-Fi is not connected, then schedules wifiRunnable for five seconds later.
    private fun startScan5Seconds() {
        val networkInfo =
            (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).getNetworkInfo(
                ConnectivityManager.TYPE_WIFI
            )
        if (networkInfo!!.isConnected) {
            tvCurrSSID.text = wifiManager!!.connectionInfo.ssid
            tvCurrStatus.text = "Connected"
        } else {
            tvCurrSSID.text = ""
            tvCurrStatus.text = "Not Connected"
        }

        println("current_network" + tvCurrSSID.text)

        // A new Handler is made each time and stored, so the one onPause uses is the one holding
        // the only pending post.
        wifiHandler = Handler()
        wifiHandler?.postDelayed(wifiRunnable, 5000)
    }

}
