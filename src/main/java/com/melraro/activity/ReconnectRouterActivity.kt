/*
 * Drives the last step of a device setup: the user is asked to rejoin the home Wi‑Fi named in the
 * intent, then pressing Next either starts a timed verification dialog or first has a room picked
 * and the barcode registered to it. The verification dialog runs a worker thread that advances a
 * progress ring and posts each step to the main thread, which at 25% asks the server to check the
 * barcode. That server reply feeds mqttServerConfig, while a local broadcast whose text contains
 * the barcode sets isSuccess, which speeds up the ring and, at 100%, opens the dashboard. All REST
 * replies come back through onCompleteResponse or onFailureResponse, keyed by endpoint string.
 */
package com.melraro.activity

import android.app.AlertDialog
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.melraro.R
import com.melraro.database.DbOperation
import com.melraro.model.DeviceListModel
import com.melraro.model.RoomListModel
import com.melraro.network.MqttClient
import com.melraro.retrofit_api.ApiRequestListener
import com.melraro.retrofit_api.RestClient
import com.melraro.tools.DialogUtils
import com.melraro.tools.Preferences
import com.melraro.tools.ToastHelper
import com.melraro.tools.Utils
import kotlinx.android.synthetic.main.activity_reconnect_router.*
import kotlinx.android.synthetic.main.layout_config_step.*
import kotlinx.android.synthetic.main.toolbar.*
import kotlinx.android.synthetic.main.dialog_verify_device.*
import org.json.JSONObject

class ReconnectRouterActivity : BaseActivity(), ApiRequestListener {

    /**
     * Scanned code passed in through the intent; broadcasts are matched against it and it is sent
     * to both the scan and check endpoints.
     */
    private var barcode = ""
    private var SSID = ""
    /**
     * Set by the broadcast receiver on the main thread and read by the progress blocks posted from
     * the verification thread; nothing in this activity sets it back to false.
     */
    private var isSuccess = false
    /**
     * Read from the intent in onCreate; true skips room selection in onClick and starts
     * verification at once.
     */
    private var isDeviceAdd = false
    /**
     * Holds the most recent verification dialog; posted progress blocks compare against it to tell
     * whether their run is still the latest.
     */
    private lateinit var dialog: Dialog
    /**
     * Opened only in the room branch of onClick, which runs before getRoomListApi, so the
     * room-list reply can insert into it.
     */
    private lateinit var db: DbOperation
    /**
     * Built in onCreate by broadcastListener, so it exists before onResume registers it.
     */
    private lateinit var broadcastReceiver: BroadcastReceiver
    private lateinit var roomListModels: ArrayList<RoomListModel>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reconnect_router)
        tvTitle.text = "Reconnect to Router"

        // Marks steps 1 and 2 done and step 3 current before the texts are filled in.
        setupStepComplete()

        barcode = intent.getStringExtra("barcode").toString()
        isDeviceAdd = intent.getBooleanExtra("isDeviceAdd", false)
        SSID = intent.getStringExtra("ssid").toString()

        textView1.text = getString(R.string.connect_home_wifi, SSID)
        textView2.text = getString(R.string.connect_home_wifi_16, SSID)

        // Must run here, ahead of onResume, because registering a lateinit receiver that was never
        // assigned would throw.
        broadcastListener()

    }

    /**
     * Gives the first two steps of the step header a check mark and bordered style, and fills step
     * 3 to show it as the current one.
     */
    private fun setupStepComplete() {
        tvStep1.background = ContextCompat.getDrawable(this, R.drawable.bg_border_blue_round)
        tvStep1.text = getString(R.string.str_check)
        tvStep1.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))

        tvStep2.background = ContextCompat.getDrawable(this, R.drawable.bg_border_blue_round)
        tvStep2.text = getString(R.string.str_check)
        tvStep2.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))

        tvStep3.background = ContextCompat.getDrawable(this, R.drawable.bg_blue_round)
        tvStep3.setTextColor(ContextCompat.getColor(this, R.color.White))
    }

    override fun onResume() {
        super.onResume()
        // The receiver listens only while the activity is resumed, so a module report sent while
        // paused is not seen and leaves isSuccess unchanged.
        val intentFilter = IntentFilter("config_module_via_wifi")
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter)
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
    }

    private fun broadcastListener() {
        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                val msg = intent?.getStringExtra("msg")
                // A match is a substring test: any message text containing the barcode counts as
                // success, whatever else it holds.
                if (msg != null && msg.contains(barcode)) {
                    System.out.println(msg)
                    isSuccess = true
                }
            }
        }
    }

    private fun showVerifyDialog() {
        // Each verification run counts its own quarters on its own dialog; a repeated run starts
        // again from the first quarter, and only the latest run's steps act.
        var maxProgress = 25
        val shown = Dialog(this, R.style.DialogStyle)
        dialog = shown
        dialog.setContentView(R.layout.dialog_verify_device)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()

        val progress = dialog.donut_progress
        val tvProgressText = dialog.findViewById<TextView>(R.id.tvProgressText)
        val texts = resources.getStringArray(R.array.progress_text)
        tvProgressText.text = texts[0]

        progress.max = 100

        val color = ContextCompat.getColor(this, R.color.colorPrimary)

        // Progress advances in quarters; the barcode is verified at 25% and the
        // steps speed up once the module has reported back over the broadcast.
        var status = 0
        // Milliseconds the worker sleeps per step; at 200 a full run of 100 steps takes about 20
        // seconds, and once a posted block sets it to 50 the remaining steps go four times faster.
        var sleep = 200L
        Thread(Runnable {
            // The inner loop raises its own limit one step early (at 24, 49 and 74), so status
            // runs straight from 0 to 100 and both loops end together; for example at status 24
            // the limit becomes 50 before status becomes 25.
            while (status < 100) {
                while (status < maxProgress) {
                    when (status) {
                        24 -> maxProgress = 50
                        49 -> maxProgress = 75
                        74 -> maxProgress = 100
                    }
                    status++
                    try {
                        Thread.sleep(sleep)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                    // The posted block keeps the step it was posted for; maxProgress and isSuccess
                    // are read when it runs on the main thread.
                    val step = status
                    // A new main-looper Handler per step; blocks run in posting order, but
                    // maxProgress may already be ahead of step when one runs.
                    Handler(Looper.getMainLooper()).post(Runnable {
                        if (dialog != shown) return@Runnable
                        progress.progress = step.toFloat()
                        progress.text = "$step%"

                        // The barcode check is sent only by the block of step 25, and only if the
                        // network is up at that moment.
                        if (step == 25 && Utils.isNetworkAvailable(this)) {
                            verifyBarcode()
                        }

                        // From step 25 on the limit is already at least 50, so the first stage
                        // lights then; the second lights from step 50, the third from step 75, and
                        // the fourth icon once the ring passes 95.
                        if (maxProgress > 25) {
                            tvProgressText.text = texts[1]
                            dialog.iv1.setColorFilter(color)
                            dialog.viewLine1.setBackgroundColor(color)
                            if (maxProgress > 50) {
                                tvProgressText.text = texts[2]
                                dialog.iv2.setColorFilter(color)
                                dialog.viewLine2.setBackgroundColor(color)
                                if (maxProgress > 75) {
                                    tvProgressText.text = texts[3]
                                    dialog.iv3.setColorFilter(color)
                                    dialog.viewLine3.setBackgroundColor(color)
                                    if (progress.progress > 95) {
                                        dialog.iv4.setColorFilter(color)
                                    }
                                }
                            }

                            // sleep is only lowered from a block for step 25 or later, so a
                            // success reported earlier speeds the ring no sooner than that.
                            if (isSuccess) {
                                sleep = 50L
                            }

                            // Success needs both the report and reaching 100; without a report by
                            // step 70 the dialog is cancelled with a toast. Cancelling does not
                            // stop the worker thread, and blocks for later steps still run while
                            // this dialog stays the latest.
                            if (step == 100 && isSuccess) {
                                dialog.cancel()
                                redirectDashboard()
                            } else if (step == 70 && !isSuccess) {
                                ToastHelper.displayInfo("Module not config")
                                dialog.cancel()
                            }
                        }
                    })
                }
            }
        }).start()

    }

    /**
     * Next needs a network; with isDeviceAdd true verification starts now, otherwise the user
     * first picks a room, read from the local room_table when cached or else fetched from the
     * server.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.btnNext -> {
                if (Utils.isNetworkAvailable(this)) {
                    if (isDeviceAdd) {
                        showVerifyDialog()
                    } else {
                        db = DbOperation(this)
                        val roomListModel = RoomListModel()
                        val cursor = db.getDataList("room_table")
                        // A null list from getData means no cached rooms and triggers the fetch; a
                        // non-null but empty list shows nothing and fetches nothing.
                        val roomList = roomListModel.getData(cursor!!)
                        if (roomList != null) {
                            roomListModels = roomList
                            if (roomListModels.size > 0) {
                                showRoomListDialog(roomListModels)
                            }
                        } else {
                            // The loading dialog opened here is closed by DialogUtils.cancel in
                            // either response callback.
                            DialogUtils.loadingDialog(this, "")
                            getRoomListApi()
                        }
                    }
                } else {
                    DialogUtils.showInternetDialog(this)
                }
            }
        }
    }

    /**
     * The reply arrives at onCompleteResponse under "global_rooms/get_list", or at
     * onFailureResponse.
     */
    private fun getRoomListApi() {
        RestClient.execute(
            this,
            RestClient.getEndPoint().getRoomList(
                Preferences.getString("key_token"),
                Preferences.getString("key_user_id"),
                Preferences.getString("key_parent_id")
            ),
            this
        )
    }

    /**
     * Registers the barcode in the chosen room; a reply with status 1 under "devices/scan" starts
     * verification.
     */
    private fun qrCodeScanApi(qr_code: String, roomId: Int) {
        RestClient.execute(
            this,
            RestClient.getEndPoint()
                .device_scan(
                    Preferences.getString("key_token"),
                    Preferences.getString("key_user_id"),
                    Preferences.getString("key_parent_id"),
                    qr_code, roomId
                ),
            this
        )
    }

    /**
     * Sent from the step-25 block; its reply under "devices/check" carries the device data used
     * for the MQTT configuration.
     */
    private fun verifyBarcode() {
        RestClient.execute(
            this,
            RestClient.getEndPoint().check_barcode(
                Preferences.getString("key_token"),
                Preferences.getString("key_user_id"),
                Preferences.getString("key_parent_id"),
                barcode
            ),
            this
        )
    }

    /**
     * Replaces the activity's intent with the dashboard one and finishes, so Back does not return
     * here.
     */
    private fun redirectDashboard() {
        intent = Intent(this, DashboardActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * Room names are listed in list order, so a chosen position indexes straight back into
     * roomListModels for its room_id.
     */
    private fun showRoomListDialog(roomListModels: ArrayList<RoomListModel>) {
        val builder = AlertDialog.Builder(this, R.style.AlertDialogStyles)
        val alertDialog = builder.create()
        alertDialog.window?.setBackgroundDrawableResource(R.color.White)
        var items: Array<CharSequence?> = arrayOfNulls(roomListModels.size)
        for (i in 0 until roomListModels.size) {
            items[i] = roomListModels[i].room_name
        }

        // A one-element array lets the choice listener update the selection from inside its
        // lambda; -1 means nothing chosen yet.
        val selectedPos = intArrayOf(-1)
        builder.setTitle("Select Room")
            .setSingleChoiceItems(
                items,
                -1
            ) { dialog, pos ->
                selectedPos[0] = pos
            }
            .setPositiveButton("OK") { dialog, _ ->
                System.out.println(" pos " + selectedPos[0])
                // Pressing OK with no room chosen shows a toast instead of calling the scan API.
                if (selectedPos[0] >= 0) {
                    val roomId = roomListModels[selectedPos[0]].room_id
                    qrCodeScanApi(barcode, roomId)
                    dialog.dismiss()
                } else {
                    ToastHelper.displayInfo("Select first Room")
                }
            }
            .setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
        builder.create().show()
    }

    override fun onCompleteResponse(endpoint: String, response: JSONObject) {
        when (endpoint) {
            "devices/scan" -> {
                DialogUtils.cancel()
                // Status 1 counts as success and opens verification; any other status only shows
                // the server's message.
                if (response.optInt("status") == 1) {
                    ToastHelper.displayInfo(response.optString("message"))
                    showVerifyDialog()
                } else {
                    ToastHelper.displayInfo(response.optString("message"))
                }
            }
            "global_rooms/get_list" -> {
                DialogUtils.cancel()
                // Each fetched room is stored in room_table as well as listed, so the next press
                // of Next reads them locally instead of calling the API.
                if (response.length() > 0) {
                    roomListModels = ArrayList()
                    val jsonArray = response.optJSONArray("data")
                    for (i in 0 until jsonArray.length()) {
                        val jsonObject = jsonArray.optJSONObject(i)
                        val roomListModel = RoomListModel(jsonObject)
                        db.insert("room_table", roomListModel.contentValues)
                        roomListModels.add(roomListModel)
                    }
                    showRoomListDialog(roomListModels)
                }
            }
            "devices/check" -> {
                // Built from the reply's "data" object, with two empty strings for the other
                // arguments.
                val deviceModel = DeviceListModel(
                    response.optJSONObject("data"),
                    "",
                    ""
                )
                // The configuration is sent twice, one second apart, without holding up the
                // thread that delivers this callback.
                mqttServerConfig(deviceModel)
                Handler(Looper.getMainLooper()).postDelayed({ mqttServerConfig(deviceModel) }, 1000)

            }
        }
    }

    /**
     * Called twice per check reply; since each call repeats the lookup, the second one publishes
     * if a client with this id has been stored in the meantime.
     */
    private fun mqttServerConfig(deviceModel: DeviceListModel) {
        // A stored client (any index from 0) takes the message; otherwise (-1) a new connection
        // is started through initMqtt.
        if (MqttClient.indexOfClientId(deviceModel.mqtt_client_id) >= 0) {
            MqttClient.publishMessage(
                deviceModel.secure_code,
                deviceModel.mqtt_client_id,
                deviceModel.secure_code + "HIOOB1Q"
            )

        } else {
            MqttClient.initMqtt(deviceModel)
        }
    }

    /**
     * The loading dialog is closed for every failed call; only a "devices/scan" failure whose text
     * equals the hub_already_added string gets an alert, all others a toast.
     */
    override fun onFailureResponse(endpoint: String, error: String) {
        DialogUtils.cancel()
        if (endpoint == "devices/scan") {
            if (error == getString(R.string.hub_already_added)) {
                DialogUtils.showAlertDialog(
                    this,
                    "Add Device",
                    getString(R.string.hub_already_added),
                    getString(R.string.cancel)
                )
            } else {
                ToastHelper.displayInfo(error)
            }
        } else {
            ToastHelper.displayInfo(error)
        }
    }
}
