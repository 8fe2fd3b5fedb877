/*
 * Lets a child member's access be limited to chosen rooms, devices and appliances, or set to full
 * access, and sends the result to the server. onCreate reads a ChildMemberModel from the intent
 * and splits its comma-separated id strings into three lists. It then builds one tab and one
 * ChildAccessFrag page per DeviceListModel loaded from DbOperation. Submitting joins the lists
 * back into the model, and the options menu offers full access instead; both paths call
 * setUserDeviceApi. A response from "devices/set_user_devices" closes the loading dialog and the
 * screen, and any failure shows the error.
 */
package com.melraro.activity

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.melraro.R
import com.melraro.database.DbOperation
import com.melraro.fragment.ChildAccessFrag
import com.melraro.model.ChildMemberModel
import com.melraro.model.DeviceListModel
import com.melraro.retrofit_api.ApiRequestListener
import com.melraro.retrofit_api.RestClient
import com.melraro.tools.DialogUtils
import com.melraro.tools.Preferences
import com.melraro.tools.ToastHelper
import kotlinx.android.synthetic.main.activity_child_access.*
import kotlinx.android.synthetic.main.toolbar.*
import org.json.JSONObject

class ChildAccessActivity : BaseActivity(), ApiRequestListener {
    /**
     * These lists are the selection that btnSubmit writes back into childMemberModel, so any
     * change made to them before submit changes what is sent.
     */
    var roomIds = ArrayList<String>()
    var deviceIds = ArrayList<String>()
    var applianceIds = ArrayList<String>()
    private lateinit var childMemberModel: ChildMemberModel
    private lateinit var db: DbOperation
    private lateinit var deviceListModel: ArrayList<DeviceListModel>
    private lateinit var pagerAdapter: PagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_child_access)
        tvTitle.text = "Device List"
        ivOptionMenu.visibility = View.VISIBLE
        val bundle = intent.getBundleExtra("bundle")
        // The cast is to a non-null type, so a missing bundle or "pos" entry throws here instead
        // of failing later.
        childMemberModel = bundle?.getSerializable("pos") as ChildMemberModel
        db = DbOperation(this)
        // The isNotEmpty guards matter because splitting "" yields one empty element, which would
        // put "" into the list; "3,7" gives "3" and "7".
        if (childMemberModel.room_ids.isNotEmpty()) {
            for (roomId in childMemberModel.room_ids.split(",").toTypedArray()) {
                roomIds.add(roomId)
            }
        }
        if (childMemberModel.device_ids.isNotEmpty()) {
            for (deviceId in childMemberModel.device_ids.split(",").toTypedArray()) {
                deviceIds.add(deviceId)
            }
        }
        if (childMemberModel.appliance_ids.isNotEmpty()) {
            for (applianceId in childMemberModel.appliance_ids.split(",").toTypedArray()) {
                applianceIds.add(applianceId)
            }
        }

        // One tab per room
        deviceListModel = db.getDeviceData()
        // Tabs follow the order of deviceListModel, and PagerAdapter pages use the same list, so
        // tab i and page i show the same room.
        for (model in deviceListModel) {
            tabLayout.addTab(tabLayout.newTab().setText(model.room_name))
        }
        // Clearing first leaves this listener as the only tab-to-pager link; the pager-to-tab
        // direction is added in setPagerAdapter.
        tabLayout.clearOnTabSelectedListeners()
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                viewPager.setCurrentItem(tab!!.position, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        setPagerAdapter(deviceListModel)
    }

    private fun setPagerAdapter(arrayType: ArrayList<DeviceListModel>) {
        pagerAdapter = PagerAdapter(supportFragmentManager, arrayType)
        viewPager.adapter = pagerAdapter
        // This listener moves the selected tab when the page is swiped, completing the two-way
        // sync with the tab listener in onCreate.
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
    }

    private fun setUserDeviceApi() {
        RestClient.execute(
            this,
            RestClient.getEndPoint().setChildDevices(
                Preferences.getString("key_token"),
                Preferences.getString("key_user_id"),
                Preferences.getString("key_parent_id"),
                childMemberModel.id,
                childMemberModel.room_ids,
                childMemberModel.device_ids,
                childMemberModel.appliance_ids,
                childMemberModel.is_full_access
            ), this
        )
    }

    override fun onClick(view: View?) {
        super.onClick(view)

        when (view?.id) {
            R.id.btnSubmit -> {
                DialogUtils.loadingDialog(this, getString(R.string.please_wait))
                // A single id joined with the default ", " separator is just that id, and several
                // ids are joined with "," and no spaces, so "3" and "7" become "3,7"; an empty
                // list gives "".
                childMemberModel.room_ids =
                    if (roomIds.size == 0) "" else if (roomIds.size == 1) roomIds.joinToString()
                    else roomIds.joinToString(",")
                childMemberModel.device_ids =
                    if (deviceIds.size == 0) "" else if (deviceIds.size == 1) deviceIds.joinToString()
                    else deviceIds.joinToString(",")
                childMemberModel.appliance_ids =
                    if (applianceIds.size == 0) "" else if (applianceIds.size == 1) applianceIds.joinToString()
                    else applianceIds.joinToString(",")
                // is_full_access is sent as the model currently holds it; only the full-access
                // dialog changes it.
                setUserDeviceApi()
            }
            R.id.ivOptionMenu -> setFullAccessDialog()
        }
    }

    private fun setFullAccessDialog() {
        val dialog = Dialog(this, R.style.DialogStyle)
        dialog.setContentView(R.layout.dialog_alert)
        dialog.setCancelable(false)
        val titleView = dialog.findViewById<TextView>(R.id.tvTitle)
        titleView.text = "Full Access"
        val yesButton = dialog.findViewById<Button>(R.id.btnOk)
        val closeView = dialog.findViewById<ImageView>(R.id.ivCancel)
        closeView.visibility = View.VISIBLE
        val messageView = dialog.findViewById<TextView>(R.id.tvMessage)
        messageView.text = "Do you want to give full access?"
        val cancelButton = dialog.findViewById<MaterialButton>(R.id.btnCancel)
        cancelButton.text = "No"
        yesButton.text = "Yes"
        // Full access clears any per-room/device/appliance selection
        yesButton.setOnClickListener {
            dialog.dismiss()
            // Only the model's strings are emptied; roomIds, deviceIds and applianceIds keep their
            // entries.
            childMemberModel.room_ids = ""
            childMemberModel.device_ids = ""
            childMemberModel.appliance_ids = ""
            childMemberModel.is_full_access = 1
            DialogUtils.loadingDialog(this@ChildAccessActivity, getString(R.string.please_wait))
            setUserDeviceApi()
        }
        cancelButton.setOnClickListener {
            dialog.dismiss()
            // "No" also sends at once, using the id strings already held in the model rather than
            // the current lists.
            childMemberModel.is_full_access = 0
            DialogUtils.loadingDialog(this@ChildAccessActivity, getString(R.string.please_wait))
            setUserDeviceApi()
        }
        // Closing only dismisses the dialog, and no request is made.
        closeView.setOnClickListener { dialog.dismiss() }
        try {
            if (!dialog.isShowing) {
                dialog.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCompleteResponse(endpoint: String, response: JSONObject) {
        // Only this endpoint ends the screen; a response from any other endpoint leaves the
        // loading dialog open.
        if ((endpoint == "devices/set_user_devices")) {
            DialogUtils.cancel()
            finish()
        }
    }

    /**
     * Every failure closes the loading dialog and keeps the screen open, so the user can try
     * again.
     */
    override fun onFailureResponse(endpoint: String, error: String) {
        DialogUtils.cancel()
        ToastHelper.displayInfo(error)
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed, and pages that
     * are off screen may be destroyed and rebuilt through getItem.
     */
    private inner class PagerAdapter(fm: FragmentManager, val arrayType: ArrayList<DeviceListModel>) :
        FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment {

            val fragment = ChildAccessFrag()
            val bundle = Bundle()
            // Each page gets the DeviceListModel at its own position under "pos_type" and the
            // member under "pos".
            bundle.putSerializable("pos_type", arrayType[position])
            bundle.putSerializable("pos", childMemberModel)
            fragment.arguments = bundle
            return fragment
        }

        override fun getCount(): Int = arrayType.size

    }
}
