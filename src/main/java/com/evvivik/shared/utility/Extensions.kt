/*
 * Formats durations given in seconds or milliseconds as zero-padded "MM:SS" strings and writes
 * them into TextViews. It also loads URLs or bitmaps into ImageViews through Glide,
 * center-cropping first and then rounding the corners, and offers helpers for hiding the keyboard
 * and showing toasts. The seconds path combines getSeconds and getMinutes, while the milliseconds
 * path combines getFormattedMinutes and getFormattedSeconds.
 */
package com.evvivik.shared.utility

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import java.util.concurrent.TimeUnit

/**
 * Pads single digits with a leading zero: 65 seconds leaves remainder 5, which gives "05".
 */
fun getSeconds(timeInSeconds: Long): String {
    timeInSeconds.rem(60).let { leftSeconds ->
        return if (leftSeconds < 10) {
            "0$leftSeconds"
        } else {
            "$leftSeconds"
        }
    }
}

/**
 * Minutes are not wrapped at 60, so 3725 seconds gives "62" and getFormattedTimeFromSeconds
 * returns "62:05".
 */
fun getMinutes(timeInSeconds: Long): String {
    TimeUnit.SECONDS.toMinutes(timeInSeconds).let { minutes ->
        return if (minutes < 10) {
            "0$minutes"
        } else {
            "$minutes"
        }
    }
}

fun getFormattedTimeFromSeconds(timeInSeconds: Long): String {
    val seconds = getSeconds(timeInSeconds)
    val minutes = getMinutes(timeInSeconds)
    return "$minutes:$seconds"
}

fun getFormattedSeconds(timeInMs: Long): String {
    ((timeInMs / 1000).toInt() % 60).let { seconds ->
        return if (seconds < 10) "0$seconds" else "$seconds"
    }

}

/**
 * Minutes wrap at 60, so 3,725,000 ms gives 62 % 60 = 2 and "02", and the hour is dropped.
 */
fun getFormattedMinutes(timeInMs: Long): String {

    ((timeInMs / (1000 * 60) % 60).toInt()).let { minutes ->
        return if ((minutes < 10)) "0$minutes" else "$minutes"
    }
}

fun ImageView.loadUrlRoundCorner(url: String, radius: Int = 16) {
    // CenterCrop runs before RoundedCorners, so the corners are rounded on the already cropped
    // image; radius defaults to 16.
    val options = RequestOptions().transform(CenterCrop(), RoundedCorners(radius))
    Glide.with(context).load(url).apply(options).into(this)
}

fun ImageView.loadBitmapWithRoundCorner(bitmap: Bitmap, radius: Int = 16) {
    val options = RequestOptions().transform(CenterCrop(), RoundedCorners(radius))
    Glide.with(context).load(bitmap).apply(options).into(this)
}

fun TextView.setFormattedTimeFromSeconds(timeInSeconds: Long) {
    text = getFormattedTimeFromSeconds(timeInSeconds)
}

fun TextView.setFormattedTimeFromMilliSeconds(timeInMs: Long) {
    text = "${getFormattedMinutes(timeInMs)}:${getFormattedSeconds(timeInMs)}"
}

fun TextView.setTextWithTag(tag: String, text: String) {
    this.tag = tag
    this.text = text
}

fun Activity.hideKeyboard() {
    // Falls back to a new View when nothing has focus, so a view is always passed.
    hideKeyboard(currentFocus ?: View(this))
}

fun Context.hideKeyboard(view: View?) {
    val imm = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(view?.windowToken, 0)
}

fun Fragment.showToast(message: String, duration: Int = Toast.LENGTH_LONG) {
    Toast.makeText(context, message, duration).show()
}
