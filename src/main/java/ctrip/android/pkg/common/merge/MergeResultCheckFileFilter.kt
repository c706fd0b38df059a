/*
 * Accepts names ending in .hash or .diff, and any entry that is a directory.
 */
package ctrip.android.pkg.common.merge

import java.io.File
import java.io.FilenameFilter

internal object MergeResultCheckFileFilter : FilenameFilter {
    override fun accept(dir: File?, name: String): Boolean {
        return name.endsWith(".hash") || name.endsWith(".diff") || File("$dir/$name").isDirectory
    }
}
