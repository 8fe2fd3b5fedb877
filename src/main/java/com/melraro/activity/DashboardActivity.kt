/*
 * Runs the main dashboard screen. It hosts the room list fragment and starts the background sync
 * through ApiService. It also leads the user through adding devices, adding IR hub devices,
 * changing the password and logging out. Every network call goes through RestClient with this
 * activity as listener, and onCompleteResponse and onFailureResponse switch on the endpoint string
 * to pick the next step, so each flow is a chain of calls and callbacks. Dialog choices reach
 * later steps through shared fields such as fromManual, barcode, room_id, roomListModels and
 * hubListModels. Two receivers, registered in onResume and removed in onPause, refresh the visible
 * fragment after sync and show energy readings.
 */
package com.melraro.activity

import android.app.AlertDialog
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.button.MaterialButton
import com.google.android.material.navigation.NavigationView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.melraro.BaseApplication
import com.melraro.R
import com.melraro.database.DbOperation
import com.melraro.fragment.RoomListFrag
import com.melraro.model.ApplianceModel
import com.melraro.model.DeviceListModel
import com.melraro.model.HubModel
import com.melraro.model.RoomListModel
import com.melraro.retrofit_api.ApiRequestListener
import com.melraro.retrofit_api.RestClient
import com.melraro.service.ApiService
import com.melraro.tools.Debug
import com.melraro.tools.DialogUtils
import com.melraro.tools.Preferences
import com.melraro.tools.ToastHelper
import com.melraro.tools.Utils
import com.melraro.tools.Validation

import org.json.JSONObject

/**
 * Acts as the listener for REST results, drawer menu items and swipe-to-refresh, so those
 * callbacks all land in the methods below.
 */
class DashboardActivity : BaseActivity(), ApiRequestListener,
    NavigationView.OnNavigationItemSelectedListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set by showSetUpViaDialog and read by showRoomListDialog. True sends the typed barcode
     * straight to the scan API; false opens the QR scanner first.
     */
    private var fromManual = false
    /**
     * Local receiver for "reverse_data" energy messages. It is created in broadcastListener, so
     * onCreate must run it before onResume registers it.
     */
    private lateinit var br: BroadcastReceiver
    /**
     * Stays true for 2000 ms after the first back press on the last fragment. A second press in
     * that window leaves the activity.
     */
    private var doubleBackToExitPressedOnce = false
    private var mFragment: Fragment? = null
    lateinit var appUpdateManager: AppUpdateManager
    /**
     * Holds the fragment most recently passed to addFragment, cast to a click listener.
     */
    var onClick: View.OnClickListener? = null
    /**
     * Room list cache. While it is not initialized, getRoomListApi fetches from the server; once
     * filled it is reused for every later room dialog.
     */
    private lateinit var roomListModels: ArrayList<RoomListModel>
    /**
     * Loaded from the database when the All Off dialog is confirmed; its statuses are then sent by
     * updateDevicePointApiCall.
     */
    private lateinit var applianceModel: ArrayList<ApplianceModel>
    /**
     * Text typed into the manual barcode dialog. verifyBarcode sends it, and qrCodeScanApi sends
     * it again when fromManual is true.
     */
    private var barcode = ""
    /**
     * Filled from the hub device response. The product dialog edits its entries in place before
     * they are sent back.
     */
    private lateinit var hubListModels: ArrayList<HubModel>
    private lateinit var db: DbOperation
    private lateinit var broadcast: BroadcastReceiver
    /**
     * Room picked in showRoomListDialog. qrCodeScanApi sends it with the scanned or typed code.
     */
    private var room_id = 0
    /**
     * Request code passed to the Play update flow. Its value, 2, matches the code used for the QR
     * scanner in showRoomListDialog and checked in onActivityResult.
     */
    private val REQUEST_APP_UPDATE = 2
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dashboard)
        setToolbar()
        findViewById<TextView>(R.id.tvTitle).text = getString(R.string.title_dashboard)
        setDrawerVisible()
        findViewById<ImageView>(R.id.ivSetting).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivSetting).setImageResource(Utils.getLogo())
        findViewById<ImageView>(R.id.ivSetting).setColorFilter(
            ContextCompat.getColor(
                this@DashboardActivity,
                R.color.White
            )
        )
        findViewById<NavigationView>(R.id.navDrawer).setNavigationItemSelectedListener(this)
        findViewById<SwipeRefreshLayout>(R.id.laySwipeRefresh).setOnRefreshListener(this)
        setNavigationHeaderView()
        // Creates both receivers. This must happen before onResume registers them, because the
        // fields are lateinit and would throw if still unset.
        broadcastListener()
        // The database helper is created after the receivers and before initSetup and any click
        // handler, since those handlers read it.
        db = DbOperation(this)
        // The first fragment goes on the back stack, which gives a back-stack count of 1.
        // onBackPressed treats that count as the last screen.
        addFragment(RoomListFrag(), true)

        initSetup()
        checkAppUpdateFromPlayStore()
    }

    /**
     * Starts the sync in one of three ways. On a first load with fromSignup set, it passes true
     * and shows no progress dialog. On a first load without that extra, it shows the progress
     * dialog and passes false. Once key_first_load_api is true, it passes false with no dialog.
     */
    private fun initSetup() {
        if (!Preferences.getBool("key_first_load_api", false)) {
            if (intent.getBooleanExtra("fromSignup", false))
                callAllApi(true)
            else {
                DialogUtils.showProgressDialog(this,100,300)
                callAllApi(false)
            }
        } else {
            callAllApi(false)
        }
    }

    /**
     * Asks Play Core whether an update exists. If one is available, it starts a flexible update
     * and finishes the install once the download state reaches DOWNLOADED. If a
     * developer-triggered update is already downloaded, it installs straight away.
     */
    private fun checkAppUpdateFromPlayStore() {
        appUpdateManager = AppUpdateManagerFactory.create(this)

        val appUpdateInfoTask = appUpdateManager.appUpdateInfo

        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            Log.d("update -- ", "" + appUpdateInfo.updateAvailability())
            Log.d("update status -- ", "" + appUpdateInfo.installStatus())
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                Debug.trace("update available")
                try {
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo,
                        AppUpdateType.FLEXIBLE, this@DashboardActivity, REQUEST_APP_UPDATE)
                    // The listener is added after the flow starts, and it calls completeUpdate on
                    // the first DOWNLOADED state it sees. Other states are only logged.
                    appUpdateManager.registerListener(object : InstallStateUpdatedListener {
                        override fun onStateUpdate(state: InstallState) {
                            Debug.trace("status " + state.installStatus())
                            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                                appUpdateManager.completeUpdate()
                            }
                        }

                    })
                } catch (e: IntentSender.SendIntentException) {
                    e.printStackTrace()
                }
            } else if ((appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) && appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                appUpdateManager.completeUpdate()
            }
        }
    }

    /**
     * Hands the full data sync to ApiService as queued work, carrying the fromSignup flag. With no
     * network, it only shows the internet dialog and queues nothing.
     */
    private fun callAllApi(fromSignup: Boolean) {
        if (Utils.isNetworkAvailable(this)) {
            val intent = Intent(this, ApiService::class.java).putExtra("fromSignup", fromSignup)
            ApiService.enqueueWork(this, intent)
        } else
            DialogUtils.showInternetDialog(this)
    }

    /**
     * Replaces the container's content and tags the entry with the fragment's class name. The
     * fragment must implement View.OnClickListener, or the cast throws ClassCastException before
     * any transaction begins.
     */
    fun addFragment(fragment: Fragment, isAdded: Boolean) {
        mFragment = fragment
        onClick = fragment as View.OnClickListener
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.container, fragment, fragment.javaClass.name)
        // Only when isAdded is true can the back key pop this fragment, because only then is the
        // entry put on the back stack.
        if (isAdded) {
            transaction.addToBackStack(fragment.javaClass.name)
        }
        // Commit the transaction
        transaction.commit()
    }

    /**
     * Forces the visible fragment to rebuild its view so it reads fresh data. Detach and attach
     * are committed in two separate transactions. If no fragment is visible, nothing happens.
     */
    fun refreshFragment() {
        val currentFragment: Fragment? =
            supportFragmentManager.fragments.findLast { it != null && it.isVisible }
        if (currentFragment != null) {
            supportFragmentManager.beginTransaction().detach(currentFragment)
                .commit()
            supportFragmentManager.beginTransaction().attach(currentFragment).commit()
        }
    }

    /**
     * Handles the toolbar actions after the base class handles the click. The All Off action asks
     * for confirmation before it changes anything.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tvAllOff -> {
                DialogUtils.showAlertDialog(
                    this,
                    "All Off",
                    "Are you sure want to ALL OFF ?",
                    getString(R.string.yes),
                    getString(R.string.no),
                    onClickListener = {
                        applianceModel = ApplianceModel().getData(
                            db.getRecordByQuery(
                                ApplianceModel().getQuery("")
                            )!!
                        )
                        if (applianceModel.size > 0) {
                            // With no network, the confirm does nothing further, so no command is
                            // sent and no status changes.
                            if (Utils.isNetworkAvailable(this)) {
                                DialogUtils.cancel()
                                // Sends the all-off command string, which is the static_code
                                // resource followed by a fixed suffix.
                                sendData(getString(R.string.static_code) + "OOBALLOFF")
                                // Statuses are set to 0 only in memory and sent to the server. The
                                // database is updated in the "device_points/set_status" success
                                // branch.
                                applianceModel.forEach { it.status_on_off = 0 }
                                updateDevicePointApiCall()
                            }
                        }
                    })
            }
            R.id.tvGroupingOff -> startActivity(
                Intent(
                    this,
                    GroupingActivity::class.java
                )
            )
            R.id.ivNavDrawer -> findViewById<DrawerLayout>(R.id.layDrawer).openDrawer(GravityCompat.START)
            R.id.ivTimer -> startActivity(Intent(this, TimerListActivity::class.java))
        }
    }

    /**
     * Builds the two receivers that onResume registers and onPause removes. Only the energy
     * receiver uses LocalBroadcastManager.
     */
    private fun broadcastListener() {
        broadcast = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                when (intent?.action) {
                    "download_all_data" -> {
                        if (findViewById<SwipeRefreshLayout>(R.id.laySwipeRefresh).isRefreshing)
                            findViewById<SwipeRefreshLayout>(R.id.laySwipeRefresh).isRefreshing =
                                false
                        refreshFragment()
                        DialogUtils.showAlertDialog(
                            this@DashboardActivity,
                            getString(R.string.app_name),
                            "Download 100% completed.",
                            "Done"
                        )
                    }
                    "download_some_data" -> {
                        refreshFragment()
                        if (findViewById<SwipeRefreshLayout>(R.id.laySwipeRefresh).isRefreshing)
                            findViewById<SwipeRefreshLayout>(R.id.laySwipeRefresh).isRefreshing =
                                false
                    }
                }
            }
        }

        br = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent != null) {
                    val action = intent.action
                    if (action == "reverse_data") {
                        // The "msg" extra is force-unwrapped, so a "reverse_data" broadcast
                        // without it throws.
                        val s: String = intent.getStringExtra("msg")!!

                        if (s.contains("ENERGY")) {
                            // Drop the 21-character prefix, then read the value before "EM" and the one before "Q"
                            var s1 = s.replace("ENERGY", "")
                            // After "ENERGY" is removed, at least 21 characters must remain, or
                            // substring throws. Example: a 21-character prefix followed by
                            // "1.5EM42Q" gives s2 = "1.5", then s1 = "42Q", then "42", so the
                            // screen shows "1.5 A" and "42 kWh".
                            val ws = s1.substring(0, 21)

                            // replace removes every copy of the 21-character prefix, not only the
                            // leading one.
                            s1 = s1.replace(ws, "")

                            val s2 = s1.split("EM")[0]
                            s1 = s1.replace("${s2}EM", "")
                            s1 = s1.split("Q")[0]

                            findViewById<TextView>(R.id.tvTodayWatt).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tvMonthlyWatt).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tvTodayWatt).text = "$s2 A"
                            findViewById<TextView>(R.id.tvMonthlyWatt).text = "$s1 kWh"
                        }
                    }
                }
            }
        }
    }

    /**
     * Receivers are active only while the activity is in the foreground. Broadcasts sent while it
     * is paused are not received here.
     */
    override fun onResume() {
        super.onResume()
        val intentFilter = IntentFilter()
        intentFilter.addAction("download_all_data")
        intentFilter.addAction("download_some_data")
        registerReceiver(broadcast, intentFilter)
        LocalBroadcastManager.getInstance(BaseApplication.appContext)
            .registerReceiver(br, IntentFilter("reverse_data"))
    }

    /**
     * Must mirror onResume exactly. Unregistering a receiver that was never registered with the
     * context throws IllegalArgumentException.
     */
    override fun onPause() {
        super.onPause()
        unregisterReceiver(broadcast)
        LocalBroadcastManager.getInstance(BaseApplication.appContext).unregisterReceiver(br)
    }

    //Get room list API
    private fun getRoomListApi() {
        // The first call shows a loading dialog and fetches the list. Its callback fills
        // roomListModels and opens the dialog. Later calls skip the request and reuse the cached
        // list.
        if (::roomListModels.isInitialized.not()) {
            DialogUtils.loadingDialog(this, "Room list fetching..")
            RestClient.execute(
                this,
                RestClient.getEndPoint().getRoomList(
                    Preferences.getString("key_token"),
                    Preferences.getString("key_user_id"),
                    Preferences.getString("key_parent_id")
                ),
                this
            )
        } else
            showRoomListDialog(roomListModels)
    }

    //Get Device List API
    private fun getDeviceListApiCall() {
        // Sends the stored key_latest_date with the token and ids. The "devices/get_list" response
        // only refreshes the visible fragment.
        RestClient.execute(
            this,
            RestClient.getEndPoint().getDeviceList(
                Preferences.getString("key_token"),
                Preferences.getString("key_user_id"),
                Preferences.getString("key_parent_id"),
                Preferences.getLong("key_latest_date")
            ),
            this
        )
    }

    /**
     * Sends the whole applianceModel list as a list of hash maps, so the caller must set statuses
     * before this call.
     */
    private fun updateDevicePointApiCall() {
        RestClient.execute(
            this,
            RestClient.getEndPoint().updateDevicePointList(
                Preferences.getString("key_token"),
                Preferences.getString("key_user_id"),
                Preferences.getString("key_parent_id"),
                ApplianceModel().getHashMapList(applianceModel)
            ),
            this
        )
    }

    //Get HUB Device List i.e. AC,TV,PROJECTOR etc.
    private fun getHubListApi() {
        // Its response fills hubListModels and opens the hub picker.
        DialogUtils.loadingDialog(this, getString(R.string.please_wait))
        RestClient.execute(
            this,
            RestClient.getEndPoint().getHubDeviceList(
                Preferences.getString("key_token"),
                Preferences.getString("key_user_id"),
                Preferences.getString("key_parent_id")
            ),
            this
        )
    }

    //Add HUB Device List .
    private fun addHubDeviceListApi(hubModel: HubModel) {
        // Sends the five has_* flags as they stand after the product dialog's checkbox edits.
        DialogUtils.loadingDialog(this, getString(R.string.please_wait))
        RestClient.execute(
            this,
            RestClient.getEndPoint().addHubDeviceList(
                Preferences.getString("key_token"),
                Preferences.getString("key_user_id"),
                Preferences.getString("key_parent_id"),
                hubModel.device_id,
                hubModel.has_ac,
                hubModel.has_tv,
                hubModel.has_music_system,
                hubModel.has_projector,
                hubModel.has_rope_light
            ),
            this
        )
    }

    /**
     * Sends the typed barcode. On status 1 the callback goes on to the room list; any other status
     * shows the server message.
     */
    private fun verifyBarcode() {
        DialogUtils.loadingDialog(this, getString(R.string.please_wait))
        RestClient.execute(
            this,
            RestClient.getEndPoint().verify_barcode(
                Preferences.getString("key_token"),
                Preferences.getString("key_user_id"),
                Preferences.getString("key_parent_id"),
                barcode
            ),
            this
        )
    }

    //call QRCODE SCAN API
    private fun qrCodeScanApi(qr_code: String) {
        // Sends the code with the room_id chosen earlier. Success opens showConfigWayDialog.
        DialogUtils.loadingDialog(this, "Scanning...")

        RestClient.execute(
            this,
            RestClient.getEndPoint().device_scan(
                Preferences.getString("key_token"),
                Preferences.getString("key_user_id"),
                Preferences.getString("key_parent_id"),
                qr_code,
                room_id
            ), this
        )
    }

    /**
     * Runs in this order: exit on the second press, close an open drawer, pop a fragment if more
     * than one is stacked, and otherwise arm the double-press exit.
     */
    override fun onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed()
            finish()
            return
        }
        if (findViewById<DrawerLayout>(R.id.layDrawer).isDrawerOpen(GravityCompat.START)) {
            findViewById<DrawerLayout>(R.id.layDrawer).closeDrawer(GravityCompat.START)
        } else {
            val count = supportFragmentManager.backStackEntryCount

            // A count of 1 means only the first RoomListFrag entry is left, so back arms the exit
            // instead of popping it.
            if (count > 1) {
                supportFragmentManager.popBackStack()
            } else {

                // If only one fragment exists.
                this.doubleBackToExitPressedOnce = true
                Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT)
                    .show()

                // Clears the flag after 2000 ms, so a second press after that only shows the toast
                // again.
                Handler(Looper.getMainLooper()).postDelayed(
                    { doubleBackToExitPressedOnce = false },
                    2000
                )
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2) {
            val qr_code = data?.getStringExtra("qr_code_value")
            if (qr_code != null)
                qrCodeScanApi(qr_code)
        }
    }

    /**
     * Moves each flow to its next step based on the endpoint string. Endpoints not listed here are
     * ignored, with any loading dialog left to the caller.
     */
    override fun onCompleteResponse(endpoint: String, response: JSONObject) {
        when (endpoint) {
            "global_rooms/get_list" -> {
                DialogUtils.cancel()
                // Only a response with at least one key rebuilds the list. Each room is both saved
                // to room_table and added to the cache before the dialog opens.
                if (response.length() > 0) {
                    roomListModels = ArrayList()
                    val dataArra = response.optJSONArray("data")
                    val len = dataArra.length()
                    if (len > 0) {
                        for (i in 0 until len) {
                            val dataObj = dataArra.optJSONObject(i)
                            val model: RoomListModel = RoomListModel(dataObj)
                            // Inserts happen on every fetch, because the cache only stops repeat
                            // fetches within this activity's lifetime.
                            db.insert("room_table", model.contentValues)
                            roomListModels.add(model)
                        }
                    }
                    showRoomListDialog(roomListModels)
                }
            }
            "devices/get_list" -> {
                refreshFragment()
            }
            "devices/scan" -> {
                DialogUtils.cancel()
                ToastHelper.displayInfo(response.optString("message"))
                showConfigWayDialog()
            }

            "devices/verify" -> {
                DialogUtils.cancel()
                if (response.optInt("status") == 1) {
                    getRoomListApi()
                } else
                    ToastHelper.displayInfo(response.optString("message"))
            }
            "devices/get_hub_devices" -> {
                DialogUtils.cancel()
                if (response.length() > 0) {

                    hubListModels = ArrayList()
                    val dataArr = response.optJSONArray("data")
                    val len = dataArr.length()
                    if (len > 0) {
                        for (i in 0 until len) {
                            val dataObj = dataArr.optJSONObject(i)
                            val model = HubModel(dataObj)
                            hubListModels.add(model)
                        }
                    }
                    showHubListDialog()
                }
            }
            "devices/add_hub_devices" -> {
                DialogUtils.cancel()
                // After a hub update, the full sync runs again so the new IR devices appear.
                callAllApi(false)
            }
            "global_users/change_password" -> {
                DialogUtils.cancel()
                ToastHelper.displayInfo("Your password has been changed\nPlease Login with new password")
                // The user is logged out after a password change, so the new password must be used
                // to sign in again.
                Utils.logOutUser(this)
            }
            "global_users/logout" -> {
                DialogUtils.cancel()
                Utils.logOutUser(this)
            }
            "device_points/set_status" -> {
                //successfully updated all device off
                DialogUtils.cancel()
                // Reached after the All Off update succeeds. It brings the local appliance
                // statuses in line with what was sent.
                db.updateAllApplianceStatus()
            }
        }
    }

    /**
     * Every failure closes the loading dialog and stops the refresh spinner before the message is
     * shown.
     */
    override fun onFailureResponse(endpoint: String, error: String) {
        DialogUtils.cancel()
        if (findViewById<SwipeRefreshLayout>(R.id.laySwipeRefresh).isRefreshing)
            findViewById<SwipeRefreshLayout>(R.id.laySwipeRefresh).isRefreshing = false
        when (endpoint) {
            "devices/scan" -> {
                // The scan error is compared against the hub_already_added string; only an exact
                // match gets the alert dialog instead of a toast.
                if (error == getString(R.string.hub_already_added)) {
                    DialogUtils.showAlertDialog(
                        this,
                        "Add Device",
                        getString(R.string.hub_already_added),
                        getString(R.string.cancel)
                    )
                } else
                    ToastHelper.displayInfo(error)
            }
            else -> {
                ToastHelper.displayInfo(error)
            }
        }
    }

    /**
     * Lists room names in the same order as the models, so the chosen index maps straight back to
     * its room_id. OK with nothing chosen only shows a toast and keeps the dialog flow open.
     */
    private fun showRoomListDialog(roomListModels: ArrayList<RoomListModel>) {
        val builder = AlertDialog.Builder(this, R.style.AlertDialogStyles)
        builder.setCancelable(true)

        val arrRoom = arrayOfNulls<String>(roomListModels.size)
        for (i in 0..roomListModels.size - 1) {
            arrRoom[i] = roomListModels[i].room_name
        }
        // Starts at -1 because the list opens with nothing checked; the click callback overwrites
        // it with the tapped index.
        var selected = -1
        builder.setTitle("Select Room")
            .setSingleChoiceItems(arrRoom, -1) { dialog, pos ->
                selected = pos
            }.setPositiveButton("OK") { dialog, id ->
                println(" pos " + selected)
                if (selected >= 0) {
                    room_id = roomListModels[selected].room_id
                    dialog.dismiss()
                    // Manual entry sends the stored barcode at once. Otherwise the QR scanner
                    // opens, and its result returns through onActivityResult with code 2.
                    if (fromManual)
                        qrCodeScanApi(barcode)
                    else
                        startActivityForResult(
                            Intent(
                                this,
                                ScanQrcodeActivity::class.java
                            ), 2
                        )
                } else
                    ToastHelper.displayInfo("Select first Room")
            }
            .setNegativeButton(getString(R.string.cancel)) { dialog, id ->
                dialog.dismiss()
            }
        val alert = builder.create()
        alert.show()
    }

    /**
     * Branches on the chosen index of arr_setup_via. 0 goes through room choice and the QR scan, 1
     * opens the Wi-Fi configuration screen for a new device, and 2 asks for a typed barcode.
     * Pressing OK with no choice does nothing.
     */
    fun showSetUpViaDialog() {
        val builder = AlertDialog.Builder(this, R.style.AlertDialogStyles)
        builder.setCancelable(true)
        val setupVia = resources.getStringArray(R.array.arr_setup_via)
        var selected = -1
        builder.setTitle("Device Setup Via")
            .setSingleChoiceItems(setupVia, -1) { dialog, pos ->
                selected = pos

            }.setPositiveButton("OK") { dialog, id ->
                println(" pos $selected")
                when (selected) {
                    0 -> {
                        fromManual = false
                        getRoomListApi()
                    }
                    1 -> {
                        fromManual = false
                        redirectConfigActivity(false)
                    }
                    2 -> {
                        fromManual = true
                        showManualBarcodeDialog()
                    }
                }
            }.setNegativeButton(getString(R.string.cancel)) { dialog, id ->
                dialog.dismiss()
            }
        val dialog1 = builder.create()


        val positive: Button? = dialog1.getButton(AlertDialog.BUTTON_POSITIVE)
        val negative: Button? = dialog1.getButton(AlertDialog.BUTTON_NEGATIVE)


        dialog1.show()
    }

    /**
     * An empty hub list shows the not-found toast instead of a dialog. This method assumes
     * hubListModels was set by the hub response.
     */
    private fun showHubListDialog() {
        if (hubListModels.size > 0) {
            val builder = AlertDialog.Builder(this, R.style.AlertDialogStyles)
            builder.setCancelable(true)

            val arrRoom = arrayOfNulls<String>(hubListModels.size)
            for (i in 0..hubListModels.size - 1) {
                arrRoom[i] = hubListModels[i].device_name
            }
            var selected = -1
            builder.setTitle("Select Hub")
                .setSingleChoiceItems(arrRoom, -1) { dialog, pos ->
                    selected = pos
                }.setPositiveButton("OK") { dialog, id ->
                    println(" pos " + selected)
                    if (selected >= 0) {
                        dialog.dismiss()
                        showHubProductListDialog(selected)
                    } else
                        ToastHelper.displayInfo("Select hub")
                }
                .setNegativeButton(getString(R.string.cancel)) { dialog, id ->
                    dialog.dismiss()
                }
            val alert = builder.create()
            alert.show()
        } else {
            ToastHelper.displayInfo(getString(R.string.hub_not_found))
        }
    }

    /**
     * Opens a checkbox dialog for the hub at index pos. Boxes start checked where the matching
     * has_* field is 1. Each toggle writes 1 or 0 straight into that model, in the same order as
     * the labels.
     */
    private fun showHubProductListDialog(pos: Int) {
        val builder = AlertDialog.Builder(this, R.style.AlertDialogStyles)
        builder.setCancelable(true)

        val arrayList =
            arrayOf(
                "Ac",
                "Tv",
                "Music System",
                "Projector",
                "Rope Light"
            )

        val checkedItemArr = booleanArrayOf(
            if (hubListModels[pos].has_ac == 1) true else false,
            if (hubListModels[pos].has_tv == 1) true else false,
            if (hubListModels[pos].has_music_system == 1) true else false,
            if (hubListModels[pos].has_projector == 1) true else false,
            if (hubListModels[pos].has_rope_light == 1) true else false
        )
        builder.setTitle("Select IR Remote")
            .setMultiChoiceItems(arrayList, checkedItemArr) { dialogInterface: DialogInterface, i: Int, isClick: Boolean ->
                when (i) {
                    0 -> {
                        hubListModels[pos].has_ac = if (isClick) 1 else 0
                    }
                    1 -> {
                        hubListModels[pos].has_tv = if (isClick) 1 else 0
                    }
                    2 -> {
                        hubListModels[pos].has_music_system = if (isClick) 1 else 0
                    }
                    3 -> {
                        hubListModels[pos].has_projector = if (isClick) 1 else 0
                    }
                    4 -> {
                        hubListModels[pos].has_rope_light = if (isClick) 1 else 0
                    }
                }
            }
            .setPositiveButton("OK") { dialog, id ->
                dialog.dismiss()
                // Sends the edited model. Because toggles were written in place, edits made before
                // Cancel also stay in hubListModels until the next hub fetch.
                addHubDeviceListApi(hubListModels[pos])
            }

            .setNegativeButton(getString(R.string.cancel)) { dialog, id ->
                dialog.dismiss()
            }
        val alert = builder.create()
        alert.show()
    }

    //Manual Add Barcode dialog
    private fun showManualBarcodeDialog() {
        // Reuses the profile-edit layout, relabeled for a barcode. An empty field shows the
        // required error and keeps the dialog open.
        val dialog = Dialog(this, R.style.DialogStyle)
        dialog.setContentView(R.layout.dialog_update_profile)

        val edtField = dialog.findViewById<TextInputEditText>(R.id.edtUptField)
        val layField = dialog.findViewById<TextInputLayout>(R.id.layUptField)
        edtField.inputType = InputType.TYPE_CLASS_TEXT
        layField.hint = "Enter Barcode"

        val dialog_btnOk = dialog.findViewById<Button>(R.id.btnOk)
        val dialog_btnCancel = dialog.findViewById<Button>(R.id.btnCancel)

        dialog_btnOk.setOnClickListener {
            if (edtField.text.toString().isEmpty())
                layField.error = getString(R.string.field_required)
            else {
                dialog.cancel()
                barcode = edtField.text.toString()
                verifyBarcode()
            }
        }
        dialog_btnCancel.setOnClickListener {
            dialog.cancel()
        }
        dialog.show()
    }

    /**
     * Assigns to the activity's own intent property, so later reads of intent, such as the
     * fromSignup check in initSetup, see this Intent. REORDER_TO_FRONT brings an existing instance
     * forward instead of stacking a new one.
     */
    private fun redirectConfigActivity(isDeviceAdd: Boolean) {
        intent = Intent(this@DashboardActivity, ConnectOobWifiActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        intent.putExtra("isDeviceAdd", isDeviceAdd)
        startActivity(intent)
    }

    /**
     * Fills the drawer header from stored preferences. The first-letter badge needs a stored
     * username with at least one character, or substring throws.
     */
    private fun setNavigationHeaderView() {
        val headerView = findViewById<NavigationView>(R.id.navDrawer).getHeaderView(0)
        headerView.findViewById<TextView>(R.id.tvUserChar)
            .text = Preferences.getString("key_username").substring(0, 1)
        headerView.findViewById<TextView>(R.id.tvUsername)
            .text = Preferences.getString("key_username")
        headerView.findViewById<TextView>(R.id.tvEmailId)
            .text = Preferences.getString("key_api_email_id")

        val menuView = findViewById<NavigationView>(R.id.navDrawer)
        val textView = menuView.findViewById<TextView>(R.id.tvAppInfo)
        textView.text = "Version 1.0.002"

    }

    /**
     * Returns true for every item, so the drawer treats each tap as handled. The add-device,
     * add-IR-device and configuration items do nothing when Utils.isChild() is true.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.item_setting -> {
                startActivity(Intent(this@DashboardActivity, SettingActivity::class.java))
            }
            R.id.item_add_device -> {
                if (!Utils.isChild())
                    showSetUpViaDialog()
            }
            R.id.item_add_ir_device -> {
                if (!Utils.isChild())
                    getHubListApi()
            }
            R.id.item_change_pass -> {
                showChangePasswordDialog()
            }
            R.id.item_config -> {
                // Reads device_table before the child check, and the configuration screen opens
                // only when at least one device exists.
                val listData =
                    DeviceListModel().getData(db.getDataList("device_table")!!)
                if (!Utils.isChild())
                    if (listData.size > 0)
                        redirectConfigActivity(true)
                    else
                        ToastHelper.displayInfo(getString(R.string.no_record_found))
            }
            R.id.item_contact_us -> {
                startActivity(Intent(this@DashboardActivity, ContactUsActivity::class.java))
            }
            R.id.item_logout -> {
                DialogUtils.showAlertDialog(
                    this,
                    "Logout",
                    "Are you sure want to Logout?",
                    "Yes",
                    "No",
                    onClickListener = {
                        DialogUtils.cancel()
                        logoutApi()
                    })
            }
        }


        return true
    }

    /**
     * Checks the fields in a fixed order and shows only the first error found, except when all
     * three are empty, which marks every field. Focusing a field clears its error.
     */
    private fun showChangePasswordDialog() {
        val dialog = Dialog(this, R.style.DialogStyle)
        dialog.setContentView(R.layout.dialog_change_password)

        dialog.findViewById<TextInputEditText>(R.id.edtOldPass).setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                dialog.findViewById<TextInputLayout>(R.id.layOldPass).isErrorEnabled = false
            }
        }
        dialog.findViewById<TextInputEditText>(R.id.edtNewPass).setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                dialog.findViewById<TextInputLayout>(R.id.layNewPass).isErrorEnabled = false
            }
        }
        dialog.findViewById<TextInputEditText>(R.id.edtConfirmPass)
            .setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    dialog.findViewById<TextInputLayout>(R.id.layConfirmPass).isErrorEnabled = false
                }
            }

        dialog.findViewById<MaterialButton>(R.id.btnOk).setOnClickListener {
            dialog.findViewById<TextInputLayout>(R.id.layOldPass).isErrorEnabled = false
            dialog.findViewById<TextInputLayout>(R.id.layNewPass).isErrorEnabled = false
            dialog.findViewById<TextInputLayout>(R.id.layConfirmPass).isErrorEnabled = false

            val oldPass = dialog.findViewById<TextInputEditText>(R.id.edtOldPass).text.toString()
            val newPass = dialog.findViewById<TextInputEditText>(R.id.edtNewPass).text.toString()
            val confirmPass =
                dialog.findViewById<TextInputEditText>(R.id.edtConfirmPass).text.toString()

            if (oldPass.isEmpty() && newPass.isEmpty() && confirmPass.isEmpty()) {
                dialog.findViewById<TextInputLayout>(R.id.layOldPass).error =
                    "Old password is required!"
                dialog.findViewById<TextInputLayout>(R.id.layNewPass).error =
                    "New password is required!"
                dialog.findViewById<TextInputLayout>(R.id.layConfirmPass).error =
                    "Confirm password is required!"
            } else if (oldPass.isEmpty()) {
                dialog.findViewById<TextInputLayout>(R.id.layOldPass).error =
                    "Old password is required!"
            } else if (Utils.passwordHash(oldPass) != Preferences.getString("key_password")) {
                dialog.findViewById<TextInputLayout>(R.id.layOldPass).error =
                    "Current password is wrong!"
            } else if (newPass.isEmpty()) {
                dialog.findViewById<TextInputLayout>(R.id.layNewPass).error =
                    "New password is required!"
            } else if (oldPass.equals(newPass)) {
                dialog.findViewById<TextInputLayout>(R.id.layNewPass).error =
                    "New password is same as your existing password!"
            } else if (!Validation.isValidPassword(newPass)) {
                Validation.showPasswordVerificationDialog(
                    this,
                    newPass,
                    dialog.findViewById(R.id.edtNewPass)
                )
            } else if (confirmPass.isEmpty()) {
                dialog.findViewById<TextInputLayout>(R.id.layConfirmPass).error =
                    getString(R.string.confirm_password_required)
            } else {
                if (!confirmPass.equals(newPass))
                    dialog.findViewById<TextInputLayout>(R.id.layConfirmPass).error =
                        getString(R.string.confirm_password_not_same_as_new_password)
                else {
                    // Runs only when every check has passed. The dialog closes before the request,
                    // so a server failure comes back as a toast.
                    dialog.cancel()
                    changePasswordApi(oldPass, newPass)
                }
            }
        }

        dialog.findViewById<MaterialButton>(R.id.btnCancel).setOnClickListener {
            dialog.cancel()
        }
        dialog.show()
    }

    private fun changePasswordApi(old_password: String, new_password: String) {
        DialogUtils.loadingDialog(this, "Please wait...")
        RestClient.execute(
            this,
            RestClient.getEndPoint().changePassword(
                Preferences.getString("key_token"),
                Preferences.getString("key_user_id"),
                Preferences.getString("key_parent_id"),
                old_password,
                new_password
            ),
            this
        )
    }

    private fun logoutApi() {
        DialogUtils.loadingDialog(this, "Please wait...")
        RestClient.execute(
            this,
            RestClient.getEndPoint().logout_device(
                Preferences.getString("key_token"),
                Preferences.getString("key_user_id"),
                Preferences.getString("key_parent_id")
            ),
            this
        )
    }

    /**
     * Follows a successful scan. Option 0 opens the configuration screen for device setup, and
     * option 1 fetches the device list so the dashboard refreshes. OK with nothing chosen does
     * nothing.
     */
    private fun showConfigWayDialog() {
        val builder = AlertDialog.Builder(this, R.style.AlertDialogStyles)
        // Calls create and applies a background to that dialog, but the dialog shown later is a
        // second one made by create at the end.
        builder.create().window?.setBackgroundDrawableResource(R.color.White)
        builder.setCancelable(true)

        val arrRoom = arrayOf("Goto Configuration", "Goto Dashboard")
        var selected = -1
        builder.setTitle("Select Device Setup Way")
            .setSingleChoiceItems(arrRoom, -1) { dialog, pos ->
                selected = pos
            }.setPositiveButton("OK") { dialog, id ->
                println(" pos $selected")
                when (selected) {
                    0 -> {
                        redirectConfigActivity(true)
                    }
                    1 -> {
                        getDeviceListApiCall()
                    }
                }
            }
            .setNegativeButton(getString(R.string.cancel)) { dialog, id ->
                dialog.dismiss()
            }
        val alert = builder.create()
        alert.show()
    }

    /**
     * A pull with no network stops the spinner at once. Otherwise it stays on until a download
     * broadcast or a failure callback turns it off.
     */
    override fun onRefresh() {
        if (Utils.isNetworkAvailable(this)) {
            initSetup()
        } else {
            DialogUtils.showInternetDialog(this)
            findViewById<SwipeRefreshLayout>(R.id.laySwipeRefresh).isRefreshing = false
        }
    }

}
