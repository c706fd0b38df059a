/*
 * Points the inherited DbDataSource queries at the locale session's MultiLanguageDao, fetched on
 * every access; a null session leaves dao null.
 */
package com.ctrip.ibu.localization.shark.datasource

import androidx.annotation.Keep

import com.ctrip.ibu.localization.Shark
import com.ctrip.ibu.localization.shark.dao.shark.MultiLanguageDao

import unnamed.SharkDbHelper

@Keep
object DownloadDbDataSource : DbDataSource() {

    override val dao: MultiLanguageDao?
        get() = SharkDbHelper.getLocaleSession(Shark.getContext())?.multiLanguageDao
}
