/*
 * Runs as queued background work. onHandleWork reads the login values from the preferences and
 * queues nine REST calls. callNext then runs them one at a time, and each listener callback calls
 * callNext again until the list is empty. A failure only sets isFailed, and the chain still moves
 * on. At the end, isFailed keeps the first-load flag unset and selects the partial broadcast.
 */
package com.melraro.service

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import com.google.gson.JsonObject
import com.melraro.network.MqttClient
import com.melraro.retrofit_api.ApiRequestListener
import com.melraro.retrofit_api.RestClient
import com.melraro.tools.Preferences
import org.json.JSONObject
import retrofit2.Call

/**
 * The dashboard's download: devices and points, rooms, groups, the hub's remotes and the point
 * types, one call after another (RestClient stores each reply), then MQTT and a broadcast to the
 * dashboard: "download_all_data" closes the first complete download that the dashboard shows
 * progress for, "download_some_data" any other.
 */
class ApiService : JobIntentService(), ApiRequestListener {

    private val calls = ArrayList<Call<JsonObject>>()
    private var isFirstLoad = false
    private var fromSignup = false
    private var isFailed = false

    companion object {
        private const val JOB_ID = 1001

        fun enqueueWork(context: Context, intent: Intent) {
            JobIntentService.enqueueWork(context, ApiService::class.java, JOB_ID, intent)
        }
    }

    override fun onHandleWork(intent: Intent) {
        // This is read before any call runs, because callNext sets the same key once the list is
        // done.
        isFirstLoad = !Preferences.getBool("key_first_load_api", false)
        fromSignup = intent.getBooleanExtra("fromSignup", false)
        isFailed = false
        val token = Preferences.getString("key_token")
        val userId = Preferences.getString("key_user_id")
        val parentId = Preferences.getString("key_parent_id")
        val endPoint = RestClient.getEndPoint()
        // The list is cleared so calls left from an earlier work item are not run again. List
        // order is request order.
        calls.clear()
        calls.add(endPoint.getDeviceList(token, userId, parentId, Preferences.getLong("key_latest_date")))
        calls.add(endPoint.getRoomList(token, userId, parentId))
        calls.add(endPoint.getGroupList(token, userId, parentId))
        calls.add(endPoint.getAcList(token, userId, parentId))
        calls.add(endPoint.getTvList(token, userId, parentId))
        calls.add(endPoint.getMusicSystemList(token, userId, parentId))
        calls.add(endPoint.getProjectorList(token, userId, parentId))
        calls.add(endPoint.getRopeLightList(token, userId, parentId))
        calls.add(endPoint.getPointsList(token, userId, parentId))
        callNext()
    }

    private fun callNext() {
        if (calls.isNotEmpty()) {
            // The call is removed before it runs, so the callback's re-entry moves on to the next
            // call.
            RestClient.execute(applicationContext, calls.removeAt(0), this)
            return
        }
        if (!isFailed)
            Preferences.setBool("key_first_load_api", true)
        // MQTT is stopped before it is started again, so a running connection is replaced.
        MqttClient.stopMqtt()
        MqttClient.initMqtt()
        // Example: a first load, not from sign-up, with all nine calls succeeding sends
        // download_all_data. The same run with one failure sends download_some_data.
        applicationContext.sendBroadcast(
            Intent(if (isFirstLoad && !fromSignup && !isFailed) "download_all_data" else "download_some_data")
        )
    }

    override fun onCompleteResponse(endpoint: String, response: JSONObject) {
        callNext()
    }

    override fun onFailureResponse(endpoint: String, error: String) {
        isFailed = true
        callNext()
    }
}
