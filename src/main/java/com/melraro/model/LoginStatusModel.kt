/*
 * Holds one login session from JSON: device name, secure_token and created_on time; missing keys
 * give empty strings or 0.
 */
package com.melraro.model

import org.json.JSONObject

data class LoginStatusModel(
    var deviceName: String = "",
    var token : String = "",
    var logged_in_time : Long = 0
) {
    constructor(jsonObject: JSONObject) : this() {
        this.deviceName = jsonObject.optString("device_name")
        this.token = jsonObject.optString("secure_token")
        this.logged_in_time = jsonObject.optLong("created_on")
    }
}
