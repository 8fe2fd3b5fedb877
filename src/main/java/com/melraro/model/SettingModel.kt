/*
 * Holds a setting's name and image as two strings.
 */
package com.melraro.model

data class SettingModel(
        var name: String,
        var image: String
)
