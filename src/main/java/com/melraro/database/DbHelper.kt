/*
 * Sets up and maintains the app's local SQLite database. A SQLiteOpenHelper creates fifteen tables
 * on a fresh install and fills the channel catalogue from a string-array resource. It then brings
 * the schema to the current version through the same migration steps an older install takes.
 * Android calls onCreate when the database file does not exist and onUpgrade when the stored
 * version is below DB_VERSION. Because onCreate ends by calling onUpgrade from version 1, both
 * paths end with the same columns and the group table. The companion object holds each CREATE
 * statement as a string constant used by onCreate.
 */
package com.melraro.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.melraro.R
import com.melraro.model.AllChannelModel
import com.melraro.tools.Debug

/**
 * Keeps the Context so onCreate can read the channel names from resources. The name and version
 * passed to the base class decide which file is opened and whether onCreate or onUpgrade runs.
 */
class DbHelper(private val context: Context) :
        SQLiteOpenHelper(
                context,
                DB_NAME,
                null,
                DB_VERSION
        ) {


    companion object {
        /**
         * Raising this makes Android call onUpgrade on existing installs, with the stored version
         * as oldVersion. Each new number needs a matching step there, and onCreate's call to
         * onUpgrade passes it too.
         */
        val DB_VERSION = 3
        const val DB_NAME = "oob_global.db"

        /**
         * Most tables here follow this pattern: the API id is the primary key, and ON CONFLICT
         * REPLACE means inserting a row whose id already exists deletes the old row and writes the
         * new one. Columns missing from the new insert end up NULL rather than keeping their old
         * values.
         */
        const val CREATE_ROOM_TABLE = "CREATE TABLE IF NOT EXISTS " + "room_table" + " (" +
                "room_api_id" + " INTEGER PRIMARY KEY NOT NULL" + "," +
                "room_name" + " text" + "," +
                "is_deleted" + " integer" +
                ",UNIQUE(" + "room_api_id" + ") ON CONFLICT REPLACE)"

        const val CREATE_ALL_POINT_TABLE = "CREATE TABLE IF NOT EXISTS " + "points_table" + " (" +
                "points_id" + " INTEGER PRIMARY KEY NOT NULL" + "," +
                "points_name" + " text" + "," +
                "points_image" + " text" + "," +
                "is_deleted" + " integer" +
                ",UNIQUE(" + "points_id" + ") ON CONFLICT REPLACE)"

        /**
         * device_table gains is_child_lock, barcode, activated_on and expired_on only through the
         * version 1 step of onUpgrade. Code reading those columns relies on that step having run.
         */
        const val CREATE_DEVICE_TABLE = "CREATE TABLE IF NOT EXISTS " + "device_table" + " (" +
                "device_api_id" + " INTEGER PRIMARY KEY NOT NULL" + "," +
                "product_code" + " text" + "," +
                "security_code" + " text" + "," +
                "room_id" + " integer" + "," +
                "product_id" + " integer" + "," +
                "product_name" + " text" + "," +
                "product_main_name" + " text" + "," +
                "product_category" + " text" + "," +
                "category_image" + " text" + "," +
                "room_name" + " text" + "," +
                "room_image" + " text" + "," +
                "mqtt_url" + " text" + "," +
                "mqtt_port" + " text" + "," +
                "mqtt_client_id" + " text" + "," +
                "mqtt_username" + " text" + "," +
                "mqtt_password" + " text" + "," +
                "is_config" + " integer" + "," +
                "is_active" + " integer" + "," +
                "is_deleted" + " integer" +
                ",UNIQUE(" + "device_api_id" + ") ON CONFLICT REPLACE)"

        /**
         * Only timer slot 1 has an unsuffixed weekDays column here. The per-slot weekDaysT2..T5,
         * isEnableT1..T5 and isRepeatT2..T5 columns, and is_dimmable, come from onUpgrade.
         */
        const val CREATE_APPLIANCE_TABLE = "CREATE TABLE IF NOT EXISTS " + "appliance_table" + " (" +
                "appl_api_id" + " INTEGER PRIMARY KEY NOT NULL" + "," +
                "applianceIndex" + " text" + "," +
                "appl_id" + " integer" + "," +
                "user_id" + " integer" + "," +
                "device_id" + " integer" + "," +
                "image_id" + " integer" + "," +
                "status_on_off" + " integer" + "," +
                "dimmer" + " integer" + "," +
                "timerStart1" + " text" + "," +
                "timerEnd1" + " text" + "," +
                "timerStart2" + " text" + "," +
                "timerEnd2" + " text" + "," +
                "timerStart3" + " text" + "," +
                "timerEnd3" + " text" + "," +
                "timerStart4" + " text" + "," +
                "timerEnd4" + " text" + "," +
                "timerStart5" + " text" + "," +
                "timerEnd5" + " text" + "," +
                "childLock" + " integer" + "," +
                "weekDays" + " text" + "," +
                "allOnOff" + " integer" + "," +
                "groupOnOff" + " integer" + "," +
                "position" + " integer" + "," +
                "isRepeat" + " integer" + "," +
                "isHidden" + " integer" + "," +
                "name" + " text" + "," +
                "main_name" + " text" + "," +
                "applianceImage" + " text " + "," +
                "is_expand" + " integer " + "," +
                "is_sync" + " text " + "," +
                "is_deleted" + " integer" +
                ",UNIQUE(" + "appl_api_id" + ") ON CONFLICT REPLACE)"

        /**
         * Rows here get an AUTOINCREMENT id and have no REPLACE clause, so every insert adds a new
         * row and repeated entries for one appl_id accumulate.
         */
        const val CREATE_APPL_ON_OFF_TABLE = "CREATE TABLE IF NOT EXISTS " + "appl_onoff_table" + "(" +
                "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" + "," +
                "appl_id" + " INTEGER" + "," +
                "onoff_status" + " INTEGER" + "," +
                "time_stamp" + " INTEGER" + "," +
                "is_deleted" + " integer" + ") "

        /**
         * chatId is the key, so a message stored again with the same id replaces the earlier row.
         * created_on is text, so ordering by it sorts by characters, not by time value.
         */
        const val CREATE_CHAT_TABLE = "CREATE TABLE IF NOT EXISTS " + "chatTable" + " (" +
                "chatId" + " INTEGER PRIMARY KEY NOT NULL" + "," +
                "chatComment" + " text" + "," +
                "chatType" + " text" + "," +
                "created_by" + " text" + "," +
                "reply_from" + " text" + "," +
                "created_on" + " TEXT" + "," +
                "is_deleted" + " integer" +
                ",UNIQUE(" + "chatId" + ") ON CONFLICT REPLACE)"

        /**
         * Holds per-AC state together with device_api_id, room_id, mqtt_client_id and
         * security_code values. The schema declares no foreign keys, so these are not updated or
         * removed when the matching device_table row changes.
         */
        const val CREATE_AC_TABLE = "CREATE TABLE IF NOT EXISTS " + "ac_table" + " (" +
                "acId" + " INTEGER PRIMARY KEY NOT NULL" + "," +
                "acName" + " text" + "," +
                "acType" + " text" + "," +
                "on_off_status" + " integer" + "," +
                "timer_on" + " integer" + "," +
                "timer_off" + " integer" + "," +
                "acMode" + " text" + "," +
                "acWind" + " text" + "," +
                "acTemp" + " text" + "," +
                "device_api_id" + " integer" + "," +
                "room_id" + " integer" + "," +
                "mqtt_client_id" + " text" + "," +
                "security_code" + " text" + "," +
                "is_active" + " integer" + "," +
                "is_sync" + " integer" + "," +
                "is_deleted" + " integer" +
                ",UNIQUE(" + "acId" + ") ON CONFLICT REPLACE)"


        const val CREATE_ACB_TABLE = "CREATE TABLE IF NOT EXISTS " + "ACBTable" + " (" +
                "acBId" + " INTEGER PRIMARY KEY NOT NULL" + "," +
                "acId" + " integer" + "," +
                "modeName" + " text" + "," +
                "modeImage" + " text" + "," +
                "windName" + " text" + "," +
                "tempAc" + " text" + "," +
                "buttonNumber" + " text" + "," +
                "is_sync" + " text" + "," +
                "isDeleted" + " text" + "," +
                "is_deleted" + " integer" +
                ",UNIQUE(" + "acBId" + ") ON CONFLICT REPLACE)"

        /**
         * One row per hub, with one integer flag per kind of attached appliance. hubId, not
         * device_api_id, is the unique key, so two rows may carry the same device_api_id.
         */
        const val CREATE_HUB_DEVICES_TABLE = "CREATE TABLE IF NOT EXISTS " + "hub_devices_table" + " (" +
                "hubId" + " INTEGER PRIMARY KEY NOT NULL" + "," +
                "device_api_id" + " integer" + "," +
                "has_ac" + " integer" + "," +
                "has_tv" + " integer" + "," +
                "has_music_system" + " integer" + "," +
                "has_projector" + " integer" + "," +
                "has_rope_light" + " integer" + "," +
                "is_deleted" + " integer" +
                ",UNIQUE(" + "hubId" + ") ON CONFLICT REPLACE)"

        const val CREATE_TV_TABLE = "CREATE TABLE IF NOT EXISTS " + "TVTable" + " (" +
                "tv_id" + " INTEGER PRIMARY KEY NOT NULL" + "," +
                "tv_name" + " text" + "," +
                "tv_status" + " integer" + "," +
                "timer_on" + " integer" + "," +
                "timer_off" + " integer" + "," +
                "device_api_id" + " integer" + "," +
                "room_id" + " integer" + "," +
                "mqtt_client_id" + " integer" + "," +
                "security_code" + " text" + "," +
                "is_sync" + " integer" + "," +
                "is_active" + " integer" + "," +
                "is_deleted" + " integer" +
                ",UNIQUE(" + "tv_id" + ") ON CONFLICT REPLACE)"

        /**
         * Rows pair a tv_id with a catalogue entry through ch_all_id, and also store their own
         * name, image, number, group and category id for that channel.
         */
        const val CREATE_CHANNEL_TABLE = "CREATE TABLE IF NOT EXISTS " + "ChannelTable" + " (" +
                "ch_id" + " INTEGER PRIMARY KEY NOT NULL" + "," +
                "tv_id" + " integer" + "," +
                "ch_all_id" + " integer" + "," +
                "ChannelName" + " text" + "," +
                "ChannelImage" + " text" + "," +
                "ChannelNumber" + " integer" + "," +
                "ChannelGroup" + " text" + "," +
                "ChannelCategoryId" + " integer" + "," +
                "is_deleted" + " integer" +
                ",UNIQUE(" + "ch_id" + ") ON CONFLICT REPLACE)"

        /**
         * The key here is AUTOINCREMENT. When onCreate's inserts supply no ch_all_id, SQLite hands
         * out ids in insertion order, starting at 1 on the fresh table.
         */
        const val CREATE_CHANNEL_ALL_TABLE = "CREATE TABLE IF NOT EXISTS " + "ChannelAllTable" + " (" +
                "ch_all_id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" + "," +
                "ChannelName" + " text" + "," +
                "ChannelImage" + " text" + "," +
                "ch_gtpl" + " integer" + "," +
                "ch_airtel" + " integer" + "," +
                "ch_dishtv" + " integer" + "," +
                "ch_videocon" + " integer" + "," +
                "ch_tatasky" + " integer" + "," +
                "ch_reliance" + " integer" + "," +
                "ch_jio" + " integer" + "," +
                "is_deleted" + " integer" +
                ",UNIQUE(" + "ch_all_id" + ") ON CONFLICT REPLACE)"

        /**
         * The music system, projector and rope light tables share one layout: an id, a name, and
         * device_api_id, room_id, mqtt_client_id, security_code and is_active columns.
         */
        const val CREATE_MUSIC_SYS_TABLE = "CREATE TABLE IF NOT EXISTS " + "musicSysTable" + " (" +
                "musicApiId" + " INTEGER PRIMARY KEY NOT NULL" + "," +
                "musicSysName" + " text" + "," +
                "device_api_id" + " integer" + "," +
                "room_id" + " integer" + "," +
                "mqtt_client_id" + " integer" + "," +
                "security_code" + " text" + "," +
                "is_active" + " integer" + "," +
                "is_deleted" + " integer" +
                ",UNIQUE(" + "musicApiId" + ") ON CONFLICT REPLACE)"

        const val CREATE_PROJECTOR_TABLE = "CREATE TABLE IF NOT EXISTS " + "projectorTable" + " (" +
                "projApiId" + " INTEGER PRIMARY KEY NOT NULL" + "," +
                "projName" + " text" + "," +
                "device_api_id" + " integer" + "," +
                "room_id" + " integer" + "," +
                "mqtt_client_id" + " integer" + "," +
                "security_code" + " text" + "," +
                "is_active" + " integer" + "," +
                "is_deleted" + " integer" +
                ",UNIQUE(" + "projApiId" + ") ON CONFLICT REPLACE)"

        const val CREATE_ROPELIGHT_TABLE = "CREATE TABLE IF NOT EXISTS " + "ropeLightTable" + " (" +
                "ropeLightApiId" + " INTEGER PRIMARY KEY NOT NULL" + "," +
                "ropeLightName" + " text" + "," +
                "device_api_id" + " integer" + "," +
                "room_id" + " integer" + "," +
                "mqtt_client_id" + " integer" + "," +
                "security_code" + " text" + "," +
                "is_active" + " integer" + "," +
                "is_deleted" + " integer" +
                ",UNIQUE(" + "ropeLightApiId" + ") ON CONFLICT REPLACE)"


    }


    /**
     * db is nullable in this signature, so each step uses ?. and a null db makes the whole method
     * do nothing. Tables are created before the seed insert and before onUpgrade, because both
     * write to tables that must already exist.
     */
    override fun onCreate(db: SQLiteDatabase?) {
        db?.execSQL(CREATE_ROOM_TABLE)
        db?.execSQL(CREATE_ALL_POINT_TABLE)
        db?.execSQL(CREATE_DEVICE_TABLE)
        db?.execSQL(CREATE_APPLIANCE_TABLE)
        db?.execSQL(CREATE_APPL_ON_OFF_TABLE)
        db?.execSQL(CREATE_CHAT_TABLE)
        db?.execSQL(CREATE_AC_TABLE)
        db?.execSQL(CREATE_ACB_TABLE)
        db?.execSQL(CREATE_HUB_DEVICES_TABLE)
        db?.execSQL(CREATE_TV_TABLE)
        db?.execSQL(CREATE_CHANNEL_TABLE)
        db?.execSQL(CREATE_CHANNEL_ALL_TABLE)
        // The channel catalogue the app keeps; a channel's ch_all_id is its place in the list
        for (name in context.resources.getStringArray(R.array.all_channels))
            // Each row is built by AllChannelModel with the image name fixed to one value. insert
            // returns -1 instead of throwing when a row fails, so a bad entry is skipped without
            // notice.
            db?.insert("ChannelAllTable", null, AllChannelModel("ic_tv", name).getContentValues())
        db?.execSQL(CREATE_MUSIC_SYS_TABLE)
        db?.execSQL(CREATE_PROJECTOR_TABLE)
        db?.execSQL(CREATE_ROPELIGHT_TABLE)

        // Runs every migration step from version 1 on the tables just created, so a fresh install
        // also gets the added columns and groupTable. Example: with DB_VERSION 3, this applies the
        // version 1 block and then the version 2 block, leaving the same schema as an install
        // upgraded from 1 to 3.
        onUpgrade(db, 1, DB_VERSION)

    }

    /**
     * Steps are chained through nextVersion rather than newVersion, so newVersion is only logged.
     * Example: oldVersion 2 skips the first block and runs only the second, while oldVersion 3 or
     * higher runs neither. An ALTER that meets an existing column makes execSQL throw, so each
     * step must run only once per database.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        Debug.trace("Database version upgrade from $oldVersion to $newVersion")
        // Migrations run one after another, so an upgrade from version 1 also applies the version 2 step
        var nextVersion = oldVersion
        // Version 1 databases lack these device and appliance columns. The integer ones get
        // default 0, so existing rows read as 0 rather than NULL.
        if (nextVersion == 1) {
            // Add columns to appliance_table
            db?.execSQL("ALTER TABLE " + "appliance_table" + " ADD " + "is_dimmable" + " integer default 0 ")

            // Add columns to device_table
            db?.execSQL("ALTER TABLE " + "device_table" + " ADD " + "is_child_lock" + " integer default 0 ")
            // This column has no default, so rows that existed before this step hold a NULL
            // barcode.
            db?.execSQL("ALTER TABLE " + "device_table" + " ADD " + "barcode" + " text ")
            db?.execSQL("ALTER TABLE " + "device_table" + " ADD " + "activated_on" + " integer default 0 ")
            db?.execSQL("ALTER TABLE " + "device_table" + " ADD " + "expired_on" + " integer default 0 ")
            // Advances the chain so the version 2 block below runs in the same call.
            nextVersion += 1
        }
        // Reached either directly from oldVersion 2 or after the block above. nextVersion is not
        // advanced after this block, so any later block keyed on version 3 would not be reached
        // unless it is incremented here.
        if (nextVersion == 2) {
            // Add columns to appliance_table
            db?.execSQL("ALTER TABLE " + "appliance_table" + " ADD " + "weekDaysT2" + " text ")
            db?.execSQL("ALTER TABLE " + "appliance_table" + " ADD " + "weekDaysT3" + " text ")
            db?.execSQL("ALTER TABLE " + "appliance_table" + " ADD " + "weekDaysT4" + " text ")
            db?.execSQL("ALTER TABLE " + "appliance_table" + " ADD " + "weekDaysT5" + " text ")
            // Timer slot 1 gets an enable flag here, while its repeat flag is the original
            // isRepeat column. Repeat flags therefore exist as isRepeat plus isRepeatT2..T5.
            db?.execSQL("ALTER TABLE " + "appliance_table" + " ADD " + "isEnableT1" + " integer default 0 ")
            db?.execSQL("ALTER TABLE " + "appliance_table" + " ADD " + "isEnableT2" + " integer default 0 ")
            db?.execSQL("ALTER TABLE " + "appliance_table" + " ADD " + "isEnableT3" + " integer default 0 ")
            db?.execSQL("ALTER TABLE " + "appliance_table" + " ADD " + "isEnableT4" + " integer default 0 ")
            db?.execSQL("ALTER TABLE " + "appliance_table" + " ADD " + "isEnableT5" + " integer default 0 ")
            db?.execSQL("ALTER TABLE " + "appliance_table" + " ADD " + "isRepeatT2" + " integer default 0 ")
            db?.execSQL("ALTER TABLE " + "appliance_table" + " ADD " + "isRepeatT3" + " integer default 0 ")
            db?.execSQL("ALTER TABLE " + "appliance_table" + " ADD " + "isRepeatT4" + " integer default 0 ")
            db?.execSQL("ALTER TABLE " + "appliance_table" + " ADD " + "isRepeatT5" + " integer default 0 ")

            // groupTable exists only from this step, so both upgraded and fresh installs get it
            // through onUpgrade. Its is_deleted column defaults to 0, unlike the is_deleted
            // columns of the tables in the companion object.
            val CREATE_GROUP_TABLE = "CREATE TABLE IF NOT EXISTS " + "groupTable" + " (" +
                    "id" + " INTEGER PRIMARY KEY NOT NULL" + "," +
                    "Name" + " text" + "," +
                    "ApplianceIds" + " text" + "," +
                    "Status" + " integer" + "," +
                    "group_number" + " text" + "," +
                    "is_sync" + " integer" + "," +
                    "is_deleted" + " integer default 0" +
                    ",UNIQUE(" + "id" + ") ON CONFLICT REPLACE)"

            // IF NOT EXISTS keeps this statement from failing when groupTable is already present,
            // unlike the ALTER statements above.
            db?.execSQL(CREATE_GROUP_TABLE)

        }


    }


}
