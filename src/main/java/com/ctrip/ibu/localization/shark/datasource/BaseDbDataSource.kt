/*
 * Points the inherited DbDataSource queries at the default session's MultiLanguageDao, looked up
 * on every access; a null session makes dao null, so lookups find nothing.
 */
package com.ctrip.ibu.localization.shark.datasource

import androidx.annotation.Keep

import com.ctrip.ibu.localization.Shark
import com.ctrip.ibu.localization.shark.dao.shark.MultiLanguageDao

import unnamed.SharkDbHelper

@Keep
object BaseDbDataSource : DbDataSource() {
    override val dao: MultiLanguageDao?
        get() = SharkDbHelper.getDefaultSession(Shark.getContext())?.multiLanguageDao
}
