package unnamed

/**
 * Singleton whose toString returns "kotlin.Unit", the same string Kotlin's Unit produces.
 */
object UnitResult {

    override fun toString(): String = "kotlin.Unit"
}
