/*
 * Checks the app's MQTT route end to end: BaseString.sendData publishes a frame, a report comes
 * back through the broker, and the router turns it into a local "reverse_data" broadcast and an
 * update of the appliance table. Each test must call connect first. It signs in, scans a device
 * into room 6, runs the app's download, waits until every client is connected and subscribed, and
 * then registers the receiver that fills heard.
 */
package com.melraro.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.melraro.TestEnv
import com.melraro.database.DbOperation
import com.melraro.model.ApplianceModel
import com.melraro.model.DeviceListModel
import com.melraro.service.ApiService
import com.melraro.stubs.backend.Backend
import com.melraro.tools.Preferences
import com.melraro.tools.Utils
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app's MQTT route: its frames (MqttClient, BaseString) to the hub stand-ins on the broker, their reports through the router to the screens' broadcast. */
@RunWith(RobolectricTestRunner::class)
class MqttRouteTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set by connect and read again by removeDevices to delete this household's devices on the
     * backend.
     */
    private lateinit var token: String
    /** The "reverse_data" broadcasts: tag ("msg") and frame ("data"). */
    private val heard = ArrayList<Pair<String, String>>()

    /** A household with [barcode] in Office, its tables filled by the app's download, MQTT connected and subscribed. */
    private fun connect(phone: String, barcode: String): DeviceListModel {
        token = TestEnv.signedIn(phone).getString("token")
        TestEnv.post("devices/scan", token, "qr_code" to barcode, "room_id" to "6")
        ApiService.enqueueWork(app, Intent(app, ApiService::class.java))
        TestEnv.runApiService()
        TestEnv.idleUntil { MqttClient.clients.isNotEmpty() && MqttClient.clients.all { it.isConnected } }
        // A report published before the subscription would never reach heard, so half a second
        // more passes after the clients connect.
        val settled = System.currentTimeMillis() + 500
        TestEnv.idleUntil { System.currentTimeMillis() > settled } // the connection's callback subscribes
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                heard.add(intent.getStringExtra("msg")!! to intent.getStringExtra("data")!!)
            }
        }, IntentFilter("reverse_data"))
        // The first device_table row is the scanned device, whose secure_code and mqtt_client_id
        // the tests address.
        return DeviceListModel().getData(DbOperation(app).getDataList("device_table")!!)[0]
    }

    /**
     * One status_on_off per appliance row, in the query's order; SA2002 gives four.
     */
    private fun statuses() = ApplianceModel().getData(DbOperation(app).getRecordByQuery(ApplianceModel().getQuery(""))!!).map { it.status_on_off }

    @After
    fun removeDevices() {
        val list = TestEnv.post("devices/get_list", token, "latest_date" to "0").getJSONObject("data").getJSONArray("device_data")
        for (i in 0 until list.length()) TestEnv.post("devices/remove_devices", token, "id" to list.getJSONObject(i).getString("id"))
    }

    @Test
    fun pointCommandReachesTheHubAndItsReportUpdatesTableAndScreen() {
        connect("9876508101", "SA2002")
        // The third appliance is set to 1 on the model before its ON_OFF frame is built; the
        // report that returns sets only the table's third status to 1.
        val fan = ApplianceModel().getData(DbOperation(app).getRecordByQuery(ApplianceModel().getQuery(""))!!)[2].apply { status_on_off = 1 }
        BaseString.sendData(fan.security_code, fan.mqtt_client_id, fan.Hardware().ON_OFF)
        TestEnv.idleUntil { heard.isNotEmpty() }
        assertEquals(listOf("device" to "${fan.security_code}R01M01031D000Q"), heard)
        assertEquals(listOf(0, 0, 1, 0), statuses())
    }

    @Test
    fun irLearnIsAcknowledgedToTheRemotesScreen() {
        val hub = connect("9876508102", "SA1002")
        // A learn frame with "*" comes back under the tag tv, with the "*" gone and OK added
        // before the closing Q.
        BaseString.sendData(hub.secure_code, hub.mqtt_client_id, hub.secure_code + "IRSTBR01*B05")
        TestEnv.idleUntil { heard.isNotEmpty() }
        assertEquals(listOf("tv" to "${hub.secure_code}IRSTBR01B05OKQ"), heard)
    }

    @Test
    fun frameCarryingThisPhonesIdIsDropped() {
        val module = connect("9876508103", "SA2002")
        val mqtt = Backend.seed().getAsJsonObject("mqtt")
        // Another client on the household's report topic: a frame ending in this phone's id, then one without
        val other = org.eclipse.paho.client.mqttv3.MqttClient(MqttClient.clients[0].serverURI, "other_phone", MemoryPersistence())
        other.connect(MqttConnectOptions().apply { userName = mqtt.get("username").asString; password = mqtt.get("password").asString.toCharArray() })
        val sb = Preferences.getString("key_security_code") + "SB"
        // The report topic is the household's security code plus SB. This first frame ends in this
        // phone's UDID and must be dropped, so only the second, for the second appliance, reaches
        // heard and the table.
        other.publish(sb, "${module.secure_code}R01M01011D000Q${Utils.getUDID(app)}".toByteArray(), 0, false)
        other.publish(sb, "${module.secure_code}R01M01021D000Q".toByteArray(), 0, false)
        TestEnv.idleUntil { heard.isNotEmpty() }
        other.disconnect()
        other.close()
        assertEquals(listOf("device" to "${module.secure_code}R01M01021D000Q"), heard)
        assertEquals(listOf(0, 1, 0, 0), statuses())
    }
}
