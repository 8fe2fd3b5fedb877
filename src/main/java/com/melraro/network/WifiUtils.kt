package com.melraro.network

import android.content.Context
import android.net.wifi.WifiManager
import android.text.format.Formatter
import com.melraro.BaseApplication
import java.io.UnsupportedEncodingException
import java.net.NetworkInterface
import java.net.URLEncoder
import java.util.Collections

object WifiUtils {

    /**
     * The hub's set-up socket while the phone is on the hub's own Wi-Fi: the hub is that network's
     * gateway. The JVM properties melraro.hub.ip and melraro.hub.port override both.
     */
    val server_ip: String
        get() = System.getProperty("melraro.hub.ip") ?: Formatter.formatIpAddress(
            (BaseApplication.appContext.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).dhcpInfo.gateway
        )

    val server_port: Int
        get() = Integer.getInteger("melraro.hub.port", 8080)

    /**
     * One line of form-encoded text for the hub; empty when it can't be encoded, and then nothing
     * is sent.
     */
    fun encodeToServerString(s: String): String {
        return try {
            URLEncoder.encode(s, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * First address of this phone that is not a loopback one, IPv4 or IPv6; "" when there is none.
     */
    fun getIPAddress(useIPv4: Boolean): String? {
        try {
            for (networkInterface in Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (address in Collections.list(networkInterface.inetAddresses)) {
                    if (!address.isLoopbackAddress) {
                        val hostAddress = address.hostAddress ?: continue
                        val isIPv4 = hostAddress.indexOf(':') < 0
                        if (useIPv4 && isIPv4)
                            return hostAddress
                        if (!useIPv4 && !isIPv4)
                            return hostAddress.substringBefore('%').uppercase()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }
}
