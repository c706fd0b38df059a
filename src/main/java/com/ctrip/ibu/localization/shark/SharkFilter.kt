/*
 * Receives each SharkRequest; SharkCore reads the request's rawValue afterwards as the result.
 */
package com.ctrip.ibu.localization.shark

interface SharkFilter {

    fun execute(request: SharkFilterManager.SharkRequest)
}
