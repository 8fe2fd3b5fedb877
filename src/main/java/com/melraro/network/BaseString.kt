/*
 * Sends a JSON payload through one of two transports picked from a stored preference: an MQTT
 * publish when the network is available, or a socket send over Wi-Fi to the host and port held by
 * WifiUtils. The payload first gets a trailing "Q" and loses its spaces. In Wi-Fi mode it is then
 * wrapped as "JSON=..." and encoded before a new SocketClient executes it. Any mode value other
 * than 1 or 2 sends nothing.
 */
package com.melraro.network

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.melraro.BaseApplication
import com.melraro.tools.Preferences
import com.melraro.tools.ToastHelper
import com.melraro.tools.Utils

object BaseString {
    /**
     * Reassigned on every Wi-Fi send, so it holds only the most recently created client.
     */
    private lateinit var socketClient: SocketClient

    fun sendData(topic: String, clientId: String, json: String) {
        var newLine_Json = json + "Q"
        // Spaces are stripped after the marker is added, including spaces inside string values, so
        // {"a": "b c"} becomes {"a":"bc"}Q.
        newLine_Json = newLine_Json.replace(" ", "")
        // Transfer mode: 1 = Wi-Fi socket, 2 = internet (MQTT); defaults to 2 when unset
        val mode =
            if (Preferences.getString("key_data_transfer_mode").isEmpty()
            )
                2
            else
                Preferences.getString("key_data_transfer_mode").toInt()
        when (mode) {
            2 -> if (Utils.isNetworkAvailable(BaseApplication.appContext)) {
                MqttClient.publishMessage(topic, clientId, newLine_Json)
            } else {
                try {
                    ToastHelper.showDeveloperToast("No Internet Connection!  Retry")
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastHelper.showDeveloperToast(("Please enable internet."))
                }
            }

            1 -> {
                val wifiManager =
                    BaseApplication.appContext.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                if (wifiManager.isWifiEnabled) {
                    val data: String =
                        WifiUtils.encodeToServerString("JSON=$newLine_Json")
                    Log.d("TEST", data)
                    // An empty encoded result skips the send entirely.
                    if (data.isNotEmpty()) {
                        socketClient = SocketClient(BaseApplication.appContext)
                        socketClient.execute(
                            data,
                            WifiUtils.server_ip,
                            WifiUtils.server_port
                        )
                    }
                } else {
                    // The delayed block below resends without checking that Wi-Fi actually came up
                    // within the 500 ms.
                    wifiManager.isWifiEnabled = true
                    // Give Wi-Fi time to come up before sending
                    Handler(Looper.getMainLooper()).postDelayed({
                        val data: String =
                            WifiUtils.encodeToServerString("JSON=$newLine_Json")
                        Log.d("TEST", data)
                        if (data.isNotEmpty()) {
                            socketClient = SocketClient(BaseApplication.appContext)
                            socketClient.execute(
                                data,
                                WifiUtils.server_ip,
                                WifiUtils.server_port
                            )
                        }
                    }, 500)
                }
            }
        }
    }


}
