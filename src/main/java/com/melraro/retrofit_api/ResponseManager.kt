/*
 * Takes JSON responses from backend endpoints and saves their records into local database tables
 * through DbOperation, with all of the work done on Dispatchers.IO. parse picks a branch by
 * endpoint string, builds a model object from each element of the payload, and inserts that
 * model's content values. Some branches also prefetch images with Utils.fetchImageFromUrl. The
 * device-list and remove-devices branches first call deleteDeactiveDevices, and the device-list
 * branch may also call deleteDeactivePoints; these delete local rows whose API ids are not in the
 * server's list. The same response object is handed back so callers can read it after the writes
 * finish.
 */
package com.melraro.retrofit_api

import android.content.Context
import com.melraro.BaseApplication
import com.melraro.R
import com.melraro.database.DbOperation
import com.melraro.model.AcButtonModel
import com.melraro.model.AcModel
import com.melraro.model.ApplianceModel
import com.melraro.model.ChannelModel
import com.melraro.model.DeviceListModel
import com.melraro.model.GroupingModel
import com.melraro.model.MusicSystemModel
import com.melraro.model.PointsModel
import com.melraro.model.ProjectorModel
import com.melraro.model.RoomListModel
import com.melraro.model.RopeLightModel
import com.melraro.model.TvModel
import com.melraro.tools.Preferences
import com.melraro.tools.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class ResponseManager {
    /**
     * One DbOperation is created from the application context when the manager is constructed, and
     * every branch and prune helper below shares it.
     */
    var db: DbOperation = DbOperation(BaseApplication.appContext)

    /**
     * Set only inside deleteDeactiveDevices and rebuilt on each call there, so reading it before
     * that call throws UninitializedPropertyAccessException; it holds ids joined by commas, such
     * as "4,9,12".
     */
    lateinit var active_devices: StringBuilder
    /**
     * Same rules as active_devices, but filled only by deleteDeactivePoints.
     */
    lateinit var active_points: StringBuilder


    /**
     * An endpoint that matches no branch writes nothing and simply returns the response; every
     * database call in a branch runs on the IO dispatcher because of withContext.
     */
    suspend fun parse(mContext: Context, endpoint: String, response: JSONObject): JSONObject {

        return withContext(Dispatchers.IO) {

            when (endpoint) {

                /* DEVICES AND POINTS LISTING */
                "devices/get_list" -> {

                    // code to insert all devices of hub in device table

                    val dat = response.optJSONObject("data")
                    // optLong gives 0 when "latest_date" is missing, so that value is stored in
                    // that case.
                    Preferences.setLong(
                        "key_latest_date",
                        response.optLong("latest_date")
                    )

                    // These base URLs are read once per response and passed to every model
                    // constructor along with each record.
                    val room_img_path = response.optString("room_image_url")
                    val category_img_path = response.optString("category_image_url")
                    val pointsImgPath = response.optString("points_image_url")

                    val devices = dat.optJSONArray("device_data")
                    // Pruning runs before the inserts, so local devices the server no longer
                    // lists, with their appliances, are removed before the fresh rows are written.
                    deleteDeactiveDevices(dat.optJSONArray("active_devices"), mContext)


                    // Points are pruned only when Utils.isChild(false) returns true; otherwise
                    // stale appliance rows stay until a device deletion cascades to them.
                    if (Utils.isChild(false))
                        deleteDeactivePoints(dat.optJSONArray("active_points"), mContext)

                    val device_size = devices.length()
                    if (device_size > 0) {
                        for (i in 0 until device_size) {
                            val data = devices.optJSONObject(i)
                            val mDeviceModel = DeviceListModel(
                                data, room_img_path,
                                category_img_path
                            )
                            db.insert("device_table", mDeviceModel.contentValues)
                            // The room image is fetched with the arguments 480 and 320, while the
                            // category image uses the function's defaults.
                            Utils.fetchImageFromUrl(mDeviceModel.room_image, 480, 320)
                            Utils.fetchImageFromUrl(mDeviceModel.category_image)
                        }
                    }

                    val points = dat.optJSONArray("points_data")

                    val points_size = points.length()
                    if (points_size > 0) {
                        for (i in 0 until points_size) {
                            val data = points.optJSONObject(i)
                            val mApplianceModel = ApplianceModel(data, pointsImgPath)

                            // Here the image fetch comes before the insert, the reverse of the
                            // device loop above.
                            Utils.fetchImageFromUrl(mApplianceModel.applianceImage)
                            db.insert(
                                "appliance_table",
                                mApplianceModel.getContentValuesInsert()
                            )
                        }
                    }

                }

                /* TV LISTING */
                "tv/index" -> {
                    response.optJSONArray("data").let {
                        if (it.length() > 0)
                            for (i in 0 until it.length()) {
                                val obj = it.optJSONObject(i)
                                val mTvModel = TvModel(obj)
                                db.insert(
                                    "TVTable",
                                    mTvModel.contentValuesInsert
                                )
                                // Channels are nested inside each TV object; the inner it and i
                                // shadow the outer ones, so inside this block they refer to the
                                // channel array.
                                obj.optJSONArray("channel_data").let {
                                    if (it.length() > 0)
                                        for (i in 0 until it.length()) {
                                            val o = it.optJSONObject(i)
                                            val model = ChannelModel(o, mContext)
                                            db.insert(
                                                "ChannelTable",
                                                model.contentValues
                                            )
                                        }
                                }
                            }
                    }
                }

                /* MUSIC SYSTEM LISTING */
                "music_systems/index" -> {
                    response.optJSONArray("data").let {
                        if (it.length() > 0) {
                            for (i in 0 until it.length()) {
                                val obj = it.optJSONObject(i)
                                val model = MusicSystemModel(obj)
                                db.insert("musicSysTable", model.contentValues)
                            }
                        }
                    }
                }

                /* AC LISTING */
                "ac/index" -> {
                    response.optJSONArray("data").let {
                        if (it.length() > 0) {
                            for (i in 0 until it.length()) {
                                val obj = it.optJSONObject(i)
                                val model = AcModel(obj)
                                db.insert(
                                    "ac_table",
                                    model.contentValuesInsert
                                )
                                // The AC's synced buttons give way to the backend's; unsynced ones wait for the next sync
                                val local = AcButtonModel().getArrayList(db.getRecordByQuery(false, "ACBTable", null,
                                    "acId=?", arrayOf("${model.id}"), null, null, null, null))
                                // Synced local buttons are matched on the acBId column using each
                                // button's acBApiId and deleted, so the server's copies can take
                                // their place.
                                local.filter { it.isSync == 1 }.forEach { db.deleteRecord("ACBTable", "acBId", "${it.acBApiId}") }
                                obj.optJSONArray("ac_button").let {
                                    if (it.length() > 0) {
                                        for (i in 0 until it.length()) {
                                            val o = it.optJSONObject(i)
                                            val button = AcButtonModel(o)
                                            // For example, with local buttons A (isSync 1) and B
                                            // (isSync 0) and server buttons A, B and C: A was
                                            // deleted and is inserted again, B keeps its local
                                            // row, and C is inserted.
                                            if (local.none { it.isSync == 0 && it.acBApiId == button.acBApiId })
                                                db.insert("ACBTable", button.contentValuesInsert)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                /* POINT GROUPS  LISTING */
                "groups/get_list" -> {
                    // The whole table is cleared before inserting, so this is a full replacement;
                    // an empty "data" array leaves the table empty.
                    db.deleteTable("groupTable")
                    response.optJSONArray("data").let {
                        if (it.length() > 0) {
                            for (i in 0 until it.length()) {
                                val obj = it.optJSONObject(i)
                                val groupModel = GroupingModel(obj)
                                db.insert(
                                    "groupTable",
                                    groupModel.getContentValuesInsert()
                                )
                            }
                        }
                    }
                }

                /* Projector LISTING */
                "projectors/index" -> {
                    response.optJSONArray("data").let {
                        if (it.length() > 0) {
                            for (i in 0 until it.length()) {
                                val obj = it.optJSONObject(i)
                                val projectorModel = ProjectorModel(obj)
                                db.insert(
                                    "projectorTable",
                                    projectorModel.contentValues
                                )
                            }
                        }
                    }
                }


                /* Rope Light LISTING */
                "rope_light/index" -> {
                    response.optJSONArray("data").let {
                        if (it.length() > 0) {
                            for (i in 0 until it.length()) {
                                val obj = it.optJSONObject(i)
                                val ropeLightModel = RopeLightModel(obj)
                                db.insert(
                                    "ropeLightTable",
                                    ropeLightModel.contentValues
                                )
                            }
                        }
                    }
                }

                "global_points/index" -> {

                    val dat = response.optJSONArray("data")

                    // Unlike the device listing, point images use a single response-level
                    // "image_url" base.
                    val path = response.optString("image_url")

                    val arr_size = dat.length()
                    if (arr_size > 0) {
                        for (i in 0 until arr_size) {

                            val data = dat.optJSONObject(i)

                            val model = PointsModel(data, path)

                            db.insert(
                                "points_table",
                                model.contentValues
                            )

                            Utils.fetchImageFromUrl(model.point_image)

                        }
                    }
                }
                "devices/remove_devices" -> {

                    // The array is passed as the list of ids to keep: deleteDeactiveDevices
                    // removes every local device whose id is not in it.
                    deleteDeactiveDevices(response.optJSONArray("data"), mContext);
                }

                "global_rooms/get_list" -> {
                    response.optJSONArray("data").let {
                        if (it.length() > 0) {
                            for (i in 0 until it.length()) {
                                val o = it.optJSONObject(i)
                                val model = RoomListModel(o)
                                db.insert("room_table", model.contentValues)
                            }
                        }
                    }
                }


            }
            // The same response object is returned, so callers can read it once the database
            // writes are done.
            return@withContext response
        }
    }


    /**
     * Joins the "id" of each element into active_devices and selects local devices not in that
     * list; for example, [{"id":3},{"id":7}] becomes "3,7", giving NOT IN (3,7). With a null or
     * empty array the builder stays empty and the query reads NOT IN ().
     */
    private fun deleteDeactiveDevices(active_devices_ids: JSONArray?, mContext: Context) {

        active_devices = StringBuilder()
        active_devices_ids?.let {

            val size = it.length()
            if (size > 0) {

                for (i in 0 until size) {
                    if (active_devices.isEmpty())
                        // optInt gives 0 when an element has no "id", so 0 goes into the list.
                        active_devices.append(it.optJSONObject(i).optInt("id"))
                    else
                        active_devices.append("," + it.optJSONObject(i).optInt("id"))
                }
            }
        }

        var sql =
            "SELECT * FROM device_table WHERE device_api_id NOT IN (" + active_devices + ")"
        // The !! throws a NullPointerException if getRecordByQuery returns null.
        val deleted_device_list = DeviceListModel().getData(db.getRecordByQuery(sql)!!)

        for (model in deleted_device_list) {
            // Every stale device loses its own row and all appliance rows keyed by its id,
            // whatever its category.
            db.deleteRecord("device_table", "device_api_id", "" + model.id)
            db.deleteRecord(
                "appliance_table",
                "device_id",
                "" + model.id
            )
            // Only when the category equals the localized str_hub string are the AC, TV, music
            // system, projector and rope light rows for that device id deleted as well.
            if (model.product_category == mContext.getString(R.string.str_hub)) {
                db.deleteRecord("ac_table", "device_api_id", "" + model.id)
                db.deleteRecord("TVTable", "device_api_id", "" + model.id)
                db.deleteRecord(
                    "musicSysTable",
                    "device_api_id",
                    "" + model.id
                )
                db.deleteRecord(
                    "projectorTable",
                    "device_api_id",
                    "" + model.id
                )

                db.deleteRecord("ropeLightTable", "device_api_id", "" + model.id)
            }
        }
    }

    /**
     * Works like deleteDeactiveDevices but matches appl_api_id in appliance_table, so an input of
     * [{"id":5}] deletes every appliance row whose api id is not 5.
     */
    private fun deleteDeactivePoints(active_point_ids: JSONArray?, mContext: Context) {

        active_points = StringBuilder()
        active_point_ids?.let {

            val size = it.length()
            if (size > 0) {

                for (i in 0 until size) {
                    if (active_points.isEmpty())
                        active_points.append(it.optJSONObject(i).optInt("id"))
                    else
                        active_points.append("," + it.optJSONObject(i).optInt("id"))
                }
            }
        }


        var sql =
            "SELECT * FROM appliance_table WHERE appl_api_id NOT IN (" + active_points + ")"

        // The !! throws if the query result is null; unlike device pruning, no other tables are
        // touched.
        val deleted_points_list = ApplianceModel().getData(db.getRecordByQuery(sql)!!)

        for (model in deleted_points_list) {
            db.deleteRecord("appliance_table",
                "appl_api_id", "" + model.id)
        }

    }
}
