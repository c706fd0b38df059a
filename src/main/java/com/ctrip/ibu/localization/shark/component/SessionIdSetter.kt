/*
 * Callback that stores the install session id into the shared holder.
 */
package com.ctrip.ibu.localization.shark.component

import kotlin.jvm.internal.Ref

internal class SessionIdSetter(private val mySessionID: Ref.IntRef) : (Int) -> Unit {
    override fun invoke(sessionID: Int) {
        mySessionID.element = sessionID
    }
}
