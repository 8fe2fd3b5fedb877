/*
 * Holds one fixed text in LiveData; outside code sees it only through the read-only text property.
 */
package com.melraro.activity.appliancefun.dimmer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class DimmerViewModel : ViewModel() {

    private val _text = MutableLiveData<String>().apply {
        value = "This is dashboard Fragment"
    }
    val text: LiveData<String> = _text
}
