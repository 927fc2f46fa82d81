/*
 * Wraps the shared Kermit Logger with one shortcut per severity, and each shortcut checks the
 * configured minimum severity before passing the entry to processLog. Call init first so that
 * output goes through the platform writer with PrettyLogFormatter. The eager overloads take a
 * finished string. The inline lazy overloads take a trailing lambda that is called only when the
 * level passes, so a costly message is never built for a filtered entry. The tag falls back to
 * Logger.tag, read at each call.
 */
package io.zaltabex.logger

import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import co.touchlab.kermit.platformLogWriter

object DBLogger {
    fun init() {
        // This replaces the configured writers, so every later entry, from these helpers or from
        // Logger directly, is rendered by PrettyLogFormatter.
        Logger.setLogWriters(platformLogWriter(PrettyLogFormatter))
    }

    // --- Eager versions (One per level) ---

    fun v(messageString: String, throwable: Throwable? = null, tag: String = Logger.tag) {
        // Severity values compare in declaration order Verbose < Debug < Info < Warn < Error <
        // Assert; with minSeverity Info, v and d return here doing nothing while i, w, e and a
        // log.
        if (Logger.config.minSeverity <= Severity.Verbose) {
            Logger.processLog(Severity.Verbose, tag, throwable, messageString)
        }
    }

    /**
     * A call with a plain string picks this overload, and a call with a trailing block picks the
     * lazy one below.
     */
    fun d(messageString: String, throwable: Throwable? = null, tag: String = Logger.tag) {
        if (Logger.config.minSeverity <= Severity.Debug) {
            Logger.processLog(Severity.Debug, tag, throwable, messageString)
        }
    }

    fun i(messageString: String, throwable: Throwable? = null, tag: String = Logger.tag) {
        if (Logger.config.minSeverity <= Severity.Info) {
            Logger.processLog(Severity.Info, tag, throwable, messageString)
        }
    }

    fun w(messageString: String, throwable: Throwable? = null, tag: String = Logger.tag) {
        if (Logger.config.minSeverity <= Severity.Warn) {
            Logger.processLog(Severity.Warn, tag, throwable, messageString)
        }
    }

    fun e(messageString: String, throwable: Throwable? = null, tag: String = Logger.tag) {
        if (Logger.config.minSeverity <= Severity.Error) {
            Logger.processLog(Severity.Error, tag, throwable, messageString)
        }
    }

    fun a(messageString: String, throwable: Throwable? = null, tag: String = Logger.tag) {
        // Assert is the highest level, so this check passes under every minSeverity.
        if (Logger.config.minSeverity <= Severity.Assert) {
            Logger.processLog(Severity.Assert, tag, throwable, messageString)
        }
    }

    // --- Lazy versions (One per level) ---

    inline fun v(
        throwable: Throwable? = null,
        tag: String = Logger.tag,
        message: () -> String,
    ) {
        // The lambda runs at most once and only past the check; because the function is inline, no
        // lambda object is created at the call site.
        if (Logger.config.minSeverity <= Severity.Verbose) {
            Logger.processLog(Severity.Verbose, tag, throwable, message())
        }
    }

    inline fun d(
        throwable: Throwable? = null,
        tag: String = Logger.tag,
        message: () -> String,
    ) {
        if (Logger.config.minSeverity <= Severity.Debug) {
            Logger.processLog(Severity.Debug, tag, throwable, message())
        }
    }

    inline fun i(
        throwable: Throwable? = null,
        tag: String = Logger.tag,
        message: () -> String,
    ) {
        if (Logger.config.minSeverity <= Severity.Info) {
            Logger.processLog(Severity.Info, tag, throwable, message())
        }
    }

    inline fun w(
        throwable: Throwable? = null,
        tag: String = Logger.tag,
        message: () -> String,
    ) {
        if (Logger.config.minSeverity <= Severity.Warn) {
            Logger.processLog(Severity.Warn, tag, throwable, message())
        }
    }

    inline fun e(
        throwable: Throwable? = null,
        tag: String = Logger.tag,
        message: () -> String,
    ) {
        if (Logger.config.minSeverity <= Severity.Error) {
            Logger.processLog(Severity.Error, tag, throwable, message())
        }
    }

    inline fun a(
        throwable: Throwable? = null,
        tag: String = Logger.tag,
        message: () -> String,
    ) {
        if (Logger.config.minSeverity <= Severity.Assert) {
            Logger.processLog(Severity.Assert, tag, throwable, message())
        }
    }
}
