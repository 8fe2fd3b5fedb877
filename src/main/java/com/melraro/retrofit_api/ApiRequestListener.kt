package com.melraro.retrofit_api

import org.json.JSONObject

/**
 * Receives the outcome of a RestClient call. endpoint is the path relative to the base URL, e.g.
 * "global_users/login", so one listener can tell its calls apart.
 */
interface ApiRequestListener {
    fun onCompleteResponse(endpoint: String, response: JSONObject)

    fun onFailureResponse(endpoint: String, error: String)
}
