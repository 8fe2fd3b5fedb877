/*
 * Lets the user pick one stored device and send it a timer or date command built from the device's
 * secure code. onCreate loads every row of device_table into arrayList once. onClick maps each of
 * four buttons to a newDate flag and a command word. showProductDialog then builds a spinner over
 * that same list, tracks the chosen index and, on OK, passes the device's secure_code, its
 * mqtt_client_id and the composed payload to sendData. The list must be loaded before any click,
 * because onClick reads it first.
 */
package com.melraro.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import com.google.android.material.button.MaterialButton
import com.melraro.R
import com.melraro.database.DbOperation
import com.melraro.model.DeviceListModel
import com.melraro.tools.DateFormat
import com.melraro.tools.ToastHelper
import java.util.ArrayList
import java.util.Calendar

class TimerActivity : BaseActivity() {
    private lateinit var db: DbOperation
    /**
     * Filled only in onCreate, so the spinner shows the devices as they were when the activity was
     * created.
     */
    private lateinit var arrayList: ArrayList<DeviceListModel>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_timer)
        findViewById<TextView>(R.id.tvTitle).text = "Timer"

        //get all device
        db = DbOperation(this)
        val deviceListModel = DeviceListModel()
        // The !! makes a null result from getDataList throw at startup. This list supplies both
        // the spinner labels and the values sent on OK.
        arrayList = deviceListModel.getData(db.getDataList("device_table")!!)

    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // This check runs after super.onClick, so any click with no devices shows the toast and
        // opens no dialog. A non-empty list guarantees that index 0 exists for the dialog's
        // default selection.
        if (arrayList.size == 0) {
            ToastHelper.displayInfo(getString(R.string.no_record_found))
            return
        }
        // The read commands (TIMERSYNC, SYNCDATE) send only the command word. The set commands
        // (SETRTC, SETDATE) also append a value, which the OK handler chooses by newDate and the
        // exact string.
        when (v?.id) {
            R.id.tvReadTimer -> {
                showProductDialog(newDate = false, timerSync = "TIMERSYNC")
            }

            R.id.tvSetTimer -> {
                showProductDialog(newDate = false, timerSync = "SETRTC")
            }

            R.id.tvReadDate -> {
                showProductDialog(newDate = true, timerSync = "SYNCDATE")
            }

            R.id.tvSetDate -> {
                showProductDialog(newDate = true, timerSync = "SETDATE")
            }
        }
    }

    @SuppressLint("MissingInflatedId")
    private fun showProductDialog(newDate: Boolean, timerSync: String) {
        val dialog = Dialog(this, R.style.DialogStyle)
        dialog.setContentView(R.layout.dialog_set_timer)
        dialog.setCanceledOnTouchOutside(false)
        // Starts at 0, the spinner's first entry, so OK pressed before any selection callback
        // still targets arrayList[0]. Spinner entries follow arrayList order, so pos indexes
        // arrayList directly.
        var position = 0
        val arrayOfProduct = arrayOfNulls<String>(arrayList.size)
        val arrayOfIds = ArrayList<String>()
        val arrayOfIndex = ArrayList<Int>()

        // adding product data to spinner
        var i = 0
        arrayList.forEach {
            // For example, product_code X1 in room Hall is labelled "X1( Hall )".
            arrayOfProduct[i] = "${it.product_code}( ${it.room_name} )"
            // adding products ids and indexes
            arrayOfIds.add(it.secure_code)
            arrayOfIndex.add(i)
            i++
        }
        val spinAdapter = ArrayAdapter<String>(this, R.layout.row_spiner_item, arrayOfProduct)
        dialog.findViewById<AppCompatSpinner>(R.id.spinDevice).adapter = spinAdapter

        // remember the position of the selected device
        dialog.findViewById<AppCompatSpinner>(R.id.spinDevice).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    pos: Int,
                    id: Long,
                ) {
                    position = pos
                    // This method is called when an item is selected in the Spinner.
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                    // Another interface callback
                }
            }

        dialog.findViewById<MaterialButton>(R.id.btnOk).setOnClickListener {
            if (newDate) {
                if (timerSync == "SETDATE") {
                    // date followed by the day of the week number
                    val getCurrentDate =
                        "${DateFormat.applyFormat("ddMMyyyy")}${Calendar.getInstance().get(Calendar.DAY_OF_WEEK)}"
                    sendData(
                        arrayList[position].secure_code,
                        arrayList[position].mqtt_client_id,
                        "${arrayList[position].secure_code}$timerSync$getCurrentDate"
                    )
                } else {
                    // Handles SYNCDATE: the payload is just secure_code followed by the command
                    // word.
                    sendData(
                        arrayList[position].secure_code,
                        arrayList[position].mqtt_client_id,
                        "${arrayList[position].secure_code}$timerSync"
                    )
                }
            } else {
                if (timerSync == "SETRTC") {
                    // At 14:05:09 the HHmmss pattern gives 140509, so the payload is secure_code +
                    // SETRTC + 140509.
                    val getCurrentTime = DateFormat.applyFormat("HHmmss")
                    sendData(
                        arrayList[position].secure_code,
                        arrayList[position].mqtt_client_id,
                        "${arrayList[position].secure_code}$timerSync$getCurrentTime"
                    )
                } else {
                    // Handles TIMERSYNC with the same bare secure_code-plus-command shape.
                    sendData(
                        arrayList[position].secure_code,
                        arrayList[position].mqtt_client_id,
                        "${arrayList[position].secure_code}$timerSync"
                    )
                }
            }
        }

        dialog.findViewById<MaterialButton>(R.id.btnCancel).setOnClickListener {
            // Closes the dialog without sending anything; touches outside it do nothing because of
            // setCanceledOnTouchOutside(false).
            dialog.cancel()
        }
        dialog.show()
    }
}
