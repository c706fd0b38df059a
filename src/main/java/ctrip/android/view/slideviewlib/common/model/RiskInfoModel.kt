/*
 * Serializable risk details with all fields nullable, nested inside ResultModel as its risk_info
 * field.
 */
package ctrip.android.view.slideviewlib.common.model

import java.io.Serializable

data class RiskInfoModel(
    //处理类型
    var process_type: String? = null,
    //拼图的图片中的一些数值数据
    var process_value: ImageValueModel? = null,
    //风险等级
    var risk_level: String? = null
): Serializable
