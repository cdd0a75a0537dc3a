// Stand-in for the AppNext SDK (an ad service that no registry here serves): the core types the app uses.
package com.appnext.core

import android.os.Handler
import android.os.Looper

enum class AppnextAdCreativeType { STATIC }

class AppnextError(val errorMessage: String)

/** The stand-in reports every ad event on the main looper, after the call that asked for it. */
internal fun reportLater(report: () -> Unit) {
    Handler(Looper.getMainLooper()).post(report)
}
