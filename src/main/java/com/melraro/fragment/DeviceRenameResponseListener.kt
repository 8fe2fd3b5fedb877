/*
 * Applies the API reply to a device rename: on success it copies the typed name into the model,
 * saves it to device_table by device_api_id and refreshes ApplianceFrag; on failure it only calls
 * DialogUtils.cancel.
 */
package com.melraro.fragment

import com.google.android.material.textfield.TextInputEditText
import com.melraro.model.DeviceListModel
import com.melraro.retrofit_api.ApiRequestListener
import com.melraro.tools.DialogUtils
import org.json.JSONObject

class DeviceRenameResponseListener(
        private val deviceListModel: DeviceListModel,
        private val edtUptField: TextInputEditText,
        private val fragment: ApplianceFrag
) : ApiRequestListener {

    override fun onCompleteResponse(endpoint: String, response: JSONObject) {
        // The endpoint is not checked, so any success reply applies the name.
        deviceListModel.product_name = edtUptField.text.toString()
        fragment.db.update("device_table", "device_api_id", deviceListModel.contentValues)
        fragment.refreshDataWithExpandChecking(null)
    }

    override fun onFailureResponse(endpoint: String, error: String) {
        DialogUtils.cancel()
    }

}
