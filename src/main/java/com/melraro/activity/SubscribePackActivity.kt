package com.melraro.activity

/**
 * The subscription screen VerifyOtpActivity can open; it has no content of its own.
 */
class SubscribePackActivity : BaseActivity()
