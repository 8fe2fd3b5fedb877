package com.melraro.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.text.InputType
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.melraro.R
import com.melraro.activity.LightingActivity
import com.melraro.adapter.ApplianceAdapter
import com.melraro.database.DbOperation
import com.melraro.model.ApplianceModel
import com.melraro.model.DeviceListModel
import com.melraro.model.PointsModel
import com.melraro.retrofit_api.ApiRequestListener
import com.melraro.retrofit_api.RestClient
import com.melraro.tools.DialogUtils
import com.melraro.tools.Preferences
import com.melraro.tools.Utils
import java.util.ArrayList
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope

// Refreshes the appliance list while keeping each item's expand and refresh state, and shows
// the dialogs that rename devices and points, pick a point, and send point and on/off updates
// to the API.
// Members used here and declared elsewhere in the class:
//   private fun setApplianceSectionList(sendData: Boolean)
//   private fun setDialogApplFun()
class ApplianceFrag : Fragment(), View.OnClickListener, View.OnLongClickListener, CoroutineScope, ApiRequestListener {

    private lateinit var parent: LightingActivity
    internal lateinit var db: DbOperation
    private var dialog: BottomSheetDialog? = null
    private var pointsModel: PointsModel? = null
    private lateinit var applianceAdapter: ApplianceAdapter
    private lateinit var applianceModel: ApplianceModel
    private lateinit var applianceList: ArrayList<ApplianceModel>
    private lateinit var unsyncOnOffData: HashMap<String, Any>
    private lateinit var applianceSection: ArrayList<ApplianceModel.ApplianceSection>
    private lateinit var tempSection: ArrayList<ApplianceModel.ApplianceSection>

    private var dialogIndex: Int = 0

    fun refreshDataWithExpandChecking(applianceList: ArrayList<ApplianceModel>?) {
        // The old list is held here so each item's expand and refresh flags can be carried over by
        // position once the list is rebuilt. This relies on the rebuilt list keeping the same
        // order and at least as many entries; otherwise tempSection[index] can throw or copy flags
        // onto the wrong item.
        tempSection = applianceSection
        setApplianceSectionList(false)
        applianceSection.forEachIndexed { index, it ->
            if (!it.isHeader) {
                it.t!!.isRefresh = tempSection[index].t!!.isRefresh
                it.t!!.isExpand = tempSection[index].t!!.isExpand
                // An item whose id matches any model passed in is marked for refresh, overriding
                // the copied flag. A null list leaves the copied flags unchanged.
                applianceList?.forEach { model ->
                    if (model.id == it.t!!.id) {
                        it.t!!.isRefresh = true
                    }
                }
            }
        }

        applianceAdapter.updateData(applianceSection)
        // If the bottom sheet is open, it is refilled from the rebuilt list. dialogIndex must
        // point at a non-header entry, or the t!! call throws.
        dialog?.let {
            if (it.isShowing) {
                applianceModel = applianceSection[dialogIndex].t!!
                setDialogApplFun()
            }
        }
        // Drops the reference to the pre-rebuild list once its flags have been copied.
        tempSection = ArrayList()
    }
    
    private fun showDeviceRenameDialog(deviceListModel: DeviceListModel) {
        val dialog = Dialog(parent, R.style.DialogStyle)
        dialog.setContentView(R.layout.dialog_update_profile)
        val edtUptField = dialog.findViewById<TextInputEditText>(R.id.edtUptField)
        val layUptField = dialog.findViewById<TextInputLayout>(R.id.layUptField)
        edtUptField.inputType = InputType.TYPE_CLASS_TEXT
        layUptField.hint = "Device name"
        edtUptField.setText(deviceListModel.product_name)
        val btnOk = dialog.findViewById<Button>(R.id.btnOk)
        val btnCancel = dialog.findViewById<Button>(R.id.btnCancel)

        btnOk.setOnClickListener {
            when {
                (edtUptField.text.toString().isEmpty() ) -> {
                    layUptField.error = getString(R.string.device_name_is_required)
                }
                edtUptField.text.toString() == deviceListModel.product_name -> {
                    dialog.cancel()
                }
                else -> {
                    if (Utils.isNetworkAvailable(parent)) {
                        dialog.cancel()
                        val petty = RestClient.getEndPoint().updateDeviceName(
                            Preferences.getString("key_token"),
                            Preferences.getString("key_user_id"),
                            Preferences.getString("key_parent_id"),
                            deviceListModel.id,
                            edtUptField.text.toString()
                        )

                        // The rename result goes to DeviceRenameListener, which gets the model and
                        // the field, rather than to this fragment.
                        RestClient.execute(parent, petty, DeviceRenameListener(deviceListModel, edtUptField, this))
                    } else {
                        DialogUtils.showInternetDialog(parent)
                    }
                }
            }
        }
        btnCancel.setOnClickListener { dialog.cancel() }
        dialog.show()
    }

    private fun showPointRenameDialog(pos: Int) {
        val dialog = Dialog(parent, R.style.DialogStyle)
        dialog.setContentView(R.layout.dialog_update_profile)
        val edtUptField = dialog.findViewById<TextInputEditText>(R.id.edtUptField)
        val layUptField = dialog.findViewById<TextInputLayout>(R.id.layUptField)
        edtUptField.inputType = InputType.TYPE_CLASS_TEXT
        layUptField.hint = "Point name"
        edtUptField.setText(applianceModel.name)

        val btnOk = dialog.findViewById<Button>(R.id.btnOk)
        val btnCancel = dialog.findViewById<Button>(R.id.btnCancel)

        btnOk.setOnClickListener {
            when {
                edtUptField.text.toString().isEmpty() -> {
                    layUptField.error = getString(R.string.point_name_is_required)
                }
                edtUptField.text.toString() == applianceModel.name -> {
                    dialog.cancel()
                }
                else -> {
                    if (Utils.isNetworkAvailable(parent)) {
                        dialog.cancel()
                        // The model and the local database take the new name before the request is
                        // sent. They keep it whatever the API answers.
                        applianceModel.name = edtUptField.text.toString()
                        db.updateAppliance(applianceModel.getContentValuesUpdate())
                        // Sends only the point-name key with the new name for this appliance.
                        instantUpdateDevicePointApiCall(applianceModel.key_points_name,applianceModel.name)
                        applianceAdapter.notifyItemChanged(pos)
                    } else {
                        DialogUtils.showInternetDialog(parent)
                    }
                }
            }
        }
        btnCancel.setOnClickListener { dialog.cancel() }
        dialog.show()
    }

    private fun showPointChangeDialog() {
        val model = PointsModel()
        // Throws if the points table returns null rather than an empty list.
        val arrData = model.getData(db.getDataList("points_table")!!)
        val items = arrayOfNulls<String>(arrData.size)
        // Starting at -1 shows no item as checked. It is held in an array so the click lambda can
        // write the choice back.
        var selected = intArrayOf(-1)
        arrData.forEachIndexed { index, t -> items[index] = (t as PointsModel).point_name }

        val builder = AlertDialog.Builder(parent, R.style.AlertDialogStyles)
        builder.create().window?.setBackgroundDrawableResource( R.color.White)
        builder.setTitle("Select Point").setSingleChoiceItems(items, selected[0]) { dialog, which ->
            selected[0] = which
        }.setPositiveButton("OK") { _, _ ->
            // Nothing is picked until the user taps an item
            if (selected[0] >= 0) {
                setNewPointApi(arrData[selected[0]] as PointsModel)
            }
        }.setNegativeButton("CANCEL") { _, _ ->
            builder.create().dismiss()
        }
        builder.create().show()
    }

    private fun setNewPointApi(pointsModel: PointsModel) {
        // The chosen point is kept on the fragment. The request itself carries only its point_id
        // and the current appliance id.
        this.pointsModel = pointsModel
        val petty = RestClient.getEndPoint().device_points_change(
            Preferences.getString("key_token"),
            Preferences.getString("key_user_id"),
            Preferences.getString("key_parent_id"),
            pointsModel.point_id,
            applianceModel.id
        )
        RestClient.execute(parent, petty, this)
    }

    /**
     * Sends several keys with their matching values in one request. The single-key overload below
     * sends just one pair.
     */
    private fun instantUpdateDevicePointApiCall(key: ArrayList<String>, value: ArrayList<Any>) {
        val petty = RestClient.getEndPoint().instantUpdateDevicePoint(
            Preferences.getString("key_token"),
            Preferences.getString("key_user_id"),
            Preferences.getString("key_parent_id"),
            applianceModel.id,
            applianceModel.getDynamicParam(key,value)
        )
        RestClient.execute(parent, petty, this)
    }

    private
    fun instantUpdateDevicePointApiCall(key: String, value: Any) {

        val petty = RestClient.getEndPoint().instantUpdateDevicePoint(
            Preferences.getString("key_token"),
            Preferences.getString("key_user_id"),
            Preferences.getString("key_parent_id"),
            applianceModel.id,
            applianceModel.getDynamicParam(key,value)
        )
        RestClient.execute(parent, petty, this)
    }

    /**
     * The parameter hides the field of the same name, so only the map passed in is sent.
     */
    private fun pointOnOffApiCall(unsyncOnOffData: HashMap<String, Any>) {
        val petty = RestClient.getEndPoint().points_on_off(
            Preferences.getString("key_token"),
            Preferences.getString("key_user_id"),
            Preferences.getString("key_parent_id"), unsyncOnOffData
        )
        RestClient.execute(parent, petty, this)
    }

}
