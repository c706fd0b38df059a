package unnamed

import java.nio.file.Path
import java.nio.file.Paths
import kotlin.math.min

/**
 * Builds the path that leads from base to path, working only on normalized forms.
 */
object PathRelativizer {

    @JvmField
    val currentDir: Path = Paths.get("")
    @JvmField
    val parentDir: Path = Paths.get("..")

    fun relativize(path: Path, base: Path): Path {
        val normalizedSelf = base.normalize()
        val normalizedOther = path.normalize()
        val relative = normalizedSelf.relativize(normalizedOther)
        // The check below only walks the names both paths share.
        val minNameCount = min(normalizedSelf.nameCount, normalizedOther.nameCount)

        // Every leading `..` of the base must be matched by a `..` at the same position in the path.
        for (i in 0..<minNameCount) {
            // Checking ends at the first base name that is not "..".
            if (normalizedSelf.getName(i) != parentDir) break
            if (normalizedOther.getName(i) != parentDir) {
                // For example, base "../a" and path "b" throw, since "b" cannot be reached without
                // knowing what lies above the base.
                throw IllegalArgumentException("Unable to compute relative path")
            }
        }

        // Equal paths give an empty relative path, whatever the base is.
        val sameFile = normalizedOther == normalizedSelf
        // When the base is the current directory and differs from the path, the normalized path is the result.
        val cleanedPath =
            if (sameFile || normalizedSelf != currentDir) {
                val relativePath = relative.toString()
                val sep = relative.fileSystem.separator
                // Some relativize results begin with the separator; dropping it keeps the result
                // relative.
                if (relativePath.startsWith(sep)) {
                    // Strip the leading separator
                    relative.fileSystem.getPath(relativePath.drop(relative.fileSystem.separator.length))
                } else {
                    relative
                }
            } else {
                normalizedOther
            }
        return cleanedPath
    }
}
