/*
 * Builds view models through a Factory. NewInstanceFactory creates each one by reflection through
 * its no-argument constructor, and a single instance of it is shared, created lazily.
 */
package ctrip.base.ui.base.viewmodel

class CtripViewModelProvider {
    interface Factory{
        fun <T : BaseViewModel?> create(modelClass: Class<T>): T
    }
    open class NewInstanceFactory : Factory {
        override fun <T : BaseViewModel?> create(modelClass: Class<T>): T {
            return try {
                // If the class cannot be instantiated or its constructor cannot be accessed, the
                // error is rethrown as a RuntimeException that names the class.
                modelClass.newInstance()
            } catch (e: InstantiationException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            } catch (e: IllegalAccessException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            }
        }

        companion object {
            /**
             * lazy uses synchronized initialization by default, so concurrent first reads of
             * instance all get the same factory.
             */
            private val instanceHolder = lazy{
                createInstance()
            }

            private fun createInstance() = NewInstanceFactory()

            val instance: NewInstanceFactory by instanceHolder
        }
    }
}
