package com.melraro.network

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.Socket

/**
 * Sends one line to the hub's set-up socket on a background thread and passes the hub's reply,
 * which carries its barcode, to ReconnectRouterActivity as "config_module_via_wifi".
 */
class SocketClient(private val context: Context) {

    fun execute(data: String, ip: String, port: Int) {
        Thread {
            try {
                Socket(ip, port).use { socket ->
                    socket.getOutputStream().write((data + "\n").toByteArray())
                    socket.getOutputStream().flush()
                    val reply = BufferedReader(InputStreamReader(socket.getInputStream())).readLine()
                    if (reply != null)
                        LocalBroadcastManager.getInstance(context)
                            .sendBroadcast(Intent("config_module_via_wifi").putExtra("msg", reply))
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }.start()
    }
}
