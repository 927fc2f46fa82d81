/*
 * Shows a caller's setup with init, then eager and lazy calls, with and without tags and a
 * throwable, then raises the minimum to Warn so lower calls print nothing.
 */
package io.zaltabex.logger

import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity

/** A short runnable example of the library, as a caller would use it. */
fun main() {
    DBLogger.init()

    DBLogger.i("Starting up")
    DBLogger.d("Connected to the store", tag = "Database")
    val pending = listOf("a.txt", "b.txt")
    DBLogger.w(tag = "Queue") { "${pending.size} files still pending: $pending" }
    DBLogger.e("Could not read the settings", IllegalStateException("settings file missing"), "Config")

    Logger.setMinSeverity(Severity.Warn)
    DBLogger.i("This info line is filtered out")
    // Debug is below Warn, so this lambda is skipped and error never throws.
    DBLogger.d(tag = "Database") { error("This lambda never runs below the minimum severity") }
    DBLogger.a("Only Warn and above show now", tag = "Example")
}
