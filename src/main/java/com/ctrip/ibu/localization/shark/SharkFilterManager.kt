/*
 * Runs every shark request through one shared, ordered chain of filters that rewrite its rawValue
 * in place. The formatter is registered before SharkEditor, so the editor receives formatted text,
 * and filters added later through setFilter run after both.
 */
package com.ctrip.ibu.localization.shark

import com.ctrip.ibu.localization.shark.sharkeditor.SharkEditor

class SharkFilterManager private constructor() {
    companion object {
        val instance: SharkFilterManager by lazy { SharkFilterManager() }
    }

    /**
     * rawValue is a var so each filter can pass its changed text to the next one.
     */
    class SharkRequest(var rawValue: String?, val model: SharkDataModel)

    class FilterChain {
        private val filters = mutableListOf<SharkFilter>()

        fun addFilter(filter: SharkFilter) {
            filters.add(filter)
        }

        fun execute(request: SharkRequest) {
            filters.forEach { it.execute(request) }
        }
    }

    private var filterChain: FilterChain? = FilterChain()

    init {
        setFilter(SharkFormatterFilter.instance)
        setFilter(SharkEditor)
    }

    fun sendRequest(sharkRequest: SharkRequest) {
        filterChain?.execute(sharkRequest)
    }

    fun setFilter(sharkFilter: SharkFilter) {
        filterChain?.addFilter(sharkFilter)
    }
}
