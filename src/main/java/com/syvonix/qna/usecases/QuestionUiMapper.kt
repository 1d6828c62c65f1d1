/*
 * The application context is used only to read string resources. Apart from reading the clock, map
 * depends only on its input, so the same record yields a different time string later.
 */
package com.syvonix.qna.usecases

import android.content.Context
import com.syvonix.qna.R
import com.syvonix.qna.models.uimodels.QuestionUiModel
import com.syvonix.restmanager.api.QuestionDto
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/** Turns the backend's questions into [QuestionUiModel]s, their times into "5 minutes ago" strings. */
class QuestionUiMapper @Inject constructor(@ApplicationContext private val context: Context) {

    /**
     * A missing name, photo, title, company or answer becomes an empty string, and a null
     * answeredAt also yields an empty string rather than a time.
     */
    fun map(dto: QuestionDto) = QuestionUiModel(
        id = dto.id,
        photoURL = dto.photoURL ?: "",
        fullName = dto.fullName ?: "",
        title = dto.title ?: "",
        company = dto.company ?: "",
        anonymous = dto.anonymous,
        text = dto.text,
        created = relativeTime(dto.created),
        answerText = dto.answerText ?: "",
        answeredAt = dto.answeredAt?.let(::relativeTime) ?: "",
        votes = dto.votes,
        voted = dto.voted,
        approved = dto.approved
    )

    /**
     * time is in epoch milliseconds, measured against the device clock, and every unit is
     * truncated: 119 minutes gives hours 1 and the hour wording, 45 days gives months 1, and a
     * future time falls into just_now.
     */
    private fun relativeTime(time: Long): String {
        val minutes = (System.currentTimeMillis() - time) / 60_000
        val hours = minutes / 60
        val days = hours / 24
        // Uses the singular resource when n is exactly 1, otherwise the plural-form one formatted
        // with n.
        fun pick(n: Long, one: Int, many: Int) =
            if (n == 1L) context.getString(one) else context.getString(many, n)
        return when {
            minutes < 1 -> context.getString(R.string.just_now)
            hours < 1 -> pick(minutes, R.string.one_minute_ago, R.string.minutes_ago)
            days < 1 -> pick(hours, R.string.one_hour_ago, R.string.hours_ago)
            days < 7 -> pick(days, R.string.one_day_ago, R.string.days_ago)
            days < 30 -> pick(days / 7, R.string.one_week_ago, R.string.weeks_ago)
            days < 365 -> pick(days / 30, R.string.one_month_ago, R.string.months_ago)
            else -> pick(days / 365, R.string.one_year_ago, R.string.years_ago)
        }
    }
}
