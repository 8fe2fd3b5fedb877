package com.melraro.network

import android.content.ContentValues
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.melraro.BaseApplication
import com.melraro.database.DbOperation
import com.melraro.tools.DateFormat
import com.melraro.tools.Utils

/**
 * Routes each frame a hub sends (cut at its "Q") to the LocalBroadcast its screens listen for,
 * after storing the state it reports in the tables those screens reload.
 */
object ResponseManager {

    /**
     * One point report, in the form of the command that set it: <idx><0/1>D<ddd>, <idx>XD<ddd>,
     * <idx>CL<0/1>, <idx>T<n><HHmm><HHmm>D<days>R<0/1> or <idx>T<n>99999999 (timer cleared).
     */
    private val pointReport =
        Regex("(\\d+?)(?:([01])D(\\d{3})|XD(\\d{3})|CL([01])|T([1-5])(?:99999999|(\\d{4})(\\d{4})D([01]{7})R([01])))")

    fun responseHandle(msg: String) {
        val context = BaseApplication.appContext
        val db = DbOperation(context)
        val tag = when {
            // Reply to "<sec>HIOOB1": the set-up confirmation, carrying the hub's barcode
            msg.contains("HIOOB") -> {
                LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(Intent("config_module_via_wifi").putExtra("msg", msg))
                return
            }
            // The dashboard reads the energy frame from "msg" itself
            msg.startsWith("ENERGY") -> msg
            msg.contains("GRPAPP") -> {
                val group = msg.substringAfter("GRPAPP")
                val values = ContentValues()
                values.put("group_number", "GR" + group.substring(0, 2))
                values.put("Status", group.substring(2, 3).toInt())
                db.update("groupTable", "group_number", values)
                "grouping"
            }
            msg.contains("AIRCON") -> {
                if (msg.contains("OK") && (msg.contains("B01") || msg.contains("B02"))) {
                    val values = ContentValues()
                    values.put("security_code", msg.substring(0, 10))
                    values.put("on_off_status", if (msg.contains("B01")) 1 else 0)
                    db.update("ac_table", "security_code", values)
                }
                "ac"
            }
            msg.contains("IRSTB") -> "tv"
            msg.contains("IRMUS") -> "music"
            msg.contains("IRPRO") -> "projector"
            msg.contains("IRROP") -> "ropeLight"
            msg.contains(Utils.r01M01) -> {
                val securityCode = msg.substringBefore(Utils.r01M01)
                for (report in pointReport.findAll(msg.substringAfter(Utils.r01M01).removePrefix("OOBUPDATE"))) {
                    val g = report.groupValues
                    val cursor = db.getRecordByQuery(
                        false, "appliance_table", arrayOf("appl_api_id"),
                        "applianceIndex=? AND device_id IN (SELECT device_api_id FROM device_table WHERE security_code=?)",
                        arrayOf(g[1], securityCode), null, null, null, null
                    )
                    if (cursor.count == 0) continue
                    val values = ContentValues()
                    values.put("appl_api_id", cursor.getInt(0))
                    if (g[2].isNotEmpty()) {
                        values.put("status_on_off", g[2].toInt())
                        values.put("dimmer", g[3].toInt())
                    } else if (g[4].isNotEmpty()) {
                        values.put("dimmer", g[4].toInt())
                    } else if (g[5].isNotEmpty()) {
                        values.put("childLock", g[5].toInt())
                    } else {
                        // Timer 1 keeps the unsuffixed week-day and repeat columns
                        val n = g[6]
                        val t = if (n == "1") "" else "T$n"
                        val isSet = g[7].isNotEmpty()
                        values.put("timerStart$n", if (isSet) DateFormat.getTimerValueReverse(g[7]) else "0000")
                        values.put("timerEnd$n", if (isSet) DateFormat.getTimerValueReverse(g[8]) else "0000")
                        values.put("weekDays$t", if (isSet) g[9] else "0000000")
                        values.put("isRepeat$t", if (isSet) g[10].toInt() else 0)
                        // The hub keeps no enable flag: a set timer keeps the stored one
                        if (!isSet) values.put("isEnableT$n", 0)
                    }
                    db.updateAppliance(values)
                }
                // A full report answers OOBUPDATE; any other report is a single change
                if (msg.contains("OOBUPDATE")) "update" else "device"
            }
            else -> return
        }
        LocalBroadcastManager.getInstance(context)
            .sendBroadcast(Intent("reverse_data").putExtra("msg", tag).putExtra("data", msg))
    }
}
