/*
 * Builds the function labels for TV, music and projector controls from string resources, wrapping
 * each label in a FunctionModel. All three getters append to the same instance list, created on
 * first use, and return that list. Calling two getters on one instance gives one list holding both
 * sets, and calling a getter again adds its labels again.
 */
package com.melraro.model

import android.content.Context
import com.melraro.R

data class FunctionModel(var name: String = "") {
    lateinit var arrayList: ArrayList<FunctionModel>

    fun getTvFunList(context: Context): ArrayList<FunctionModel> {
        if (!::arrayList.isInitialized) {
            arrayList = ArrayList<FunctionModel>()
        }
        // Order here is the display order: exit, rec, av, then the ten channel groups.
        arrayList.add(FunctionModel(context.getString(R.string.str_exit)))
        arrayList.add(FunctionModel(context.getString(R.string.rec)))
        arrayList.add(FunctionModel(context.getString(R.string.av)))
        // Channel group labels keep the order they have in the resource array.
        for (str in context.resources.getStringArray(R.array.channel_groups)) arrayList.add(FunctionModel(str))
        return arrayList
    }

    fun getMusicFunList(context: Context): ArrayList<FunctionModel> {
        if (!::arrayList.isInitialized) {
            arrayList = ArrayList<FunctionModel>()
        }
        val musicFunList = context.resources.getStringArray(R.array.music_fun_list)
        for (str in musicFunList) arrayList.add(FunctionModel(str))
        return arrayList
    }

    fun getProjectorFunList(context: Context): ArrayList<FunctionModel> {
        if (!::arrayList.isInitialized) {
            arrayList = ArrayList<FunctionModel>()
        }
        val projFunList = context.resources.getStringArray(R.array.proj_fun_list)
        for (str in projFunList) arrayList.add(FunctionModel(str))
        return arrayList
    }

}
