/*
 * Holds optional slider, resolution and select dimensions plus a language, all as nullable
 * strings, in a serializable value.
 */
package ctrip.android.view.slideviewlib.common.model

import java.io.Serializable

import unnamed.ModelFormatter

/**
 * extend_param
 */data class ExtendParamModel(
    var slider_width: String? = null,
    var slider_height: String? = null,
    var resolution_width: String? = null,
    var resolution_height: String? = null,
    var select_width: String? = null,
    var select_height: String? = null,
    var language: String? = null
) : Serializable {
    /**
     * Replaces the data class's default text with the output of ModelFormatter's shared instance.
     */
    override fun toString(): String {
        return ModelFormatter.instance.format(this)
    }
}
