package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Where coroutines run: the dispatchers of kotlinx.coroutines, behind one shared instance.
 */
class DispatcherSource private constructor() {

    fun main(): CoroutineDispatcher = Dispatchers.Main

    companion object {
        private val INSTANCE = DispatcherSource()

        @JvmStatic
        fun instance(): DispatcherSource = INSTANCE
    }
}
