package com.melraro.fragment

import android.view.View
import androidx.fragment.app.Fragment
import com.melraro.adapter.ApplianceAdapter
import com.melraro.database.DbOperation
import com.melraro.model.ApplianceModel
import com.melraro.model.PointsModel
import com.melraro.retrofit_api.ApiRequestListener
import com.melraro.tools.DialogUtils
import com.melraro.tools.ToastHelper
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.json.JSONObject

class ApplianceFrag : Fragment(), View.OnClickListener, View.OnLongClickListener,
    CoroutineScope, ApiRequestListener {


    private lateinit var applianceModel: ApplianceModel
    private lateinit var applianceAdapter: ApplianceAdapter
    private var pos: Int = 0
    private lateinit var pointsModel: PointsModel
    lateinit var db: DbOperation

    /**
     * applianceModel, pointsModel, db and applianceAdapter are lateinit and must be set before a
     * response arrives, or the first access throws. Endpoints other than the two matched are
     * ignored.
     */
    override fun onCompleteResponse(endpoint: String, response: JSONObject) {
        if (endpoint.equals("device_points/change")) {
            applianceModel.main_name = pointsModel.point_name
            applianceModel.name = pointsModel.point_name
            applianceModel.applianceImage = pointsModel.point_image
            // A point change resets the dimmer level to 0.
            applianceModel.dimmer=0
            // Only fans stay dimmable after a point change
            if (applianceModel.main_name.equals("Fan",true)) {
                applianceModel.is_dimmable = 1
            } else {
                applianceModel.is_dimmable = 0
            }
            db.updateAppliance(applianceModel.contentValuesUpdate)
            instantUpdateDevicePointApiCall(applianceModel.key_points_name, applianceModel.name)
            applianceAdapter.notifyItemChanged(pos)
        } else if (endpoint.equals("device_points/on_off_status")) {
            // A successful on_off_status response empties appl_onoff_table.
            db.deleteTable("appl_onoff_table")
        }
    }

    override fun onFailureResponse(endpoint: String, error: String) {
        ToastHelper.displayInfo(error)
        DialogUtils.cancel()
    }

    /**
     * Each read builds a fresh Job, so coroutines launched here share no parent Job.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + Job()
}
