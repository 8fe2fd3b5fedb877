/*
 * Scans barcodes through the camera with the Play Services vision API and returns the first
 * non-e-mail value to the calling activity. Every onResume builds a new detector and camera source
 * and adds a preview surface callback. When the surface is created, the camera starts if camera
 * permission is already held; otherwise permission is requested, and onRequestPermissionsResult
 * rebuilds and starts the camera. An e-mail code is only stored in the fields, while any other
 * code is sent back and ends the activity. onPause releases the camera source, so each resume has
 * to rebuild it.
 */
package com.melraro.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat

import com.google.android.gms.vision.CameraSource
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.Detector.Detections
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector
import com.melraro.R

import java.io.IOException

class ScanQrcodeActivity : BaseActivity() {
    /**
     * Request code passed to requestPermissions and checked in onRequestPermissionsResult to
     * recognise the camera request.
     */
    private val REQUEST_CAMERA_PERMISSION = 201

    /**
     * Null until initialiseDetectorsAndSources runs, and replaced with a new instance on every
     * resume.
     */
    private var barcodeDetector: BarcodeDetector? = null
    private var cameraSource: CameraSource? = null
    var btnAction: Button? = null
    /**
     * Last scanned value: the e-mail address for e-mail codes, otherwise the display value.
     */
    var barcodeValue: String? = null
    var isEmail: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_qrcode)
        (findViewById<TextView>(R.id.tvTitle)).setText("scan device")
    }

    /**
     * Runs from onResume and again after a permission grant; either way it replaces both the
     * detector and the camera source.
     */
    private fun initialiseDetectorsAndSources() {
        Toast.makeText(applicationContext, "Barcode scanner started", Toast.LENGTH_SHORT).show()

        // ALL_FORMATS makes any supported barcode type, not only QR, produce a result.
        barcodeDetector = BarcodeDetector.Builder(this@ScanQrcodeActivity)
            .setBarcodeFormats(Barcode.ALL_FORMATS)
            .build()

        // The camera source feeds preview frames into the detector; 1920x1080 is only a requested
        // size.
        cameraSource = CameraSource.Builder(this@ScanQrcodeActivity, barcodeDetector!!)
            .setRequestedPreviewSize(1920, 1080)
            .setAutoFocusEnabled(true)
            .build()

        barcodeDetector!!.setProcessor(object : Detector.Processor<Barcode> {
            override fun release() {
            }

            override fun receiveDetections(detections: Detections<Barcode>) {
                val barcodes = detections.detectedItems
                // When one frame holds several codes, only the item at index 0 is used.
                if (barcodes.size() != 0) {
                    // E-mail codes are only remembered; any other code is returned to the caller
                    if (barcodes.valueAt(0).email != null) {
                        // The activity stays open here, so scanning continues and a later e-mail
                        // code overwrites this value.
                        barcodeValue = barcodes.valueAt(0).email.address
                        isEmail = true
                    } else {
                        isEmail = false
                        barcodeValue = barcodes.valueAt(0).displayValue
                        val returnIntent = Intent()
                        returnIntent.putExtra(
                            QR_CODE_VALUE,
                            barcodeValue
                        )
                        // The caller must check for result code 2 rather than RESULT_OK to read
                        // the value.
                        setResult(RESULT_QR_CODE, returnIntent)
                        finish()
                    }
                }
            }
        })

        val surface = findViewById<SurfaceView>(R.id.surfaceView)
        surface.holder.addCallback(object : SurfaceHolder.Callback {
            @SuppressLint("MissingPermission")
            override fun surfaceCreated(holder: SurfaceHolder) {
                try {
                    // The camera starts here only when permission is already held; after a grant
                    // it is started from onRequestPermissionsResult.
                    if (ActivityCompat.checkSelfPermission(this@ScanQrcodeActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        if (cameraSource != null) {
                            cameraSource!!.start(findViewById<SurfaceView>(R.id.surfaceView).holder)
                        }
                    } else {
                        ActivityCompat.requestPermissions(
                            this@ScanQrcodeActivity,
                            arrayOf(Manifest.permission.CAMERA),
                            REQUEST_CAMERA_PERMISSION
                        )
                    }
                } catch (e: IOException) {
                    // A start failure is only printed, so the preview stays blank.
                    e.printStackTrace()
                }
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}
            // Stops the camera when the preview surface goes away.
            override fun surfaceDestroyed(holder: SurfaceHolder) {
                if (cameraSource != null) {
                    cameraSource!!.stop()
                }
            }
        })
    }

    /**
     * On a grant, rebuilds the detector and camera source and starts the preview; a denial does
     * nothing further.
     */
    @SuppressLint("MissingPermission")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // An empty results array is treated the same as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    initialiseDetectorsAndSources()
                    if (cameraSource != null) {
                        cameraSource!!.start(findViewById<SurfaceView>(R.id.surfaceView).holder)
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
    }

    override fun onPause() {
        super.onPause()
        // The !! holds because onResume, which always runs before onPause, sets cameraSource.
        cameraSource!!.release()
    }

    override fun onResume() {
        super.onResume()
        // A rebuild is needed because onPause released the previous camera source.
        initialiseDetectorsAndSources()
    }

    companion object {
        /**
         * Extra key under which the scanned value is returned in the result Intent.
         */
        const val QR_CODE_VALUE = "qr_code_value"
        const val RESULT_QR_CODE = 2
    }
}
