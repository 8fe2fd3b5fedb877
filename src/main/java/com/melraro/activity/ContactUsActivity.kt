/*
 * Shows the service contact rows and opens each one through another app: WhatsApp chat links for
 * the phone numbers, an email composer, a browser for the website, and ServiceChatActivity for
 * in-app chat. Each handler reads the text of its row's TextView, so the value shown on screen is
 * the value used.
 */
package com.melraro.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import com.melraro.R

import kotlinx.android.synthetic.main.activity_contact_us.*
import kotlinx.android.synthetic.main.toolbar.*

class ContactUsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_us)

        tvTitle.text = "Service"
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id) {
            R.id.layCustomerCare -> {
                chatInWhatsapp(tvCustomerCare.text.toString())
            }
            R.id.laySalesMark1 -> {
                chatInWhatsapp(tvSalesMark1.text.toString())
            }
            R.id.laySalesMark2 -> {
                chatInWhatsapp(tvSalesMark2.text.toString())
            }
            R.id.layWriteUs -> {
                sendEmail(tvWriteUs.text.toString())
            }
            R.id.layWebsite -> {
                openWebsite(tvWebsite.text.toString())
            }
            R.id.tvChat -> {
                startActivity(Intent(this, ServiceChatActivity::class.java))
            }
        }
    }

    // The number text is placed unchanged into the wa.me link path.
    private fun chatInWhatsapp(number: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/$number")))
    }

    private fun openWebsite(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://$url")))
    }

    private fun sendEmail(email: String) {
        val addresses = arrayOf(email)
        // Setting the type on the next line clears this mailto data URI, so only the text/plain
        // type and the recipient array reach the receiving app.
        val intent = Intent(Intent.ACTION_SEND, Uri.parse("mailto:"))
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_EMAIL, addresses)
        startActivity(intent)
    }

}
