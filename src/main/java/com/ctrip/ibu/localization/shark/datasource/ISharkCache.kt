/*
 * Contract for a cache that is built for one IBULocale and can be cleared.
 */
package com.ctrip.ibu.localization.shark.datasource

import com.ctrip.ibu.localization.site.model.IBULocale

interface ISharkCache {
    fun setUpCache(ibuLocale: IBULocale)

    fun cleanCache()
}
