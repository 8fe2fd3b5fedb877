/*
 * Lets the user set one AC button's mode, wind level and temperature, then stores the button in
 * ACBTable and hands it back to the caller. onCreate either loads an AcButtonModel passed in the
 * intent and highlights its choices, or reads the AC id and button number for a new button. Taps
 * on the mode image views and the wind text views go through singleSelected. It tints the chosen
 * view, clears the rest of its group, and records the chosen names and the flags that saving
 * checks. Save runs isValidate, which fills the model, inserts its content values and finishes
 * with RESULT_OK and the model as the result.
 */
package com.melraro.activity

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.melraro.R
import com.melraro.database.DbOperation
import com.melraro.model.AcButtonModel
import com.melraro.tools.ToastHelper

class AcBSetupActivity : BaseActivity() {
    /**
     * Degree sign plus C. It is appended to the seek bar value for display and stripped again
     * before the text is parsed back to a number.
     */
    private val celsius = "\u00B0C"
    /**
     * acId and buttonNumber are read from the intent only when no existing button is passed. When
     * editing they stay at these defaults, and the model keeps its own values.
     */
    private var acId = 0
    private var buttonNumber = ""

    private var db: DbOperation? = null
    /**
     * Non-null means editing, so isValidate updates this instance instead of creating a new model.
     */
    private var acBSetting: AcButtonModel? = null
    /**
     * Save is refused until both flags are true. They are set by singleSelected or, for an
     * existing button, by setSelectedState.
     */
    private var isModeSelect = false
    private var isWindSelect = false

    /**
     * Current selection, filled by singleSelected or copied from acBSetting, and written into the
     * model on save.
     */
    private var modeName = ""
    private var modeImage = ""
    private var windName = ""
    /**
     * Mode views (eight, swings included) and wind views (four). setSelectedState searches these
     * arrays, so they must be assigned before it runs.
     */
    private var imageViews : Array<ImageView>?= null
    private var textViews : Array<TextView>?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ac_b_setup)

        findViewById<TextView>(R.id.tvTitle).text = "AC Setup"
        db = DbOperation(this)
        // Registers the listener before any progress is set, so the later programmatic change in
        // setSelectedState reaches it, but with fromUser false.
        setSeekBar()
        imageViews = arrayOf(
            findViewById(R.id.ivAuto),
            findViewById(R.id.ivCool),
            findViewById(R.id.ivDry),
            findViewById(R.id.ivFan),
            findViewById(R.id.ivHot),
            findViewById(R.id.ivTurbo),
            findViewById(R.id.ivSwingH),
            findViewById(R.id.ivSwingV)
        )

        textViews = arrayOf(
            findViewById(R.id.tvAuto),
            findViewById(R.id.tvLow),
            findViewById(R.id.tvMedium),
            findViewById(R.id.tvHigh)
        )

        // An extra_ac_button extra selects edit mode. Otherwise both extra_ac_id and
        // extra_button_number must be present, because the !! calls throw when the extras or the
        // number are missing.
        if (intent.hasExtra("extra_ac_button")) {
            acBSetting = intent.getSerializableExtra("extra_ac_button") as AcButtonModel
            setSelectedState()
        } else {
            acId = intent.extras!!.getInt("extra_ac_id")
            buttonNumber = intent.extras!!.getString("extra_button_number")!!
        }

        (findViewById<ImageView>(R.id.ivSwingH).drawable as AnimationDrawable).start()
        (findViewById<ImageView>(R.id.ivSwingV).drawable as AnimationDrawable).start()
    }

    /**
     * Restores a saved button into the UI. It copies the button's names, marks both groups as
     * chosen, and tints the first mode view whose content description contains modeName and the
     * first wind view whose text contains windName.
     */
    private fun setSelectedState() {
        modeName =acBSetting!!.modeName
        modeImage = acBSetting!!.modeImage
        windName=acBSetting!!.windName
        isModeSelect=true
        isWindSelect=true

        for (imageView in imageViews!!) {
            // This is a substring match, so the first view in array order whose description
            // contains the name wins, and break stops after one tint.
            if (imageView.contentDescription.toString().contains(modeName)){
                imageView.backgroundTintList= ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorPrimary))
                break
            }
        }

        for (textView in textViews!!) {
            if (textView.text.toString().contains(windName)){
                textView.backgroundTintList= ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorPrimary))
                break
            }
        }
        // Reverses the seek bar mapping: for "24°C" the text becomes 24 and the progress 24 - 16 =
        // 8. A value that is not an integer after the sign is stripped makes toInt throw.
        val temperature= acBSetting!!.tempAc.replace(celsius,"")
        findViewById<SeekBar>(R.id.skSetTemp).progress = temperature.toInt() - 16
        val tvSetTemperature = findViewById<TextView>(R.id.tvSetTemp)
        // Set explicitly because the listener ignores changes where fromUser is false, so setting
        // the progress above does not update this text.
        tvSetTemperature.text = acBSetting!!.tempAc
    }
    override fun onClick(v: View?) {
        super.onClick(v)
        // Each mode view is passed with the other seven, swings included, so all eight act as one
        // group where one choice clears the rest. Each wind view is passed with the other three.
        when (v?.id) {
            R.id.ivAuto -> singleSelected(
                findViewById<ImageView>(R.id.ivAuto),
                arrayOf(
                    findViewById<ImageView>(R.id.ivCool),
                    findViewById(R.id.ivDry),
                    findViewById(R.id.ivFan),
                    findViewById(R.id.ivHot),
                    findViewById(R.id.ivTurbo),
                    findViewById(R.id.ivSwingH),
                    findViewById(R.id.ivSwingV)
                )
            )
            R.id.ivCool -> singleSelected(
                findViewById<ImageView>(R.id.ivCool),
                arrayOf(
                    findViewById<ImageView>(R.id.ivAuto),
                    findViewById(R.id.ivDry),
                    findViewById(R.id.ivFan),
                    findViewById(R.id.ivHot),
                    findViewById(R.id.ivTurbo),
                    findViewById(R.id.ivSwingH),
                    findViewById(R.id.ivSwingV)
                )
            )
            R.id.ivDry -> singleSelected(
                findViewById<ImageView>(R.id.ivDry),
                arrayOf(
                    findViewById<ImageView>(R.id.ivAuto),
                    findViewById(R.id.ivCool),
                    findViewById(R.id.ivFan),
                    findViewById(R.id.ivHot),
                    findViewById(R.id.ivTurbo),
                    findViewById(R.id.ivSwingH),
                    findViewById(R.id.ivSwingV)
                )
            )
            R.id.ivFan -> singleSelected(
                findViewById<ImageView>(R.id.ivFan),
                arrayOf(
                    findViewById<ImageView>(R.id.ivAuto),
                    findViewById(R.id.ivCool),
                    findViewById(R.id.ivDry),
                    findViewById(R.id.ivHot),
                    findViewById(R.id.ivTurbo),
                    findViewById(R.id.ivSwingH),
                    findViewById(R.id.ivSwingV)
                )
            )
            R.id.ivHot -> singleSelected(
                findViewById<ImageView>(R.id.ivHot),
                arrayOf(
                    findViewById<ImageView>(R.id.ivAuto),
                    findViewById(R.id.ivCool),
                    findViewById(R.id.ivDry),
                    findViewById(R.id.ivFan),
                    findViewById(R.id.ivTurbo),
                    findViewById(R.id.ivSwingH),
                    findViewById(R.id.ivSwingV)
                )
            )
            R.id.ivTurbo -> singleSelected(
                findViewById<ImageView>(R.id.ivTurbo),
                arrayOf(
                    findViewById<ImageView>(R.id.ivAuto),
                    findViewById(R.id.ivCool),
                    findViewById(R.id.ivDry),
                    findViewById(R.id.ivFan),
                    findViewById(R.id.ivHot),
                    findViewById(R.id.ivSwingH),
                    findViewById(R.id.ivSwingV)
                )
            )
            R.id.ivSwingH -> singleSelected(
                findViewById<ImageView>(R.id.ivSwingH),
                arrayOf(
                    findViewById<ImageView>(R.id.ivAuto),
                    findViewById(R.id.ivCool),
                    findViewById(R.id.ivDry),
                    findViewById(R.id.ivFan),
                    findViewById(R.id.ivHot),
                    findViewById(R.id.ivTurbo),
                    findViewById(R.id.ivSwingV)
                )
            )
            R.id.ivSwingV -> singleSelected(
                findViewById<ImageView>(R.id.ivSwingV),
                arrayOf(
                    findViewById<ImageView>(R.id.ivAuto),
                    findViewById(R.id.ivCool),
                    findViewById(R.id.ivDry),
                    findViewById(R.id.ivFan),
                    findViewById(R.id.ivHot),
                    findViewById(R.id.ivTurbo),
                    findViewById(R.id.ivSwingH)
                )
            )
            R.id.tvAuto -> singleSelected(
                findViewById<TextView>(R.id.tvAuto),
                arrayOf(
                    findViewById<TextView>(R.id.tvLow),
                    findViewById(R.id.tvMedium),
                    findViewById(R.id.tvHigh)
                )
            )
            R.id.tvLow -> singleSelected(
                findViewById<TextView>(R.id.tvLow),
                arrayOf(
                    findViewById<TextView>(R.id.tvAuto),
                    findViewById(R.id.tvMedium),
                    findViewById(R.id.tvHigh)
                )
            )
            R.id.tvMedium -> singleSelected(
                findViewById<TextView>(R.id.tvMedium),
                arrayOf(
                    findViewById<TextView>(R.id.tvAuto),
                    findViewById(R.id.tvLow),
                    findViewById(R.id.tvHigh)
                )
            )
            R.id.tvHigh -> singleSelected(
                findViewById<TextView>(R.id.tvHigh),
                arrayOf(
                    findViewById<TextView>(R.id.tvAuto),
                    findViewById(R.id.tvLow),
                    findViewById(R.id.tvMedium)
                )
            )
            // Passes the current flags; isValidate's parameters shadow the fields of the same
            // name.
            R.id.btnSave -> isValidate(isModeSelect, isWindSelect)
            R.id.iv_Back -> onBackPressed()
        }
    }

    private fun isValidate(isModeSelect: Boolean, isWindSelect: Boolean) {
        when {
            // Mode is checked first, so with neither chosen only the mode message shows and
            // nothing is saved.
            !isModeSelect -> ToastHelper.displayInfo("Please Select Mode !")
            !isWindSelect -> ToastHelper.displayInfo("Please Select Wind(Air)")
            else -> {
                // New button: every field comes from the screen or from the intent values acId and
                // buttonNumber.
                if (acBSetting == null){
                    acBSetting= AcButtonModel()
                    acBSetting!!.modeImage=modeImage
                    acBSetting!!.modeName=modeName
                    acBSetting!!.windName=windName
                    acBSetting!!.tempAc = findViewById<TextView>(R.id.tvSetTemp).text.toString()
                    acBSetting!!.acId=acId
                    // A new button gets a local id below every stored one (the backend's are
                    // positive) until the download brings the backend's. The edit branch keeps
                    // the value the model already had.
                    acBSetting!!.acBApiId = db!!.getRecordByQuery("SELECT MIN(acBId) FROM ACBTable")!!
                        .run { moveToFirst(); minOf(0, getInt(0)) - 1 }
                    acBSetting!!.buttonNumber=buttonNumber
                    db?.insert("ACBTable",acBSetting!!.getContentValuesUpdate())

                }else{
                    // Edit: only the mode, wind and temperature are replaced. acId, buttonNumber
                    // and acBApiId keep the values the passed model carried, and the same insert
                    // call writes the model.
                    acBSetting!!.modeImage=modeImage
                    acBSetting!!.modeName=modeName
                    acBSetting!!.windName=windName
                    acBSetting!!.tempAc = findViewById<TextView>(R.id.tvSetTemp).text.toString()
                    db?.insert("ACBTable",acBSetting!!.getContentValuesUpdate())
                }

                val intent = Intent()
                // The caller reads the result under extra_ac_button_data.
                intent.putExtra("extra_ac_button_data", acBSetting)
                // The result must be set before finish so that it is delivered to the activity
                // that started this one.
                setResult(RESULT_OK, intent)
                finish()

            }
        }
    }

    /**
     * Maps seek bar progress to degrees with an offset of 16: progress 0 shows 16°C and progress 8
     * shows 24°C. Only user drags update the label, which isValidate later reads as the
     * temperature.
     */
    private fun setSeekBar() {
        findViewById<SeekBar>(R.id.skSetTemp).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    findViewById<TextView>(R.id.tvSetTemp).text = (progress + 16).toString() + celsius
                }
            }
        })
    }

    /*=====================Method To Select Single Mode And Air Mode From a Set===================*/
    private fun singleSelected(selected: View, disSelect: Array<View>) {
        // Tints the chosen view with colorPrimary and removes the tint from the others, so the
        // tint is the only visible mark of the selection.
        selected.backgroundTintList =
            ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorPrimary))
        disSelect.forEach { disSelectedView ->
            disSelectedView.backgroundTintList = null
        }

        // ImageViews belong to the mode group and TextViews to the wind group, so the type of the
        // chosen view decides which flag and names change.
        if (selected is ImageView) {
            isModeSelect = true
            // The content description is cast to String and split at its first space: a
            // description like "ic_cool Cool" gives modeImage "ic_cool" and modeName "Cool".
            // Without a space, indexOf returns -1 and substring(0, -1) throws.
            val fullDescription=selected.contentDescription as String
            val spaceIndex=fullDescription.indexOf(" ")

            modeName=fullDescription.substring(spaceIndex+1)
            modeImage=fullDescription.substring(0,spaceIndex)
        } else {
            isWindSelect = true
            // The wind name is the visible label itself, which setSelectedState later matches with
            // contains.
            windName=(selected as TextView).text.toString()
        }
    }

}
