/*
 * Shows the settings list and routes taps either to a theme dialog or to other screens. Item
 * labels and icon names come from two string-array resources and are paired by index. Taps are
 * matched on the label text, so changing a label in the resources changes or breaks its route. The
 * theme dialog preselects the index stored under key_change_theme. Pressing OK applies the chosen
 * night mode and passes that index to ThemeUtils.
 */
package com.melraro.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView

import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.melraro.R
import com.melraro.adapter.SettingAdapter
import com.melraro.database.DbOperation
import com.melraro.model.SettingModel
import com.melraro.tools.Preferences
import com.melraro.tools.ThemeUtils
import com.melraro.tools.Utils

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_setting.*

class SettingActivity : BaseActivity() {
    private lateinit var db: DbOperation
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        (findViewById<TextView>(R.id.tvTitle)).setText("Setting")
        db = DbOperation(this)

        // Labels and icons are paired by index, so the icon array needs at least as many entries
        // as the label array, or the loop below throws.
        val settingItemName = resources.getStringArray(R.array.setting_item)
        val settingItemIcon = resources.getStringArray(R.array.setting_item_image)

        val settingModels: ArrayList<SettingModel> = ArrayList()
        // Goes over every label; an empty array gives an empty list.
        for (i in 0..settingItemName.size - 1) {
            settingModels.add(SettingModel(settingItemName[i], settingItemIcon[i]))
        }

        val adapter = SettingAdapter(this, settingModels)
        rvSetting.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvSetting.adapter = adapter

        // Handles clicks on child views of each row through the quick-adapter listener.
        rvSetting.addOnItemTouchListener(object : OnItemChildClickListener() {
            override fun SimpleOnItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Labels not listed here fall through and do nothing.
                when (settingModels[position].name) {
                    "Change Theme" -> {
                        showChangeThemeDialog()
                    }

                    "Timer" -> {
                        // For a child account (Utils.isChild() is true), tapping Timer or Move
                        // Device does nothing.
                        if (!Utils.isChild()) {
                            intent = Intent(this@SettingActivity, TimerActivity::class.java)
                            startActivity(intent)
                        }
                    }

                    "Device Report" -> {
                        intent = Intent(this@SettingActivity, DeviceStatusActivity::class.java)
                        startActivity(intent)
                    }

                    "Move Device" -> {
                        if (!Utils.isChild()) {
                            intent = Intent(this@SettingActivity, MoveDeviceActivity::class.java)
                            startActivity(intent)
                        }
                    }

                    "Profile" -> {
                        intent = Intent(this@SettingActivity, UserProfileActivity::class.java)
                        startActivity(intent)
                    }


                }
            }
        })
    }

    // Shows the two themes as single-choice items; the choice takes effect only when OK is
    // pressed, and Cancel leaves everything unchanged.
    fun showChangeThemeDialog() {
        val builder = AlertDialog.Builder(this, R.style.AlertDialogStyles)
        val alertDialog: AlertDialog = builder.create()

        val window: Window? = alertDialog.window
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.White)
        }

        builder.setCancelable(true)
        val items: Array<CharSequence> = arrayOf("Light (Default)", "Dark")
        // One-element holder for the current choice: item clicks write it and OK reads it. It
        // starts at the stored index, or 0 when nothing is stored.
        val pos = intArrayOf(Preferences.getInt("key_change_theme", 0))


        builder.setTitle("Choose theme")
            .setSingleChoiceItems(items, pos[0],
                DialogInterface.OnClickListener { dialog, which -> pos[0] = which })

            .setPositiveButton("OK") { dialog, which ->
                println(" pos " + pos[0])
                // Index 0 maps to MODE_NIGHT_NO and 1 to MODE_NIGHT_YES; in both cases the same
                // index then goes to ThemeUtils.changeToTheme.
                when (pos[0]) {
                    0 -> {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                        ThemeUtils.changeToTheme(this, pos[0])
                    }
                    1 -> {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                        ThemeUtils.changeToTheme(this, pos[0])
                    }
                }
            }
            .setNegativeButton(getString(R.string.cancel)) { dialog, which ->
                dialog.dismiss()
            }

        // A new dialog is created from the fully configured builder and shown.
        builder.create().show()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
    }

}
