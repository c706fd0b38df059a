/*
 * Builds messages of the form file -> target: reason, leaving out each part that is null; for
 * example, a, b and exists give "a -> b: exists". formatFileMessage only delegates to
 * buildFileMessage.
 */
package unnamed

import java.io.File

object FileMessages {
     @JvmStatic
     fun formatFileMessage(file: File, target: File?, reason: String?): String {
        return buildFileMessage(file, target, reason)
    }

     @JvmStatic
     fun buildFileMessage(file: File, target: File?, reason: String?): String {
        val builder = StringBuilder(file.toString())
        if (target != null) {
            builder.append(" -> $target")
        }
        if (reason != null) {
            builder.append(": $reason")
        }
        return builder.toString()
    }
}
