/*
 * Keeps one Paho MQTT Android client per broker in parallel lists (clients, clientIds, mqttOption)
 * that share the same position index. Setup builds a client from one device row, or from each
 * distinct broker URL in the device table, and connects it. A successful connect subscribes to two
 * topics built from the stored security code, and a successful subscribe calls requestEnergy.
 * Incoming payloads that lack this device's UDID are cut at the first "Q" and passed to
 * ResponseManager. Publishing finds the client by device client id, appends the UDID, and
 * reconnects and retries while the shared counter allows.
 */
package com.melraro.network

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import com.melraro.BaseApplication
import com.melraro.R
import com.melraro.database.DbOperation
import com.melraro.model.DeviceListModel
import com.melraro.tools.Debug
import com.melraro.tools.Preferences
import com.melraro.tools.ToastHelper
import com.melraro.tools.Utils
import org.eclipse.paho.android.service.MqttAndroidClient
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage

object MqttClient {

    /**
     * Prefix for the Paho client id, which is built as prefix, then position, then "_" and the
     * current milliseconds, for example "OOBCLIENT0_<millis>".
     */
    var clientId = "OOBCLIENT"
    /**
     * Position i here matches clientIds[i] and mqttOption[i], and in the no-argument initMqtt also
     * arrayList[i]; publish retries rely on this alignment.
     */
    lateinit var clients: ArrayList<MqttAndroidClient>
    internal val TAG = "MQTT"

    /**
     * Both topics stay empty until the no-argument initMqtt reads the security code.
     */
    internal var subscriptionTopic = ""
    var publishTopic = ""
    var message = ""
    var QOS = 0
    /**
     * Set by the single-device initMqtt and cleared after the first successful subscribe, so the
     * greeting is published once per call.
     */
    var deviceListModel: DeviceListModel? = null
    @SuppressLint("StaticFieldLeak")
    private lateinit var db: DbOperation
    private lateinit var arrayList: ArrayList<DeviceListModel>
    private lateinit var securityCode: String
    lateinit var clientIds: ArrayList<String>
    lateinit var mqttOption: ArrayList<MqttConnectOptions>
    /**
     * Retry counter shared by every publish, running from 1 to 4; it is reset to 1 after a
     * successful targeted publish or when retries run out.
     */
    var count = 1

    /**
     * Appends one client without clearing earlier ones; pos is the current list size, so with two
     * clients already present the new one gets index 2 in all three lists.
     */
    fun initMqtt(item: DeviceListModel) {

        deviceListModel = item

        if (!::clients.isInitialized)
            clients = ArrayList()
        if (!::clientIds.isInitialized)
            clientIds = ArrayList()
        if (!::mqttOption.isInitialized)
            mqttOption = ArrayList()
        val pos = clients.size
        try {

            clients.add(MqttAndroidClient(BaseApplication.appContext, "tcp://" + item.mqtt_url + ":" + item.mqtt_port, "" + clientId + pos + "_" + System.currentTimeMillis()))
            clientIds.add(item.mqtt_client_id)
            val options = MqttConnectOptions()
            options.isAutomaticReconnect = true
            // A persistent session lets the broker keep subscriptions across the automatic
            // reconnects enabled above.
            options.isCleanSession = false
            options.userName = item.mqtt_username
            options.password = item.mqtt_password.toCharArray()
            mqttOption.add(options)
            connect(pos, options, item)

        } catch (e: MqttException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Rebuilds all clients from the database, one per distinct mqtt_url because of GROUP BY; the
     * lists are replaced only when the network is available, otherwise earlier lists stay as they
     * were.
     */
    fun initMqtt() {
        securityCode = Preferences.getString("key_security_code")
        // Subscription topic is the security code plus "SB"; the publish topic is the code plus
        // "PB".
        subscriptionTopic = "$securityCode" + "SB"
        publishTopic = securityCode + "PB"

        arrayList = ArrayList()
        db = DbOperation(BaseApplication.appContext)
        val deviceListModel1 = DeviceListModel()
        // The query result is asserted non-null, so a null result throws here before any client is
        // created.
        arrayList = deviceListModel1.getData(db.getRecordByQuery("SELECT * FROM device_table GROUP BY mqtt_url")!!)
        Utils.deleteMqttLog()
        if (Utils.isNetworkAvailable(BaseApplication.appContext)) {
            clients = ArrayList()
            clientIds = ArrayList()
            mqttOption = ArrayList()
            if (arrayList.size > 0) {
                var pos = 0
                for (model in arrayList) {
                    try {

                        clients.add(MqttAndroidClient(BaseApplication.appContext, "tcp://" + model.mqtt_url + ":" + model.mqtt_port, "" + clientId + pos + "_" + System.currentTimeMillis()))
                        clientIds.add(model.mqtt_client_id)
                        val options = MqttConnectOptions()
                        options.isAutomaticReconnect = true
                        options.isCleanSession = false
                        options.userName = model.mqtt_username
                        options.password = model.mqtt_password.toCharArray()
                        mqttOption.add(options)
                        connect(pos, options, model)

                    } catch (e: MqttException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    pos += 1

                }
            }
        }
    }

    /**
     * Connecting is asynchronous; its outcome arrives through actionCallback with fromConnection
     * set, which triggers the subscribe.
     */
    private fun connect(pos: Int, options: MqttConnectOptions, item: DeviceListModel) {

        val token = clients.get(pos).connect(options)
        actionCallback(token, item, pos, true, false)
    }

    /**
     * The two flags choose the branch: connection leads to subscribeTopic, subscribe leads to
     * requestEnergy, and neither only logs an unsubscribe. The method also installs the client's
     * message callback, replacing any earlier one.
     */
    private fun actionCallback(token: IMqttToken, item: DeviceListModel, pos: Int, fromConnection: Boolean, fromSubscribe: Boolean) {
        token.setActionCallback(object : IMqttActionListener {
            override fun onSuccess(asyncActionToken: IMqttToken?) {
                if (fromConnection) {
                    asyncActionToken?.let { Debug.trace(TAG, "onSuccess-->" + it.client.serverURI + "_" + item.mqtt_username) }

                    subscribeTopic(pos)
                } else if (fromSubscribe) {
                    requestEnergy()
                } else {
                    asyncActionToken?.let { Debug.trace(TAG, "Unsubscribed " + it.topics) }
                }
            }

            override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable) {
                if (fromConnection) {
                    Debug.trace(TAG, "onFailure-->" + asyncActionToken.client.serverURI)
                } else if (fromSubscribe) {
                    Debug.trace(TAG, "Failed to subscribed")
                } else {
                    Debug.trace(TAG, "Failed to unsubscribed")
                }
                exception.printStackTrace()
            }
        })

        clients.get(pos).setCallback(object : MqttCallback {
            override fun messageArrived(topic: String?, message: MqttMessage?) {
                message?.let {
                    val msg = String(it.payload)
                    // publishMessage appends this device's UDID to every payload, so this check
                    // drops echoes of the app's own messages on the subscribed topics.
                    val isInvalid = msg.contains(Utils.getUDID(BaseApplication.appContext))
                    if (!isInvalid) {
                        Debug.trace(TAG, "Incoming message: $msg")
                        // Only the text up to the first "Q" is kept: "AB12Q34Q" becomes "AB12Q". A
                        // payload without "Q" is passed whole with "Q" appended.
                        val mqttData = msg.split("Q")
                        processData(mqttData[0] + "Q")
                    }
                }
            }

            override fun connectionLost(cause: Throwable?) {
            }

            override fun deliveryComplete(token: IMqttDeliveryToken?) {
            }
        })

    }

    /**
     * Reads the device row whose product_category equals the energy monitoring unit string, and
     * sends a request only when the returned row really has that category.
     */
    private fun requestEnergy() {
        val model = DeviceListModel()
        var netMonitoringUnit = BaseApplication.appContext.getString(R.string.energy_monitoring_unit)
        val device = model.getSingleData(db.getRecordByKey("device_table", "product_category", netMonitoringUnit))
        if (device.product_category == BaseApplication.appContext.getString(R.string.energy_monitoring_unit)) {
            // The request text is "ENERGY", then secure_code, then "R01M01EMA".
            BaseString.sendData(device.secure_code, device.mqtt_client_id, "ENERGY" + device.secure_code + "R01" + "M01" + "EMA")
        }
    }

    /**
     * Does nothing unless the client at pos is connected; it subscribes to both topics at QOS with
     * a single token.
     */
    fun subscribeTopic(pos: Int) {
        try {
            if (clients.get(pos).isConnected) {
                val regToken = clients.get(pos).subscribe(arrayOf(subscriptionTopic, publishTopic), intArrayOf(QOS, QOS))
                regToken!!.setActionCallback(object : IMqttActionListener {
                    override fun onSuccess(asyncActionToken: IMqttToken?) {
                        Debug.trace(TAG, "Subscribed $subscriptionTopic")
                        Debug.trace(TAG, "Subscribed $publishTopic")
                        deviceListModel?.let {
                            // The greeting goes through the client id stored at the same position
                            // as the subscribing client.
                            publishMessage(publishTopic, clientIds.get(pos), it.secure_code + "HIOOB1Q")
                            deviceListModel = null
                        }
                        requestEnergy()
                    }

                    override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                        Debug.trace(TAG, "Failed to subscribe.. $subscriptionTopic")
                        Debug.trace(TAG, "Failed to subscribe.. $publishTopic")
                    }
                })

                // Installs the same UDID filter and "Q" trimming as actionCallback, replacing that
                // callback on this client.
                clients.get(pos).setCallback(object : MqttCallback {
                    override fun messageArrived(topic: String?, message: MqttMessage?) {
                        message?.let {
                            val msg = String(it.payload)
                            val isInvalid = msg.contains(Utils.getUDID(BaseApplication.appContext))
                            if (!isInvalid) {
                                Debug.trace(TAG, "Incoming message: $msg")
                                val mqttData = msg.split("Q")
                                processData(mqttData[0] + "Q")
                            }
                        }
                    }

                    override fun connectionLost(cause: Throwable?) {
                    }

                    override fun deliveryComplete(token: IMqttDeliveryToken) {
                    }
                })
            }
        } catch (e: MqttException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Without network it shows a toast on the main thread and returns; a null clientId publishes
     * nothing.
     */
    fun publishMessage(topic: String?, clientId: String?, publishMessage: String?) {

        if (!Utils.isNetworkAvailable(BaseApplication.appContext)) {
            Handler(Looper.getMainLooper()).post {
                ToastHelper.displayInfo(BaseApplication.appContext.getString(R.string.err_no_internet))
            }
            return
        }
        var fullMessage = "" + publishMessage

        if (clientId != null) {
            try {
                fullMessage += Utils.getUDID(BaseApplication.appContext)
                val pubMsg = MqttMessage()
                pubMsg.payload = fullMessage.toByteArray()
                // If no client list exists yet, it runs the full setup and this message is not
                // sent.
                if (!::clients.isInitialized) {
                    initMqtt()
                    return
                }
                // A non-empty id targets one client; an empty id broadcasts to every client.
                if (clientId.length > 0) {
                    val clientPos = indexOfClientId(clientId)
                    Debug.trace("clientPos $clientPos")
                    if (clients[clientPos].isConnected) {
                        // The message always goes to publishTopic; the topic argument is only
                        // forwarded into retries.
                        clients[clientPos].publish(publishTopic, pubMsg)
                        count = 1
                        Debug.trace(TAG, "Message Published $fullMessage")
                    } else {
                        // Reconnect and retry the original message a limited number of times; each
                        // message has its own retries
                        if (count < 4) {
                            count++
                            Debug.trace(TAG, "Client Not find")
                            val options = mqttOption.get(clientPos)
                            val model = arrayList.get(clientPos)
                            connect(clientPos, options, model)
                            // The wait grows with the counter: 4 s when count is 2, 6 s at 3 and 8
                            // s at 4, so there are at most three reconnect attempts. The wait
                            // blocks the calling thread.
                            Thread.sleep(2000 * count.toLong())
                            publishMessage(topic, clientId, publishMessage)
                            return
                        }
                        // Once retries are used up, the counter is reset and this message is
                        // dropped.
                        count = 1

                    }
                } else {
                    if (clients.size > 0) {
                        var pos = 0
                        // Each client publishes on its own thread; clientPos captures this
                        // iteration's index for the reconnect path.
                        clients.forEach { client ->
                            val clientPos = pos
                            Thread {
                                try {
                                    if (client.isConnected) {
                                        client.publish(publishTopic, pubMsg)
                                        Debug.trace(TAG, "Message Published $fullMessage")
                                        Thread.sleep(500)
                                    } else {
                                        if (count < 4) {
                                            count++
                                            Debug.trace(TAG, "Client Not find")
                                            val options = mqttOption.get(clientPos)
                                            val model = arrayList.get(clientPos)
                                            connect(clientPos, options, model)
                                            Thread.sleep(2000 * count.toLong())
                                            // The retry passes the empty id again, so it
                                            // broadcasts to every client, not only the one that
                                            // was disconnected.
                                            publishMessage(topic, clientId, publishMessage)
                                            return@Thread
                                        }

                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }.start()
                            pos++
                        }
                    }
                }
            } catch (e: MqttException) {
                System.err.println("Error Publishing: " + e.message)
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Returns the first matching position, or -1 when the id is absent or the list was never
     * created.
     */
    fun indexOfClientId(clientId: String): Int {
        if (::clientIds.isInitialized)
            return clientIds.indexOf(clientId)
        return -1
    }

    /**
     * Keeps the text before the first "Q", trims it and adds "Q" back, so " AB12 Qxyz" becomes
     * "AB12Q". Empty input or input without "Q" is ignored.
     */
    fun processData(msg: String) {
        if (msg.length > 0 && msg.contains("Q")) {
            var msg = msg.substring(0, msg.indexOf("Q"))
            msg = msg.trim() + "Q"
            ResponseManager.responseHandle(msg)
        }
    }

    /**
     * Disconnects clients in order but keeps all lists. An exception stops the loop at the failing
     * client, and an uninitialized list throws and is caught here.
     */
    fun stopMqtt() {
        try {
            clients.forEach { client ->
                client.disconnect()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
