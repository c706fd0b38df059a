/*
 * Serializable holder for one verification result, where every field is nullable and defaults to
 * null, so a partial response still builds.
 */
package ctrip.android.view.slideviewlib.common.model

import java.io.Serializable

data class ResultModel(
    //回传内容
    var param: ParamModel? = null,
    //延伸信息
    var risk_info: RiskInfoModel? = null,
    //用于定位安全验证的唯一操作
    var rid: String? = null,
    //安全验证的token
    var token: String? = null,
    //对token部分的操作
    var tip: TipModel? = null
): Serializable
