/*
 * Wraps a SQLite helper with helpers to insert, read, update and delete rows by table name, and
 * holds the table and column names those queries use. Every method opens a database from the
 * helper and stores it in the shared DB field. Writes close it before returning. Reads that return
 * a Cursor leave both the cursor and the database open when the query gives rows, so the caller
 * must close them. Reads that build model lists walk the cursor and then close everything through
 * closeDB, which closes whatever cursor and database were stored last.
 */
package com.melraro.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.melraro.model.ApplianceModel
import com.melraro.model.DeviceListModel
import com.melraro.tools.Debug

class DbOperation(context: Context) {

    /**
     * Created once in init and reused by every call; it is the only source of database handles
     * here.
     */
    private var DB_HELPER: DbHelper? = null
    /**
     * Overwritten by each call, so it refers only to the handle opened by the most recent method.
     */
    private var DB: SQLiteDatabase? = null
    /**
     * Also overwritten per query; closeDB closes this field, so only the latest cursor is closed
     * by it.
     */
    private var cursor: Cursor? = null

    init {
        DB_HELPER = DbHelper(context)
    }

    /**
     * Runs the helper's onCreate directly on the writable database, whether or not the helper has
     * already created it while opening.
     */
    fun createAllTable() {
        DB = DB_HELPER?.writableDatabase
        DB_HELPER?.onCreate(DB)
        DB?.close()
    }

    fun insert(tableName: String, contentValues: ContentValues) {
        DB = DB_HELPER?.writableDatabase
        // With CONFLICT_REPLACE, a row that clashes on a unique or primary key is deleted and the
        // new values are inserted in its place, so repeated inserts of the same key act as
        // upserts.
        DB?.insertWithOnConflict(tableName, "", contentValues, SQLiteDatabase.CONFLICT_REPLACE)
        DB?.close()
    }

    fun deleteTable(tableName: String) {
        DB = DB_HELPER?.readableDatabase
        // Null where-clause and arguments delete every row but keep the table itself.
        DB?.delete(tableName, null, null)
        DB?.close()
    }

    /**
     * Returns a cursor already moved to its first row and still open; the database stays open with
     * it until the caller closes them.
     */
    fun getDataList(tableName: String): Cursor? {
        val sql = "SELECT * FROM $tableName "
        try {
            DB = DB_HELPER?.readableDatabase
            cursor = DB?.rawQuery(sql, null)
            if (cursor != null && cursor!!.count >= 0) {
                cursor?.moveToFirst()
                return cursor!!
            }
            closeDB()

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return cursor
    }

    /**
     * The query text runs as given with no bound arguments; a cursor with rows is returned open
     * and unpositioned, so the caller must move it before reading.
     */
    fun getRecordByQuery(query: String): Cursor? {
        DB = DB_HELPER?.readableDatabase
        cursor = DB?.rawQuery(query, null)
        if (cursor!!.count > 0) {
            return cursor
        }
        closeDB()
        return cursor
    }

    /**
     * orderBy is placed raw after the column, e.g. ("room_table", "room_name", "ASC") gives
     * "SELECT * FROM room_table WHERE is_deleted==0 ORDER BY  room_name ASC".
     */
    fun getRecordByOrder(tableName: String, orderColumn: String, orderBy: String): Cursor? {
        // The is_deleted filter means the table passed in needs an is_deleted column, or rawQuery
        // throws and the catch below handles it.
        val sql = "SELECT * FROM $tableName WHERE $IS_DELETED==0 ORDER BY  $orderColumn $orderBy"
        try {
            DB = DB_HELPER?.readableDatabase
            cursor = DB?.rawQuery(sql, null)
            if (cursor != null && cursor!!.count >= 0) {
                cursor?.moveToFirst()
                return cursor!!
            }
            closeDB()

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return cursor
    }

    /**
     * Only value is bound as a parameter; the table and key names are put into the SQL text, and
     * soft-deleted rows are skipped.
     */
    fun getRecordByKey(tableName: String, key: String, value: String): Cursor {
        val sql = "SELECT * FROM $tableName WHERE $IS_DELETED==0 AND $key == ?"
        DB = DB_HELPER?.readableDatabase
        cursor = DB?.rawQuery(sql, arrayOf(value))
        if (cursor != null && cursor!!.count >= 0) {
                cursor!!.moveToFirst()
                return cursor!!
        }

        closeDB()
        return cursor!!
    }

    /**
     * Passes every argument to SQLiteDatabase.query, where a null clause is left out of the SQL
     * and limit is text such as "1"; the cursor comes back moved to its first row.
     */
    fun getRecordByQuery(
        distinct: Boolean,
        table: String,
        columns: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        groupBy: String?,
        having: String?,
        orderBy: String?,
        limit: String?
    ): Cursor {
        DB = DB_HELPER?.readableDatabase
        cursor = DB?.query(
            distinct,
            table,
            columns,
            selection,
            selectionArgs,
            groupBy,
            having,
            orderBy,
            limit
        )
        if (cursor != null && cursor!!.count >= 0) {
            cursor!!.moveToFirst()
            return cursor!!
        }
        closeDB()
        return cursor!!
    }

    /**
     * GROUP BY room name gives one row per distinct room among devices that are not deleted, and
     * SQLite takes the other columns of each row from one device in that group.
     */
    fun getDeviceData():ArrayList<DeviceListModel> {
        DB = DB_HELPER?.readableDatabase
        val data = ArrayList<DeviceListModel>()
        val sql = "SELECT * FROM $DEVICE_TABLE WHERE $IS_DELETED = 0 GROUP BY $ROOM_NAME "
        cursor = DB?.rawQuery(sql, null)
        if (cursor!!.count > 0) {
            cursor!!.moveToFirst()
            // do/while suits this case because the count check above guarantees at least one row
            // before the first read.
            do {
                data.add(DeviceListModel(cursor!!))
            }while (cursor!!.moveToNext())
        }
        // The models are built before closing, so the list is still usable after the cursor is
        // closed.
        closeDB()
        return data
    }

    fun deleteRecord(tableName: String, key: String, value: String) {
        DB = DB_HELPER?.readableDatabase
        // The value is bound as a parameter, and every row whose key column equals it is removed.
        DB?.delete(tableName, "$key==?", arrayOf(value))
        DB?.close()
    }

    /**
     * Collects security_code from each device row with the given MQTT client id, without filtering
     * on is_deleted; no match gives an empty array.
     */
    fun getSecurityCode(clientId: String):Array<String> {
        DB = DB_HELPER?.readableDatabase
        val data = ArrayList<String>()
        val sql = "SELECT * FROM $DEVICE_TABLE WHERE $MQTT_CLIENT_ID = ?"
        cursor = DB?.rawQuery(sql, arrayOf(clientId))
        if (cursor!!.count > 0) {
            cursor!!.moveToFirst()
            do {
                data.add(cursor!!.getString(cursor!!.getColumnIndex(SECURITY_CODE)))
            }while (cursor!!.moveToNext())
        }
        closeDB()
        return data.toTypedArray()
    }

    fun getApplianceData(roomId: Int): ArrayList<ApplianceModel> {
        DB = DB_HELPER?.readableDatabase
        val data = ArrayList<ApplianceModel>()
        // Joins each appliance to its device through appliance.device_id = device.device_api_id
        // and keeps rows for the room; ordering by device_id puts each device's appliances next to
        // each other.
        var sql = "select a.*,b.* from $APPLIANCE_TABLE as a join $DEVICE_TABLE " +
                "as b on a.$DEVICE_ID=b.$DEVICE_API_ID where $ROOM_ID = $roomId order by a.$DEVICE_ID"
        cursor = DB?.rawQuery(sql, null)
        if (cursor!!.count > 0) {
            cursor!!.moveToFirst()
            do {
                data.add(ApplianceModel(cursor!!))
            }while (cursor!!.moveToNext())
        }
        closeDB()

        return data
    }

    /**
     * whereClause is added as raw SQL after the join condition, so it must carry its own WHERE
     * keyword, e.g. "where appliance_table.appl_api_id = 5".
     */
    fun getApplianceData(whereClause:String): ApplianceModel {
        DB = DB_HELPER?.readableDatabase
        // Stays a default ApplianceModel when no row matches.
        var data = ApplianceModel()
            var sql = " select $APPLIANCE_TABLE.*, $DEVICE_TABLE.* from $APPLIANCE_TABLE " +
                " join $DEVICE_TABLE " +
                " on $APPLIANCE_TABLE.$DEVICE_ID=$DEVICE_TABLE.$DEVICE_API_ID  " +
                whereClause

        cursor = DB?.rawQuery(sql, null)
        if (cursor!!.count > 0) {
            cursor!!.moveToFirst()
            // Each row overwrites data, so when several rows match, the last one read is returned.
            do {
                data = ApplianceModel(cursor!!)
            }while (cursor!!.moveToNext())
        }
        closeDB()

        return data
    }

    /**
     * Closes the stored cursor first and then the stored database; any exception, including a null
     * DB, is printed rather than thrown.
     */
    private fun closeDB() {
        try {
            cursor?.close()
            DB!!.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The appl_api_id value inside cv is both the row key and one of the values written; e.g. cv
     * with appl_api_id=7 and status_on_off=1 updates the rows whose appl_api_id is "7" and returns
     * how many changed.
     */
    fun updateAppliance(cv: ContentValues): Int {
        var updateId = 0
        try {

            DB = DB_HELPER!!.writableDatabase
            updateId = DB!!.update(
                APPLIANCE_TABLE,
                cv,
                APPL_API_ID + "==?",
                arrayOf("${cv.get(APPL_API_ID)}")
            )
            closeDB()
        } catch (e: Exception) {
            e.printStackTrace()
            // Closes the database when the update fails, because closeDB was skipped.
            DB!!.close()
        }
        Debug.trace("$updateId device id Updated ")
        return updateId
    }

    /**
     * Sets the three on/off columns to 0 on every appliance row, since both the where-clause and
     * its arguments are null, and returns the number of rows changed.
     */
    fun updateAllApplianceStatus(): Int {
        var updateId = 0
        try {
            val cv = ContentValues()
            cv.put(APPL_ON_OR_OFF, 0)
            cv.put(APPL_ALL_ON_OFF, 0)
            cv.put(APPL_GROUP_ON_OFF, 0)

            DB = DB_HELPER!!.writableDatabase
            updateId = DB!!.update(APPLIANCE_TABLE, cv, null,  null)
            closeDB()
        } catch (e: Exception) {
            e.printStackTrace()
            DB!!.close()
        }
        Debug.trace("$updateId device id Updated ")
        return updateId
    }

    /**
     * Works like updateAppliance for any table: the value stored under keyId in cv chooses the
     * rows and is also written back.
     */
    fun update(tableName: String, keyId:String, cv: ContentValues): Int {
        var updateId = 0
        try {

            DB = DB_HELPER!!.writableDatabase
            updateId = DB!!.update(tableName, cv, "$keyId=?", arrayOf("${cv.get(keyId)}"))
            closeDB()
        } catch (e: Exception) {
            e.printStackTrace()
            DB!!.close()
        }
        // The logged and returned count is the number of rows the update changed, 0 when none
        // matched or the update failed.
        Debug.trace("$updateId device id Updated ")
        return updateId
    }

    /**
     * Table and column names are plain strings put into SQL text, so renaming one changes every
     * query built from it.
     */
    companion object {
        const val ROOM_TABLE = "room_table"
        const val ROOM_ID = "room_id"
        const val ROOM_API_ID = "room_api_id"
        const val ROOM_NAME = "room_name"
        const val ROOM_IMAGE = "room_image"
        const val CATEGORY_IMAGE = "category_image"

        const val APPLIANCE_TABLE = "appliance_table"
        const val APPL_ID = "appl_id"
        const val APPL_API_ID = "appl_api_id"

        const val DEVICE_ID = "device_id"
        const val DEVICE_API_ID = "device_api_id"
        const val APPL_INDEX = "applianceIndex"
        const val APPL_NAME = "name"
        const val APPL_MAIN_NAME = "main_name"

        const val APPL_IMAGE = "applianceImage"
        const val APPL_POSITION = "position"

        const val APPL_ON_OR_OFF = "status_on_off"
        const val APPL_GROUP_ON_OFF = "groupOnOff"
        const val APPL_ALL_ON_OFF = "allOnOff"

        const val APPL_IS_DIMMABLE = "is_dimmable"
        const val APPL_DIMMER = "dimmer"
        const val APPL_CHILD_LOCK = "childLock"
        const val APPL_IS_HIDDEN = "isHidden"

        const val APPL_IS_REPEAT = "isRepeat"
        const val APPL_IS_REPEAT_T2 = "isRepeatT2"
        const val APPL_IS_REPEAT_T3 = "isRepeatT3"
        const val APPL_IS_REPEAT_T4 = "isRepeatT4"
        const val APPL_IS_REPEAT_T5 = "isRepeatT5"

        const val APPL_TIMER_START_1 = "timerStart1"
        const val APPL_TIMER_START_2 = "timerStart2"
        const val APPL_TIMER_START_3 = "timerStart3"
        const val APPL_TIMER_START_4 = "timerStart4"
        const val APPL_TIMER_START_5 = "timerStart5"
        const val APPL_TIMER_END_1 = "timerEnd1"
        const val APPL_TIMER_END_2 = "timerEnd2"
        const val APPL_TIMER_END_3 = "timerEnd3"
        const val APPL_TIMER_END_4 = "timerEnd4"
        const val APPL_TIMER_END_5 = "timerEnd5"

        const val IS_ENABLE_TIMER_1 = "isEnableT1"
        const val IS_ENABLE_TIMER_2 = "isEnableT2"
        const val IS_ENABLE_TIMER_3 = "isEnableT3"
        const val IS_ENABLE_TIMER_4 = "isEnableT4"
        const val IS_ENABLE_TIMER_5 = "isEnableT5"

        const val APPL_WEEK_DAY_T1 = "weekDays"
        const val APPL_WEEK_DAY_T2 = "weekDaysT2"
        const val APPL_WEEK_DAY_T3 = "weekDaysT3"
        const val APPL_WEEK_DAY_T4 = "weekDaysT4"
        const val APPL_WEEK_DAY_T5 = "weekDaysT5"

        const val DEVICE_TABLE = "device_table"
        const val USER_ID = "user_id"
        const val SECURITY_CODE = "security_code"
        const val MQTT_URL = "mqtt_url"
        const val MQTT_CLIENT_ID = "mqtt_client_id"
        const val MQTT_USERNAME = "mqtt_username"
        const val MQTT_PASSWORD = "mqtt_password"
        const val MQTT_PORT = "mqtt_port"

        const val HAS_TV = "has_tv"
        const val HAS_AC = "has_ac"
        const val HAS_PROJECTOR = "has_projector"
        const val HAS_ROPE_LIGHT = "has_rope_light"
        const val HAS_MUSIC_SYSTEM = "has_music_system"

        const val CREATED_BY = "created_by"
        const val CREATED_ON = "created_on"

        const val CHAT_TABLE = "chatTable"
        const val CHAT_TYPE = "chatType"
        const val CHAT_COMMENT = "chatComment"
        const val CHAT_ID = "chatId"
        const val TIME_STAMP = "time_stamp"
        const val REPLY_FROM = "reply_from"

        const val GROUP_TABLE = "groupTable"
        const val GRP_API_ID = "id"
        const val GRP_NAME = "Name"
        const val GRP_NUMBER = "group_number"
        const val GRP_ON_OFF_STATUS = "Status"
        const val GRP_APPLIANCE_IDS = "ApplianceIds"

        const val TV_TABLE = "TVTable"
        const val TV_API_ID = "tv_id"
        const val TV_NAME = "tv_name"
        const val TV_STATUS = "tv_status"

        const val CH_TATASKY = "ch_tatasky"
        const val CH_AIRTEL = "ch_airtel"
        const val CH_DISHTV = "ch_dishtv"
        const val CH_GTPL = "ch_gtpl"
        const val CH_JIO = "ch_jio"
        const val CH_RELIANCE = "ch_reliance"
        const val CH_VIDEOCON = "ch_videocon"

        const val CHANNEL_TABLE = "ChannelTable"
        const val CH_API_ID = "ch_id"
        const val CH_NAME = "ChannelName"
        const val CH_NUMBER = "ChannelNumber"
        const val CH_IMAGE = "ChannelImage"
        const val CH_GROUP = "ChannelGroup"
        const val CH_CATGORY_ID = "ChannelCategoryId"


        const val CHANNEL_ALL_TABLE = "ChannelAllTable"
        const val CH_ALL_API_ID = "ch_all_id"

        const val AC_TABLE = "ac_table"
        const val AC_API_ID = "acId"
        const val AC_NAME = "acName"
        const val AC_TYPE = "acType"
        const val AC_MODE = "acMode"
        const val AC_ON_OFF_STATUS = "on_off_status"
        const val AC_TEMP = "acTemp"
        const val AC_WIND = "acWind"

        const val ACB_TABLE = "ACBTable"
        const val ACB_API_ID = "acBId"
        const val ACB_BUTTON_NUMBER = "buttonNumber"
        const val ACB_MODE_NAME = "modeName"
        const val ACB_MODE_IMAGE = "modeImage"
        const val ACB_TEMP = "tempAc"
        const val ACB_WIND_NAME = "windName"
        /**
         * This column name differs from IS_DELETED, which is the column used by the soft-delete
         * filters in getRecordByOrder, getRecordByKey and getDeviceData.
         */
        const val ACB_IS_DELETED = "isDeleted"

        const val PROJECTOR_TABLE = "projectorTable"
        const val PROJ_API_ID = "projApiId"
        const val PROJ_NAME = "projName"

        const val MUSIC_SYS_TABLE = "musicSysTable"
        const val MUSIC_API_ID = "musicApiId"
        const val MUSIC_SYS_NAME = "musicSysName"
        const val ROPE_LIGHT_TABLE = "ropeLightTable"
        const val ROPE_LIGHT_NAME = "ropeLightName"
        const val ROPE_LIGHT_API_ID = "ropeLightApiId"


        const val POINTS_TABLE = "points_table"
        const val POINTS_ID = "points_id"
        const val POINTS_NAME = "points_name"
        const val POINTS_IMAGE = "points_image"
        const val IS_ACTIVE = "is_active"
        const val ACTIVATED_ON = "activated_on"
        const val EXPIRED_ON = "expired_on"


        const val APPL_ONOFF_TABLE = "appl_onoff_table"
        const val ONOFF_STATUS = "onoff_status"
        const val IS_SYNC = "is_sync"
        /**
         * Rows are soft-deleted by this column: the filters above keep only rows where it equals
         * 0.
         */
        const val IS_DELETED = "is_deleted"

        const val HUB_DEVICES_TABLE = "hub_devices_table"
        const val HUB_API_ID = "hubId"

        const val PRODUCT_ID = "product_id"
        const val PRODUCT_NAME = "product_name"
        const val PRODUCT_CODE = "product_code"
        const val PRODUCT_MAIN_NAME = "product_main_name"
        const val PRODUCT_CATEGORY = "product_category"
        const val IS_CONFIG = "is_config"
        const val IMAGE_ID = "image_id"
        const val BARCODE = "barcode"
        const val IS_CHILD_LOCK = "is_child_lock"
        const val TIMER_ON = "timer_on"
        const val TIMER_OFF = "timer_off"
        const val IS_EXPAND = "is_expand"

    }
}
