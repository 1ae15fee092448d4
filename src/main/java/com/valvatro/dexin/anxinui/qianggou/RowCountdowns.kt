package com.valvatro.dexin.anxinui.qianggou

import android.os.CountDownTimer
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valvatro.dexin.R

/**
 * Cancels the countdown that each row on screen keeps in its countdown_time view's tag, as the
 * flash-sale lists do when their view goes.
 */
internal fun RecyclerView.cancelRowCountdowns() {
    // Only attached rows are visited; a row without the view or without a timer tag is skipped.
    for (i in 0 until childCount) {
        (getChildAt(i).findViewById<TextView>(R.id.countdown_time)?.tag as? CountDownTimer)?.cancel()
    }
}
