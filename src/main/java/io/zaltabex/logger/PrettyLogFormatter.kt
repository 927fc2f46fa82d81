/*
 * Renders each entry as one line with ANSI escape codes: the level name coloured and padded to a
 * fixed width, an optional dimmed tag column, then the message in the level colour. A null
 * severity prints as "LOG" with the reset code in place of a colour.
 */
package io.zaltabex.logger

import co.touchlab.kermit.Message
import co.touchlab.kermit.MessageStringFormatter
import co.touchlab.kermit.Severity
import co.touchlab.kermit.Tag

internal object PrettyLogFormatter : MessageStringFormatter {

    private const val LEVEL_WIDTH = 7
    private const val TAG_WIDTH = 28

    private const val RESET = "\u001B[0m"
    private const val DIM = "\u001B[2m"

    override fun formatMessage(
        severity: Severity?,
        tag: Tag?,
        message: Message,
    ): String {
        val color = when (severity) {
            Severity.Verbose -> "\u001B[37m"
            Severity.Debug -> "\u001B[36m"
            Severity.Info -> "\u001B[32m"
            Severity.Warn -> "\u001B[33m"
            Severity.Error, Severity.Assert -> "\u001B[31m"
            else -> RESET
        }

        // For example, Warn becomes "WARN" plus three spaces, while Verbose fills all seven
        // columns unpadded.
        val level = (severity?.name ?: "LOG")
            .uppercase()
            .padEnd(LEVEL_WIDTH)

        val tagText = tag?.tag ?: ""
        // Cutting and then padding keeps the tag column exactly 28 wide, so separators align and
        // longer tags are truncated.
        val renderedTag = tagText
            .take(TAG_WIDTH)
            .padEnd(TAG_WIDTH)

        val levelPart = "$color$level$RESET"
        val tagPart = if (tagText.isNotEmpty()) {
            "$DIM$renderedTag$RESET"
        } else {
            ""
        }

        // An empty or null tag drops the whole tag column and its separator rather than printing
        // blank padding.
        return if (tagText.isNotEmpty()) {
            "$levelPart │ $tagPart│ $color${message.message}$RESET"
        } else {
            "$levelPart │ $color${message.message}$RESET"
        }
    }
}
