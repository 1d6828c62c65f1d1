package com.syvonix.chat.util

import android.content.Context
import com.syvonix.chat.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateHelper {

    /** Channel-row time: seconds ago, minutes ago, the time today, yesterday, else the date. */
    fun getChannelsTimeFormat(date: Date?, context: Context): String {
        if (date == null) return ""
        val minutes = (System.currentTimeMillis() - date.time) / 60_000
        val day = Calendar.getInstance().apply { time = date }
        val today = Calendar.getInstance()
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -1) }
        return when {
            minutes < 1 -> context.getString(R.string.time_frame_few_seconds_ago)
            minutes < 60 -> context.getString(R.string.time_frame_minutes_ago, minutes.toInt())
            sameDay(day, today) -> getMessageTimeFormat(date)
            sameDay(day, yesterday) -> context.getString(R.string.time_frame_yesterday)
            else -> SimpleDateFormat("dd MMM", Locale.getDefault()).format(date)
        }
    }

    /** Message time, e.g. 12:05. */
    fun getMessageTimeFormat(date: Date?): String =
        date?.let { SimpleDateFormat("HH:mm", Locale.getDefault()).format(it) } ?: ""

    private fun sameDay(a: Calendar, b: Calendar) =
        a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
}
