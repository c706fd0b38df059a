package com.ctrip.ibu.localization.shark.datasource

import androidx.annotation.Keep

import com.ctrip.ibu.localization.shark.SharkDataModel

import java.util.concurrent.ConcurrentHashMap

/**
 * Mock dataSource: asks the configured delegate first, then falls back to registered mock data.
 */
@Keep
object MockProvider : ISharkDataSource {

    private var delegate: ISharkDataSource? = null
    private val mockCache = ConcurrentHashMap<MockSharkDataModel, String>()

    @JvmStatic
    fun addMockData(mockModel: MockSharkDataModel, value: String) {
        mockCache[mockModel] = value
    }

    @JvmStatic
    fun setDataSource(delegate: ISharkDataSource?) {
        this.delegate = delegate
        // Swapping the delegate drops every registered mock value, so mocks must be added after
        // setDataSource.
        mockCache.clear()
    }

    /**
     * value of a [SharkDataModel] to query. Should be priority of setting data source, and then mock data
     */
    override fun getString(model: SharkDataModel): String? {
        delegate?.apply {
            val result = getString(model)
            if (result != null) {
                return result
            }
        }
        // Reached only when there is no delegate or it returned null.
        return mockCache[MockSharkDataModel(model.appId, model.key, model.locale)]
    }

    /**
     * Equality is by appId, key and locale, so a lookup built from a SharkDataModel finds mock
     * data registered with the same three values.
     */
    class MockSharkDataModel(private val appId: String, private val key: String, private val locale: String) {
        override fun equals(other: Any?): Boolean {
            return other is MockSharkDataModel && appId == other.appId && locale == other.locale && key == other.key
        }

        override fun hashCode(): Int {
            // Concatenating before hashing lets different splits collide ("ab"+"c" vs "a"+"bc");
            // equals still tells them apart, so only bucket spread is affected.
            return (appId + key + locale).hashCode()
        }
    }
}
