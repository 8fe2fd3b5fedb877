/*
 * Holds one hub record read from server JSON, with each appliance flag and the deleted flag kept
 * as an Int.
 */
package com.melraro.model

import org.json.JSONObject

data class HubModel(
    var id: Int = 0,
    var device_id: Int = 0,
    var device_name: String = "",
    var has_ac: Int = 0,
    var has_tv: Int = 0,
    var has_music_system: Int = 0,
    var has_projector: Int = 0,
    var has_rope_light: Int = 0,
    var is_deleted: Int = 0
) {
    /**
     * Missing keys fall back to optInt's 0, so an absent flag reads as 0.
     */
    constructor(jsonObject: JSONObject) : this() {
        this.id = jsonObject.optInt("id")
        this.device_id = jsonObject.optInt("device_id")
        // The name is built from room_name: "Hall" gives "Hub(Hall)", and a missing key gives
        // "Hub()".
        this.device_name = "Hub(" + jsonObject.optString("room_name") + ")"
        this.has_ac = jsonObject.optInt("has_ac")
        this.has_tv = jsonObject.optInt("has_tv")
        this.has_music_system = jsonObject.optInt("has_music_system")
        this.has_projector = jsonObject.optInt("has_projector")
        this.has_rope_light = jsonObject.optInt("has_rope_light")
        this.is_deleted = jsonObject.optInt("is_deleted")
    }
}
