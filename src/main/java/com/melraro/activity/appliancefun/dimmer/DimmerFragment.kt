/*
 * Shows a dimmer slider and a child-lock toggle for one appliance and pushes each change to the
 * device and the server. The appliance comes from the navigation argument "pos", and its device
 * row comes from the local database. For fans the slider sets how fast an icon spins; for other
 * appliances it sets how see-through a lamp icon is. A slider release or a lock tap sends a
 * message through the host activity's sendData and also calls the instant-update endpoint. A
 * successful reply writes applianceModel back to the local table. applianceModel is mutable state
 * shared by every handler, so onViewCreated must run before any of them.
 */
package com.melraro.activity.appliancefun.dimmer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import com.melraro.R
import com.melraro.activity.ApplianceFunctionActivity
import com.melraro.database.DbOperation
import com.melraro.databinding.FragDimmerBinding
import com.melraro.model.ApplianceModel
import com.melraro.model.DeviceListModel
import com.melraro.retrofit_api.ApiRequestListener
import com.melraro.retrofit_api.RestClient
import com.melraro.tools.Constants
import com.melraro.tools.Preferences
import com.melraro.tools.ToastHelper
import com.melraro.tools.Utils
import org.json.JSONObject

class DimmerFragment : Fragment(), View.OnClickListener, ApiRequestListener {

    private lateinit var dimmerViewModel: DimmerViewModel
    /**
     * Set in onCreate by casting the host activity; the cast throws if the fragment is hosted by
     * any other activity type.
     */
    private lateinit var parent: ApplianceFunctionActivity
    private lateinit var db: DbOperation
    private lateinit var applianceModel: ApplianceModel
    private lateinit var deviceModel: DeviceListModel
    /**
     * A single animation is reused for every fan speed; setDimmerValue changes only its duration,
     * so it must be built before setDimmerValue is first called.
     */
    private lateinit var rotate: RotateAnimation

    private var _binding: FragDimmerBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parent = activity as ApplianceFunctionActivity
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dimmerViewModel =
            ViewModelProvider(this).get(DimmerViewModel::class.java)

        _binding = FragDimmerBinding.inflate(inflater, container, false)
        val root: View = binding.root


        return root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        db = DbOperation(parent)

        // Turns a full 360 degrees around the view's centre (pivot 0.5 of its own width and
        // height) and repeats without end; the 500 ms set here is replaced for fans by
        // setDimmerValue.
        rotate = RotateAnimation(
            0f,
            360f,
            Animation.RELATIVE_TO_SELF,
            0.5f, Animation.RELATIVE_TO_SELF,
            0.5f
        )
        rotate.duration = 500
        rotate.repeatCount = Animation.INFINITE
        rotate.repeatMode = Animation.RESTART
        rotate.interpolator = LinearInterpolator()

        val currentDestination = Navigation.findNavController(view).currentDestination
        // The appliance is the default value of the current destination's "pos" argument; the cast
        // throws if that value is absent or of another type.
        applianceModel =
            currentDestination?.arguments?.get("pos")?.defaultValue as ApplianceModel

        // The device row is the one whose device_api_id equals the appliance's device_id.
        deviceModel = DeviceListModel().getSingleData(
            db.getRecordByKey(
                "device_table",
                "device_api_id", applianceModel.device_id.toString()
            )
        )

        binding.ivChildLock.setOnClickListener(this)

        // A value of 0 hides the section; any other value shows and fills it. The lock section is
        // chosen by the device, but the lock state comes from the appliance.
        if (applianceModel.is_dimmable == 0) {
            binding.layDimmer.visibility = View.GONE
        } else {
            setDimmer()
        }

        if (deviceModel.is_child_lock == 0) {
            binding.layChildLock.visibility = View.GONE
        } else {
            setChildLock()
        }
    }


    private fun setDimmer() {
        // While Utils.isChildLock reports a lock, the seek bar is disabled and gets neither its
        // stored value nor a listener, so it cannot be changed.
        binding.skDimmer.isEnabled = !Utils.isChildLock(applianceModel.childLock)
        if (!binding.skDimmer.isEnabled) return


        setDimmerValue(applianceModel.dimmer)

        binding.skDimmer
            .setOnSeekBarChangeListener(object :
                SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar?,
                    progress: Int,
                    fromUser: Boolean
                ) {

                    setDimmerValue(progress)

                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {

                    // The value is stored and sent only on release, so dragging updates the view
                    // without sending a message per step.
                    applianceModel.dimmer = seekBar!!.progress

                    // The payload is applianceIndex, then "XD", then the dimmer value passed
                    // through Constants.getThreeDigit; for index 3 it begins with "3XD".
                    sendData(
                        applianceModel,
                        applianceModel.applianceIndex.toString() + "XD" + Constants.getThreeDigit(
                            applianceModel.dimmer
                        )
                    )

                    instantUpdateDevicePointApiCall(
                        applianceModel.key_dimmer,
                        applianceModel.dimmer
                    )
                }
            })
    }

    private fun setDimmerValue(progress: Int) {
        // The name is compared with R.string.fan ignoring case.
        if (applianceModel.main_name.equals(getString(R.string.fan), true)) {

            binding.ivDimmer.setImageResource(R.drawable.ic_fan)
            // Max is set before progress so a stored speed is clamped against 5 and not against an
            // earlier max.
            binding.skDimmer.max = 5
            binding.skDimmer.progress = progress
            binding.tvSeekValue.text = "" + progress

            // A higher speed means a shorter turn: speed 1 takes 2500 ms per turn and speed 5
            // takes 500 ms; 0 and any other value give 0.
            val duration: Long = when (progress) {
                1 -> 2500
                2 -> 2000
                3 -> 1500
                4 -> 1000
                5 -> 500
                else -> 0
            }

            rotate.duration = duration
            binding.ivDimmer.startAnimation(rotate)

        } else {
            binding.skDimmer.progress = progress
            binding.tvSeekValue.text = "" + progress

            // Progress rounds up to the next tenth: 35 gives 0.4, 0 or less gives 0.1, and
            // anything above 90 gives 1.0.
            var alpha = 1.0
            if (progress <= 10) {
                alpha = 0.1
            } else if (progress <= 20) {
                alpha = 0.2
            } else if (progress <= 30) {
                alpha = 0.3
            } else if (progress <= 40) {
                alpha = 0.4
            } else if (progress <= 50) {
                alpha = 0.5
            } else if (progress <= 60) {
                alpha = 0.6
            } else if (progress <= 70) {
                alpha = 0.7
            } else if (progress <= 80) {
                alpha = 0.8
            } else if (progress <= 90) {
                alpha = 0.9
            }

            binding.ivDimmer.alpha = alpha.toFloat()
            binding.ivDimmer.setImageResource(R.drawable.apps_lighting)

        }
    }


    private fun setChildLock() {
        // The icon is red only when childLock is exactly 1; any other value shows colorPrimary.
        if (applianceModel.childLock == 1) {
            binding.ivChildLock.setColorFilter(
                ContextCompat.getColor(
                    parent,
                    R.color.red
                )
            )
        } else {
            binding.ivChildLock.setColorFilter(
                ContextCompat.getColor(
                    parent,
                    R.color.colorPrimary
                )
            )
        }
    }


    private fun sendData(applianceModel: ApplianceModel, data: String) {
        // The payload is appended straight to the topic, so parent.sendData receives topic and
        // data as one string.
        val topic = applianceModel.security_code + Utils.r01M01

        parent.sendData(
            applianceModel.security_code,
            applianceModel.mqtt_client_id,
            topic + data
        )
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding here makes any later use of binding throw.
        _binding = null
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivChildLock -> {

                // Any value other than 1 becomes 1, so an unexpected value turns the lock on.
                if (applianceModel.childLock == 1) {
                    applianceModel.childLock = 0
                } else {
                    applianceModel.childLock = 1
                }

                // The payload is applianceIndex, "CL" and the new state; index 3 locked gives
                // "3CL1".
                sendData(
                    applianceModel,
                    applianceModel.applianceIndex.toString() + "CL" + applianceModel.childLock
                )

                instantUpdateDevicePointApiCall(
                    applianceModel.key_is_child_lock,
                    applianceModel.childLock
                )

                // The icon and the seek bar change at once, before the server answers.
                setChildLock()
                binding.skDimmer.isEnabled = applianceModel.childLock != 1
                // Calling setDimmer again restores the stored value and attaches the listener; if
                // is_dimmable is 0, the hidden slider is left alone.
                if (binding.skDimmer.isEnabled && applianceModel.is_dimmable != 0) setDimmer()
            }
        }
    }


    /**
     * Sends a single key/value pair built by getDynamicParam for applianceModel.id, along with the
     * token, user id and parent id from Preferences; the reply arrives in this fragment's
     * callbacks.
     */
    private fun instantUpdateDevicePointApiCall(key: String, value: Any) {
        RestClient.execute(
            parent, RestClient.getEndPoint().instantUpdateDevicePoint(
                Preferences.getString("key_token"),
                Preferences.getString("key_user_id"),
                Preferences.getString("key_parent_id"),
                applianceModel.id, applianceModel.getDynamicParam(
                    key,
                    value
                )
            ), this
        )
    }


    override fun onCompleteResponse(endpoint: String, response: JSONObject) {
        when (endpoint) {
            "device_points/instant_update" -> {
                // The whole of applianceModel is written as it stands when the reply arrives, so
                // it includes any change made after the request went out.
                db.updateAppliance(applianceModel.getContentValuesInsert())
            }
        }
    }

    override fun onFailureResponse(endpoint: String, error: String) {
        // The local row is not updated, but applianceModel and the screen keep the new value.
        ToastHelper.displayInfo(error)
    }

}
