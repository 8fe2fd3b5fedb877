package com.melraro.fragment

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.melraro.R
import com.melraro.activity.ApplianceNewFunctionActivity
import com.melraro.activity.LightingActivity
import com.melraro.adapter.ApplianceAdapter
import com.melraro.database.DbOperation
import com.melraro.model.ApplOnOffModel
import com.melraro.model.ApplianceModel
import com.melraro.model.DeviceListModel
import com.melraro.retrofit_api.ApiRequestListener
import com.melraro.tools.Constants
import com.melraro.tools.DateFormat
import com.melraro.tools.DialogUtils
import com.melraro.tools.Preferences
import com.melraro.tools.Utils
import kotlinx.coroutines.CoroutineScope

class ApplianceFrag : Fragment(), View.OnClickListener, View.OnLongClickListener,
    CoroutineScope, ApiRequestListener {

    private lateinit var parent: LightingActivity
    private lateinit var rvApplianceList: RecyclerView
    private lateinit var applianceAdapter: ApplianceAdapter
    private lateinit var applianceSection: ArrayList<ApplianceModel.ApplianceSection>
    lateinit var db: DbOperation
    /**
     * Index of the appliance row last acted on. A tap on a header stores the index of the row
     * below it.
     */
    private var pos: Int = 0
    private lateinit var applianceModel: ApplianceModel

    private fun setAdapterClickListener() {
        rvApplianceList.addOnItemTouchListener(object : OnItemClickListener() {
            override fun SimpleOnItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The list is flat, with each header followed by its appliance rows. Tapping a
                // header flips isExpand on every row up to the next header or the end of the list,
                // and saves each one.
                if (applianceSection[position].isHeader) {
                    val tempList = ArrayList<String>()
                    var idList = Preferences.getString("key_expand_device_id")
                    if (idList.isNotEmpty()) {
                        tempList.addAll(idList.split(","))
                    }
                    var pointer = position + 1
                    while (pointer < applianceSection.size && applianceSection[pointer].isHeader.not()) {
                        applianceSection[pointer].t!!.isExpand =
                            if (applianceSection[pointer].t!!.isExpand == 1) 0 else 1
                        db.updateAppliance(applianceSection[pointer].t!!.contentValuesUpdate)
                        pointer++
                    }

                    // Reads the state after the toggle from the first row below the header, so
                    // every header is assumed to have at least one appliance row after it.
                    if (applianceSection[position + 1].t!!.isExpand == 1) {
                        // The preference holds a comma-separated list of device ids whose sections
                        // are expanded, with no duplicates.
                        if (tempList.contains(applianceSection[position + 1].t!!.device_id.toString()).not()) {
                            tempList.add(applianceSection[position + 1].t!!.device_id.toString())
                        }
                    } else {
                        if (tempList.contains(applianceSection[position + 1].t!!.device_id.toString())) {
                            tempList.remove(applianceSection[position + 1].t!!.device_id.toString())
                        }
                    }

                    // An empty list is stored as an empty string. For example, ids 4 and 9 are
                    // stored as "4,9".
                    Preferences.setString(
                        "key_expand_device_id",
                        if (tempList.isEmpty()) "" else if (tempList.size == 1) tempList.joinToString() else tempList.joinToString(
                            ","
                        )
                    )

                    // Refreshes the header and its rows. For example, a header at 3 with rows 4
                    // and 5 leaves pointer at 6, so the count is 3.
                    applianceAdapter.notifyItemRangeChanged(position, pointer - position)
                }
            }

            override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                super.onItemLongClick(adapter, view, position)
                if (applianceSection[position].isHeader) {
                    val deviceListModel = DeviceListModel()
                    // Renames the device record whose device_api_id matches the first appliance
                    // row under this header.
                    showDeviceRenameDialog(
                        deviceListModel.getSingleData(
                            db.getRecordByKey(
                                "device_table", "device_api_id", applianceSection[position + 1].t!!.device_id.toString()
                            )
                        )
                    )
                }
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)

                // A child view tapped on a header acts on the first appliance row below that
                // header.
                if (applianceSection[position].isHeader.not()) {
                    pos = position
                    applianceModel = applianceSection[position].t!!
                } else {
                    pos = position + 1
                    applianceModel = applianceSection[position + 1].t!!
                }

                //----------------------if product is deactivated---------------------------//
                if (applianceModel.is_active == 0) {
                    DialogUtils.showAlertDialog(
                        parent,
                        "Acme Controls",
                        "Your product has been deactivate\n Contact to acme representative for reactive services\n\nService Number:- +00 00000 00000\n\nEmail:- info@acme.example",
                        "Cancel"
                    )
                    return
                }
                //--------------------------------------------------------------------------//

                when (view?.id) {
                    R.id.ivImage -> {
                        showPointChangeDialog()
                    }

                    R.id.tvText -> {
                        showPointRenameDialog(position)
                    }

                    R.id.ivOnOff -> {
                        // Only appliance rows can be switched, and never while child lock is 1.
                        if (applianceSection[position].isHeader.not() && applianceModel.childLock != 1) {
                            if (this@ApplianceFrag::applianceModel.isInitialized) {
                                //------------Conditions for ON/OFF-------------------//
                                if (applianceModel.status_on_off == 0)
                                    applianceModel.status_on_off = 1
                                else
                                    applianceModel.status_on_off = 0
                                // The command is index, new status, "D", then the dimmer value
                                // from Constants.getThreeDigit. For example, index 2 switched on
                                // starts with "21D".
                                sendData(
                                    applianceModel,
                                    (applianceModel.applianceIndex).toString() + applianceModel.status_on_off.toString() + "D" + Constants.getThreeDigit(applianceModel.dimmer)
                                )
                                val applOnOffModel = ApplOnOffModel(
                                    applianceModel.status_on_off,
                                    applianceModel.id,
                                    DateFormat.getUtcTime()
                                )
                                // Reports the new state to the API with a UTC timestamp.
                                pointOnOffApiCall(applOnOffModel.getData(applOnOffModel))

                                // Saves the toggled state locally, then redraws only this row.
                                db.updateAppliance(applianceModel.contentValuesUpdate)
                                applianceAdapter.notifyItemChanged(position)
                            }
                        }
                    }

                    R.id.ivSync -> {
                        if (applianceSection[position].isHeader) {
                            // Syncing from a header clears the refresh flag on every row in its
                            // section and saves each one.
                            var pointer = position + 1
                            while (pointer < applianceSection.size && applianceSection[pointer].isHeader.not()) {
                                applianceSection[pointer].t!!.refresh = false
                                db.updateAppliance(applianceSection[pointer].t!!.contentValuesUpdate)
                                pointer++
                            }
                            applianceAdapter.notifyItemRangeChanged(position, pointer - position)
                        }
                        Utils.startAnimation(view, R.anim.rotate)
                        // When the tap was on a header, this request goes out for that section's
                        // first appliance.
                        sendData(applianceModel, "OOBUPDATE")
                        // The spin always stops after 10 seconds, whatever the device replies.
                        Handler(Looper.getMainLooper()).postDelayed({
                            Utils.stopAnimation(
                                view
                            )
                        }, 10000)
                    }

                    R.id.ivApplianceSetting -> {
                        startActivity(
                            Intent(
                                parent,
                                ApplianceNewFunctionActivity::class.java
                            ).putExtra("id", applianceModel.id)
                        )
                    }
                }
            }
        })
    }

}
