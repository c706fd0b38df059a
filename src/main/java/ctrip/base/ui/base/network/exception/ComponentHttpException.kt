/*
 * Exception that carries an ExceptionType, an optional cause and an optional ext payload; toString
 * prints the type, then the cause.
 */
package ctrip.base.ui.base.network.exception

class ComponentHttpException(
    val excetionType: ExceptionType, e: Throwable? = null, val ext: Any? = null
) :
    Exception(e) {

    enum class ExceptionType {
        NULL_DATA,
        FRAMEWORK_EXCEPTION,
        SERVICE_DATA_EXCEPTION
    }

    override fun toString(): String =
        "${excetionType}    ${cause?.toString() ?: ""}"
}
