package com.melraro.tools

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputEditText
import com.melraro.R
import java.util.regex.Pattern

object Validation {
    const val CAPITAL_LETTER: String = "[A-Z]" //capital letter
    const val SMALL_LETTER: String = "[a-z]" //small letter
    const val SPECIAL_CHARACTER: String = "[@#$%^&+=_]" //special character
    /**
     * Placed right after "^", this makes the whole password free of whitespace.
     */
    const val WHITE_SPACE: String = "(?=\\S+$)" //no white spaces
    const val PASS_LENGTH: String = ".{8,16}" //at least 8 but no more than 16 characters
    const val DIGIT: String = "[0-9]" //digit
    /**
     * Each lookahead scans the whole input, so the checks can be met in any order. For example,
     * "Abcdef1@" passes, but "abcdef1@" fails for lack of a capital. Length must be 8 to 16.
     */
    const val PASSWORD_STRENGTH: String =
        "^" + "(?=.*" + DIGIT + ")" + "(?=.*" + CAPITAL_LETTER + ")" + "(?=.*" + SMALL_LETTER + ")" + "(?=.*" + SPECIAL_CHARACTER + ")" + WHITE_SPACE + PASS_LENGTH + "$"

    /**
     * These are shared by every caller, since this is a singleton object. Only the most recently
     * built dialog and its labels are kept.
     */
    var dialogPass: Dialog? = null
    var tvCapitalLetter: TextView? = null
    var tvSmallLetter: TextView? = null
    var tvSpecialCharacter: TextView? = null
    var tvDigit: TextView? = null
    var tvPassLength: TextView? = null


    /**
     * This method is responsible for password verification
     */
    fun isValidPassword(password: CharSequence): Boolean {
        return Pattern.matches(PASSWORD_STRENGTH, password)
    }

    /**
     * This method checks if the provided email is appropriate or not
     */
    fun isValidEmail(emailAddress: CharSequence): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches()
    }

    /**
     * This method is responsible for error icon
     */
    fun setErrorIcon(editText: TextInputEditText, context: Context) {
        val errorDrawable =
            ContextCompat.getDrawable(context, R.drawable.ic_error)
        editText.setCompoundDrawablesWithIntrinsicBounds(null, null, errorDrawable, null)
    }

    fun isValidPhoneNumber(phoneNumber: String): Boolean {
        // Only the length is checked, so any ten characters pass, digits or not.
        return phoneNumber.isNotEmpty() && phoneNumber.length == 10
    }

    /**
     * This method is responsible for minimum password length
     */
    fun checkMinLength(password: String, minLength: Int): Boolean {
        // An empty password fails even when minLength is zero or negative.
        return password.isNotEmpty() && password.length >= minLength
    }

    /**
     * This method is responsible for Maximum password length
     */
    fun checkMaxLength(password: String, maxLength: Int): Boolean {
        // An empty password fails even though its length is within maxLength.
        return password.isNotEmpty() && password.length <= maxLength
    }

    /**
     * This method is responsible showDialog password verification
     */
    fun showPasswordVerificationDialog(
        context: Context?,
        newPass: CharSequence,
        edtNewPass: EditText?
    ) {
        // Empty input closes the dialog and leaves the label colors unchanged.
        if (newPass.toString().isEmpty()) {
            dialogPass?.dismiss()
            return
        }
        // When edtNewPass is null, no dialog is built, and only the labels from the last built
        // dialog are recolored.
        if (edtNewPass != null) {
            val dialogView: View = LayoutInflater.from(context)
                .inflate(R.layout.dialog_password_verification, null)
            tvCapitalLetter = dialogView.findViewById(R.id.tvCapitalLetter)
            tvSmallLetter = dialogView.findViewById(R.id.tvSmallLetter)
            tvSpecialCharacter = dialogView.findViewById(R.id.tvSpecialCharacter)
            tvDigit = dialogView.findViewById(R.id.tvDigit)
            tvPassLength = dialogView.findViewById(R.id.tvPassLength)
            // This throws if context is null.
            dialogPass = Dialog(context!!, R.style.DialogStyle)
            dialogPass?.setCancelable(true)
            dialogPass?.setContentView(dialogView)
            dialogPass?.show()
        }
        // find() succeeds on any single matching character, so each label turns green as soon as
        // one appears anywhere; the length label needs the whole password to match.
        if (Pattern.compile(CAPITAL_LETTER).matcher(newPass).find()) {
            tvCapitalLetter?.setTextColor(Color.GREEN)
        } else {
            tvCapitalLetter?.setTextColor(Color.RED)
        }
        if (Pattern.compile(SMALL_LETTER).matcher(newPass).find()) {
            tvSmallLetter?.setTextColor(Color.GREEN)
        } else {
            tvSmallLetter?.setTextColor(Color.RED)
        }
        if (Pattern.compile(SPECIAL_CHARACTER).matcher(newPass).find()) {
            tvSpecialCharacter?.setTextColor(Color.GREEN)
        } else {
            tvSpecialCharacter?.setTextColor(Color.RED)
        }
        if (Pattern.compile(DIGIT).matcher(newPass).find()) {
            tvDigit?.setTextColor(Color.GREEN)
        } else {
            tvDigit?.setTextColor(Color.RED)
        }
        if (Pattern.compile(PASS_LENGTH).matcher(newPass).matches()) {
            tvPassLength?.setTextColor(Color.GREEN)
        } else {
            tvPassLength?.setTextColor(Color.RED)
        }
    }

    /**
     * Dismisses the password verification dialog if it is showing
     */
    fun cancelDialog() {
        if (dialogPass != null && dialogPass?.isShowing!!) {
            dialogPass?.dismiss()
        }
    }
}
