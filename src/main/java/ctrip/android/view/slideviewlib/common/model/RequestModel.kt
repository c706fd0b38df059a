/*
 * Carries request fields as strings that default to empty rather than null, though any field may
 * still be set to null; the value is serializable.
 */
package ctrip.android.view.slideviewlib.common.model

import java.io.Serializable

data class RequestModel(
    var appid: String? = "",
    var business_site: String? = "",
    var version: String? = "",
    var language: String? = "",
    var dimensions: String? = "",
    var extend_param: String? = "",//用于提供一些扩展的信息，它包含多个字段列表
    var verify_msg: String? = "",//验证信息
    var rid: String? = "",
    var captcha_type: String? = "",
    var token: String? = "",
    var sign: String? = ""
) : Serializable
