/*
 * Holds one child member's identity and access lists and builds it from JSON through Gson, which
 * matches keys by the SerializedName annotations; Serializable lets the whole object be passed
 * between components.
 */
package com.melraro.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

import java.io.Serializable

import org.json.JSONObject

data class ChildMemberModel(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("first_name")
    var first_name: String = "",
    @SerializedName("email_id")
    var email_id: String = "",
    @SerializedName("phone_number")
    var phoneNumber: String = "",
    @SerializedName("room_ids")
    var room_ids: String = "",
    @SerializedName("device_ids")
    var device_ids: String = "",
    @SerializedName("points_ids")
    var appliance_ids: String = "",
    @SerializedName("is_full_access")
    var is_full_access: Int = 0) : Serializable{


    /**
     * Uses nothing from the receiver and returns a new instance; the JSON key points_ids fills
     * appliance_ids.
     */
    fun parseJson(jsonObject: JSONObject):ChildMemberModel{
        val gson = Gson()
        return gson.fromJson(jsonObject.toString(), ChildMemberModel::class.java)
    }
}
