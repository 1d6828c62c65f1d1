package com.syvonix.qna

import android.content.Context

/** The application context for the Q&A part's strings; the application sets it at start. */
class QnaApp {
    companion object {
        lateinit var appContext: Context
    }
}
