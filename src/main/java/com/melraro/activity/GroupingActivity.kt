/*
 * Shows the groups stored in the local "groupTable" table and lets the user create, rename,
 * switch, select and delete them, passing device command strings to sendData along the way.
 * onCreate draws the list from the database first and then asks the server for the group list.
 * Every server reply comes back through onCompleteResponse, which branches on the endpoint name.
 * Multi-step work is kept in fields between replies: groupingModel holds the group awaiting a
 * create or update reply, deleteGroupIds is a queue consumed one delete at a time, and unsyncData
 * is a queue of unsynced rows sent when the screen pauses.
 */
package com.melraro.activity

import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.Button
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.melraro.R
import com.melraro.adapter.GroupingAdapter
import com.melraro.database.DbOperation
import com.melraro.databinding.ActivityGroupingBinding
import com.melraro.databinding.ToolbarBinding
import com.melraro.model.GroupingModel
import com.melraro.retrofit_api.ApiRequestListener
import com.melraro.retrofit_api.RestClient
import com.melraro.tools.Constants
import com.melraro.tools.Debug
import com.melraro.tools.DialogUtils
import com.melraro.tools.Preferences
import com.melraro.tools.ToastHelper
import com.melraro.tools.Utils
import org.json.JSONObject

/**
 * Registers itself as the ApiRequestListener for every RestClient call it makes, so one response
 * handler serves all five endpoints.
 */
class GroupingActivity : BaseActivity(), ApiRequestListener {

    private lateinit var binding: ActivityGroupingBinding
    private lateinit var groupingAdapter: GroupingAdapter
    /**
     * Rebuilt from the database on every setAdapter call; adapter positions index straight into
     * this list, so it must stay the same list the adapter holds.
     */
    private lateinit var groupingList: ArrayList<GroupingModel>
    /**
     * Flipped on each tap of the toolbar select-all button, and every row takes the new value.
     */
    private var isSelectAll = false
    private lateinit var db: DbOperation
    /**
     * The group being edited; createOrUpdateGroupApiCall overwrites it so the create reply can
     * give it its server id and insert it.
     */
    private lateinit var groupingModel: GroupingModel
    /**
     * Queue of ids for single deletes; its first entry is removed after each "groups/remove_group"
     * reply, and the next one is then sent.
     */
    private lateinit var deleteGroupIds: ArrayList<String>
    /**
     * True while onPause is pushing unsynced rows, so that create replies move that queue forward
     * instead of inserting a new row; onResume sets it back to false.
     */
    private var isFinish: Boolean = false
    private lateinit var unsyncData: ArrayList<GroupingModel>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGroupingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        toolbar_binding = ToolbarBinding.bind(binding.root)

        // Must run before setAdapter, which reads through db.
        init()
        setAdapter()
        setAdapterClickListener()
        // The local rows are shown at once, and the "groups/get_list" reply later calls setAdapter
        // to reload them.
        getGroupListApi()
    }

    private fun setAdapter() {
        // The !! makes a null result from getDataList throw here.
        groupingList = GroupingModel().getData(db.getDataList("groupTable")!!)
        if (!::groupingAdapter.isInitialized) {
            groupingAdapter = GroupingAdapter(groupingList)
            binding.rvGroupList.itemAnimator = null
            binding.rvGroupList.adapter = groupingAdapter
        } else {
            groupingAdapter.updateData(groupingList)
        }
    }

    private fun setAdapterClickListener() {
        binding.rvGroupList.addOnItemTouchListener(object : OnItemClickListener() {
            override fun SimpleOnItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Only in multi-select mode does a tap select or clear the row, and the row is
                // redrawn to show it.
                if (!groupingAdapter.isEnableMultiSelect)
                    return
                groupingList[position].is_selected = !groupingList[position].is_selected
                groupingAdapter.notifyItemChanged(position)
            }

            override fun onItemLongClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                super.onItemLongClick(adapter, view, position)
                // A long press turns on multi-select mode with the pressed row already selected.
                enableMultiSelect(position)
            }

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                // In multi-select mode the row's buttons do nothing; only whole-row taps select
                // rows.
                if (groupingAdapter.isEnableMultiSelect)
                    return
                when (view?.id) {
                    R.id.ivSetting -> {
                        redirectApplianceSelection(groupingList[position])
                    }
                    R.id.ivOnOff -> {
                        groupingModel = groupingList[position]
                        // 1 becomes 0, and any other value becomes 1, so a status of 0 turns into
                        // 1.
                        groupingModel.on_off_status = if (groupingModel.on_off_status == 1) 0 else 1
                        groupingAdapter.notifyItemChanged(position)
                        // The command is static_code, then "GRPAPP", then the hardware group
                        // number, then the new status digit, so switching a group on ends the
                        // string with "1".
                        sendData(
                            "${getString(R.string.static_code)}GRPAPP${
                                groupingModel.hardware_group_number(
                                    groupingModel.group_number
                                )
                            }${
                                groupingModel.on_off_status
                            }"
                        )
                        // The row is matched on its "id" column, so a group that has never
                        // received a server id cannot be matched here.
                        db.update(
                            "groupTable",
                            "id",
                            groupingModel.getContentValuesUpdate()
                        )
                    }
                    R.id.tvGroupName -> {
                        groupingModel = groupingList[position]
                        // Opens the same dialog used for new groups, in rename mode.
                        setGroupName(true, groupingModel)
                    }
                }
            }
        })
    }

    private fun enableMultiSelect(position: Int) {
        var i = 0
        for (model in groupingList) {
            // i is compared and then incremented, so only the row at position is set; the other
            // rows keep whatever selection they had.
            if (i++ == position) {
                model.is_selected = true
            }
        }
        groupingAdapter.isEnableMultiSelect = true
        // Resetting the data redraws every row, so each one shows its selection state.
        groupingAdapter.setNewData(groupingList)
        updateToolbar()
        // In multi-select mode the add button shows a delete icon, and onClick uses
        // isEnableMultiSelect to choose delete or add.
        binding.fbAddGroup.setImageDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.ic_delete
            )
        )
    }

    private fun disableMultiSelect() {
        for (model in groupingList) {
            model.is_selected = false
        }
        groupingAdapter.isEnableMultiSelect = false
        groupingAdapter.setNewData(groupingList)
        updateToolbar()
        binding.fbAddGroup.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_plus))
    }

    private fun init() {
        toolbar_binding.tvTitle.text = "Grouping"
        db = DbOperation(this)
    }

    private fun updateToolbar() {
        if (groupingAdapter.isEnableMultiSelect) {
            // The toolbar views are used through safe calls, so a layout without them is skipped
            // without error.
            toolbar_binding.ivBack?.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_close
                )
            )
            toolbar_binding.ivSetting?.visibility = View.VISIBLE
            toolbar_binding.ivSetting?.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_select_all
                )
            )
        } else {
            toolbar_binding.ivBack?.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_arrow_left
                )
            )
            toolbar_binding.ivSetting?.visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.fbAddGroup -> {
                if (groupingAdapter.isEnableMultiSelect) {
                    // Collects the ids of the selected rows as one comma-joined string; selected
                    // ids 3 and 7 give "3,7" and then the list ["3","7"].
                    val stringBuilder = StringBuilder()
                    groupingList.forEach {
                        if (it.is_selected) {
                            if (stringBuilder.isEmpty())
                                stringBuilder.append(it.id)
                            else
                                stringBuilder.append(",${it.id}")
                        }
                    }
                    // A single id of two or more characters, such as "12", still goes through
                    // split and gives ["12"]. A one-character id ends in the else branch. No
                    // selection leaves the list empty, and deleteGroupOrFinish then does nothing.
                    if (stringBuilder.length > 1) {
                        deleteGroupIds = ArrayList()
                        deleteGroupIds.addAll(stringBuilder.split(","))
                    } else {
                        deleteGroupIds = ArrayList()
                        if (stringBuilder.isNotEmpty())
                            deleteGroupIds.add(stringBuilder.toString())
                    }
                    deleteGroupOrFinish()
                } else {
                    groupingModel = GroupingModel()
                    setGroupName(false, groupingModel)
                }
            }
            R.id.ivSetting -> {
                isSelectAll = !isSelectAll
                groupingList.forEach {
                    it.is_selected = isSelectAll
                }
                groupingAdapter.setNewData(groupingList)
            }
        }
    }

    override fun onBackPressed() {
        // Back leaves multi-select mode and clears the selection instead of closing the screen.
        if (groupingAdapter.isEnableMultiSelect) {
            disableMultiSelect()
        } else {
            super.onBackPressed()
        }
    }


    /**
     * Handles both renaming (isUpdate true, with an existing model) and creating (a new empty
     * model).
     */
    private fun setGroupName(isUpdate: Boolean, groupingModel: GroupingModel) {
        val dialog = Dialog(this, R.style.DialogStyle)
        dialog.setContentView(R.layout.dialog_update_profile)

        val edtUptField = dialog.findViewById<TextInputEditText>(R.id.edtUptField)
        val layUptField = dialog.findViewById<TextInputLayout>(R.id.layUptField)
        edtUptField.inputType = InputType.TYPE_CLASS_TEXT
        layUptField.hint = "Group name"
        edtUptField.setText(groupingModel.name)
        val btnSave = dialog.findViewById<Button>(R.id.btnOk)
        val btnCancel = dialog.findViewById<Button>(R.id.btnCancel)

        btnSave.setOnClickListener {
            // An empty name shows an error and keeps the dialog open; an unchanged name closes it
            // without a request.
            if (edtUptField.text.toString().isEmpty())
                layUptField.error = getString(R.string.group_name_is_required)
            else if (edtUptField.text.toString() == groupingModel.name)
                dialog.cancel()
            else {
                // Without a network the dialog stays open and only the internet dialog is shown.
                if (Utils.isNetworkAvailable(this)) {
                    dialog.cancel()
                    if (isUpdate) {
                        // The name is written into the list's own model before the request is
                        // sent.
                        groupingModel.name = edtUptField.text.toString()
                        createOrUpdateGroupApiCall(groupingModel)
                    } else {
                        // Next group number is derived from the last group in the list
                        val index: String = if (groupingList.isEmpty())
                            "GR01"
                        else {
                            // If the last group has no number, a fallback "GR" plus getTwoDigit of
                            // the list size is used, so with four groups getGroupIndex receives
                            // "GR" + getTwoDigit(4). An empty list skips getGroupIndex and uses
                            // "GR01".
                            val lastGroupNumber = if (groupingList[groupingList.size - 1].group_number.isEmpty())
                                "GR${Constants.getTwoDigit(groupingList.size)}"
                            else
                                groupingList[groupingList.size - 1].group_number
                            Utils.getGroupIndex(lastGroupNumber)
                        }
                        groupingModel.name = edtUptField.text.toString()
                        groupingModel.group_number = index
                        // The group is not saved yet; it is created only when appliance selection
                        // returns RESULT_OK.
                        redirectApplianceSelection(groupingModel)
                    }
                } else {
                    DialogUtils.showInternetDialog(this)
                }
            }
        }
        btnCancel.setOnClickListener {
            dialog.cancel()
        }
        dialog.show()
    }


    private fun redirectApplianceSelection(groupingModel: GroupingModel) {
        // Sends the MULGRP command with the hardware group number and a trailing "1", then opens
        // appliance selection with the model as the Serializable extra "pos".
        sendData(
            "${getString(R.string.static_code)}MULGRP${
                groupingModel.hardware_group_number(
                    groupingModel.group_number
                )
            }1"
        )
        startForResult.launch(
            Intent(
                this,
                ApplianceSelectionActivity::class.java
            )
                .putExtra("pos", groupingModel)
        )
    }

    /**
     * Registered while the activity is being constructed, because the Activity Result API requires
     * registration before the activity is started.
     */
    val startForResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                // The returned model replaces groupingModel; the cast to a non-null type throws if
                // "pos" is missing.
                groupingModel = result.data?.getSerializableExtra("pos") as GroupingModel
                // Sends the GRPSUMBIT command and shows a loading dialog, which the create reply
                // or a failure closes.
                sendData(getString(R.string.static_code) + "GRPSUMBIT")
                Debug.trace(groupingModel.toString())
                DialogUtils.loadingDialog(this, getString(R.string.please_wait))
                createOrUpdateGroupApiCall(groupingModel)
            }
        }


    /**
     * Handles hardware replies sent through LocalBroadcastManager with the action "reverse_data";
     * only messages whose "msg" is "grouping" are acted on.
     */
    var broadcast: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.hasExtra("msg")) {
                if (intent.extras!!.getString("msg")
                        .equals("grouping", ignoreCase = true)
                ) {
                    // The !! makes a broadcast that has no "data" extra throw.
                    val data = intent.extras!!.getString("data")!!
                    // Remaining payload: two-digit group number followed by the on/off digit
                    val payload = data.replace(getString(R.string.static_code), "")
                        .replace("GRPAPP", "")
                    // The first two characters select the row, so the payload "051" reads group
                    // "GR05" and sets its status to 1.
                    val singleData = GroupingModel().getSingleData(
                        db.getRecordByKey(
                            "groupTable",
                            "group_number",
                            "GR${payload.substring(0, 2)}"
                        )
                    )
                    // Takes the third character as the status; a non-digit character throws
                    // NumberFormatException.
                    singleData.on_off_status = payload.substring(2, 3).toInt()
                    // Saves the change by group_number, and setAdapter then redraws the list from
                    // the database.
                    db.update("groupTable", "group_number", singleData.getContentValuesUpdate())
                    setAdapter()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Create replies go back to inserting new rows once the screen is in front again.
        isFinish = false
        // Hardware replies are received only while the screen is resumed.
        val filter = IntentFilter("reverse_data")
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(broadcast, filter)
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcast)
        // Runs on every pause, including when appliance selection opens, so unsynced rows may be
        // sent while that screen is showing.
        checkForUpdateOrFinish()
    }

    private fun getGroupListApi() {
        RestClient.execute(
            this,
            RestClient.getEndPoint().getGroupList(
                Preferences.getString("key_token"),
                Preferences.getString("key_user_id"),
                Preferences.getString("key_parent_id")
            ), this
        )
    }

    private fun deleteGroupOrFinish() {
        // If every row is selected, one delete-all call is made. Otherwise the first id is
        // deleted, and the others follow one per reply, so deleting 2 of 5 groups makes two calls
        // in sequence.
        if (deleteGroupIds.isNotEmpty()) {
            DialogUtils.loadingDialog(this, getString(R.string.please_wait))
            if (deleteGroupIds.size == groupingList.size) {
                deleteAllGroupApi()
            } else if (deleteGroupIds.size > 0)
                deleteGroupApi(deleteGroupIds[0])
        }
    }

    private fun checkForUpdateOrFinish() {
        // The !! makes a null query result throw.
        unsyncData = GroupingModel().getData(db.getRecordByQuery(" SELECT * FROM groupTable WHERE is_sync = 0")!!)
        if (unsyncData.size > 0) {
            isFinish = true
            // Only the first row is sent here; the others follow one per create reply while
            // isFinish stays true.
            createOrUpdateGroupApiCall(unsyncData[0])
        }
    }


    private fun deleteGroupApi(id: String) {
        RestClient.execute(
            this,
            RestClient.getEndPoint().deleteGroup(
                Preferences.getString("key_token"),
                Preferences.getString("key_user_id"),
                Preferences.getString("key_parent_id"),
                id.toInt()
            ), this
        )
    }

    private fun deleteAllGroupApi() {
        RestClient.execute(
            this,
            RestClient.getEndPoint().deleteAllGroup(
                Preferences.getString("key_token"),
                Preferences.getString("key_user_id"),
                Preferences.getString("key_parent_id")
            ), this
        )
    }

    private fun createOrUpdateGroupApiCall(groupingModel: GroupingModel) {
        // Saved so that the "groups/create_group_by_index" reply can set its id and insert it.
        this.groupingModel = groupingModel
        RestClient.execute(
            this,
            RestClient.getEndPoint().createUpdateGroup(
                Preferences.getString("key_token"),
                Preferences.getString("key_user_id"),
                Preferences.getString("key_parent_id"),
                groupingModel.name,
                groupingModel.appliance_ids,
                groupingModel.on_off_status,
                groupingModel.group_number
            ), this
        )
    }

    override fun onCompleteResponse(endpoint: String, response: JSONObject) {
        when (endpoint) {
            "groups/create_group_by_index" -> {
                DialogUtils.cancel()
                if (isFinish) {
                    if (::unsyncData.isInitialized) {
                        unsyncData.removeAt(0)
                        if (unsyncData.size > 0) {
                            createOrUpdateGroupApiCall(unsyncData[0])
                        }
                    }
                } else {
                    groupingModel.id = response.optInt("record_id")
                    db.insert("groupTable", groupingModel.getContentValuesInsert())
                    setAdapter()
                }
            }
            "groups/get_list" -> {
                DialogUtils.cancel()
                setAdapter()
            }
            "groups/remove_group" -> {
                // The loading dialog stays open across the queued deletes and is closed by the
                // get_list reply after the last one.
                deleteGroupIds.removeAt(0)
                if (deleteGroupIds.size > 0)
                    deleteGroupApi(deleteGroupIds[0])
                else {
                    disableMultiSelect()
                    updateToolbar()
                    getGroupListApi()
                }
            }
            "groups/remove_all" -> {
                DialogUtils.cancel()
                // Removes every local row, since the server has deleted all groups.
                db.deleteTable("groupTable")
                setAdapter()
                disableMultiSelect()
            }
        }
    }

    override fun onFailureResponse(endpoint: String, error: String) {
        // Any failure closes the loading dialog and shows the error; queued deletes or syncs then
        // stop, because only a successful reply sends the next one.
        DialogUtils.cancel()
        ToastHelper.displayInfo(error)
    }


}
