/*
 * Holds one ApplianceModel in LiveData, seeded with the constructor argument, and exposes it only
 * as read-only LiveData to observers.
 */
package com.melraro.activity.appliancefun.timer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melraro.model.ApplianceModel

class TimerViewModel(applianceModel: ApplianceModel) : ViewModel() {

    private val _text = MutableLiveData<ApplianceModel>().apply {
        value = applianceModel
    }
    val applianceModel: LiveData<ApplianceModel> = _text
}
