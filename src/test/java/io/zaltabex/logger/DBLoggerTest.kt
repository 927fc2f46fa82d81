/*
 * Tests that DBLogger, after init, prints every call through PrettyLogFormatter and respects
 * Kermit's global minimum severity. setUp runs init before each test, and tearDown resets the
 * minimum to Verbose so no test inherits another's filter. Each test captures stdout and stderr
 * into one buffer and compares it with lines built by the same formatter.
 */
package io.zaltabex.logger

import co.touchlab.kermit.Logger
import co.touchlab.kermit.Message
import co.touchlab.kermit.Severity
import co.touchlab.kermit.Tag
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class DBLoggerTest {

    /**
     * Ordered from lowest to highest, so `it >= minimum` selects the levels a minimum lets
     * through, and zipping with a call list pairs each level with its own method.
     */
    private val levels = listOf(
        Severity.Verbose, Severity.Debug, Severity.Info,
        Severity.Warn, Severity.Error, Severity.Assert,
    )

    @BeforeTest
    fun setUp() = DBLogger.init()

    @AfterTest
    fun tearDown() = Logger.setMinSeverity(Severity.Verbose)

    /** Runs the block with System.out and System.err both sent to one buffer, and returns it. */
    private fun captured(block: () -> Unit): String {
        val out = System.out
        val err = System.err
        val buffer = ByteArrayOutputStream()
        val stream = PrintStream(buffer, true)
        System.setOut(stream)
        System.setErr(stream)
        try {
            block()
        } finally {
            System.setOut(out)
            System.setErr(err)
        }
        return buffer.toString()
    }

    /**
     * The formatter returns a line without a newline, while the printed output ends each line with
     * one.
     */
    private fun line(severity: Severity, message: String) =
        PrettyLogFormatter.formatMessage(severity, Tag("T"), Message(message)) + "\n"

    @Test
    fun initRendersEveryLineThroughThePrettyFormatter() {
        val printed = captured { DBLogger.i("hello", tag = "Net") }

        // Tags are padded to 28 columns, and the last test shows longer tags cut to 28.
        val tag = "Net".padEnd(28)
        assertEquals("\u001B[32mINFO   \u001B[0m │ \u001B[2m$tag\u001B[0m│ \u001B[32mhello\u001B[0m\n", printed)
    }

    @Test
    fun eagerCallsWriteOnlyTheEnabledLevels() {
        val calls = listOf<(String) -> Unit>(
            { DBLogger.v(it, tag = "T") }, { DBLogger.d(it, tag = "T") }, { DBLogger.i(it, tag = "T") },
            { DBLogger.w(it, tag = "T") }, { DBLogger.e(it, tag = "T") }, { DBLogger.a(it, tag = "T") },
        )

        // An error with a throwable prints its formatted line followed by the stack trace, whose
        // frames name this test class.
        val failure = captured { DBLogger.e("failed", RuntimeException("boom"), "T") }
        assertTrue(failure.startsWith(line(Severity.Error, "failed") + "java.lang.RuntimeException: boom"))
        assertTrue("at io.zaltabex.logger.DBLoggerTest" in failure)

        for (minimum in levels) {
            Logger.setMinSeverity(minimum)

            val printed = captured { levels.zip(calls).forEach { (severity, call) -> call(severity.name) } }

            // For example, a minimum of Warn expects three lines: Warn, Error and Assert, in that
            // order.
            val expected = levels.filter { it >= minimum }.joinToString("") { line(it, it.name) }
            assertEquals(expected, printed, "minimum $minimum")
        }
    }

    @Test
    fun lazyCallsBuildTheMessageOnlyForEnabledLevels() {
        val calls = listOf<(() -> String) -> Unit>(
            { DBLogger.v(tag = "T", message = it) }, { DBLogger.d(tag = "T", message = it) },
            { DBLogger.i(tag = "T", message = it) }, { DBLogger.w(tag = "T", message = it) },
            { DBLogger.e(tag = "T", message = it) }, { DBLogger.a(tag = "T", message = it) },
        )

        for (minimum in levels) {
            Logger.setMinSeverity(minimum)
            val built = mutableListOf<Severity>()

            val printed = captured {
                // Each lambda records its level before returning the message, so built lists
                // exactly the levels whose lambda ran, and disabled levels must never appear in
                // it.
                levels.zip(calls).forEach { (severity, call) -> call { built += severity; severity.name } }
            }

            val enabled = levels.filter { it >= minimum }
            assertEquals(enabled, built, "minimum $minimum")
            assertEquals(enabled.joinToString("") { line(it, it.name) }, printed, "minimum $minimum")
        }
    }

    @Test
    fun formatDropsAnEmptyTagCutsALongOneAndLeavesNoSeverityUncolored() {
        // With no tag, both the tag column and its separator are left out.
        val untagged = captured { DBLogger.w("plain") }
        assertEquals("\u001B[33mWARN   \u001B[0m │ \u001B[33mplain\u001B[0m\n", untagged)

        val long = PrettyLogFormatter.formatMessage(Severity.Error, Tag("a".repeat(30)), Message("m"))
        val cut = "a".repeat(28)
        assertEquals("\u001B[31mERROR  \u001B[0m │ \u001B[2m$cut\u001B[0m│ \u001B[31mm\u001B[0m", long)

        // A null severity prints the label LOG and uses the reset code as its color.
        val noLevel = PrettyLogFormatter.formatMessage(null, null, Message("m"))
        assertEquals("\u001B[0mLOG    \u001B[0m │ \u001B[0mm\u001B[0m", noLevel)
    }
}
