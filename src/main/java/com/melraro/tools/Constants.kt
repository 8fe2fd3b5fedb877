package com.melraro.tools

import java.util.Locale

object Constants {

    /**
     * Request code from the profile screen to the OTP screen, which also returns it as its result
     * code once the changed mobile number or e-mail is verified.
     */
    const val OLD_USER_OTP = 101

    /**
     * Zero-padded to two digits, e.g. 5 gives "05". Used in device commands and timer texts, so
     * the digits are always ASCII.
     */
    fun getTwoDigit(number: Int): String = String.format(Locale.US, "%02d", number)

    /**
     * Zero-padded to three digits, e.g. 45 gives "045" (dimmer levels, channel numbers).
     */
    fun getThreeDigit(number: Int): String = String.format(Locale.US, "%03d", number)
}
