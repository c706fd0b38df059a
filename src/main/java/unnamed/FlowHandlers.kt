/*
 * Declares factories for a subscriber, an error handler, a transformer and a value.
 */
package unnamed

interface FlowHandlers {

    fun createSubscriber(): QuadFunction<Any?, yk4<*>?, Any?, da5>

    fun createErrorHandler(): QuadFunction<yk4<*>?, Any?, Any?, (Throwable?) -> da5>

    fun createTransformer(): QuadFunction<Any?, Any?, Any?, Any?>

    fun createValue(): Any?
}
