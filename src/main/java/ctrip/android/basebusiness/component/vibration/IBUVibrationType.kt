package ctrip.android.basebusiness.component.vibration

/**
 * 系统震动动画分为两种方式，一个是带强度的，一个是不带强度等级的比较旧的方式
 * 两者不兼容，区分后避免Build
 * 原则：收敛2个震动方式内的不同枚举定义，提供统一入口函数
 * **/
enum class IBUVibrationType {
    /**
     * Adding a constant needs a branch in both when blocks of vibrationWithType.
     */
    PRIMARY_VIBRATION_LIGHT,  //初级 轻度（2-3）

    PRIMARY_VIBRATION_NORMAL,  //初级 标准（3-4）

    NOTIFICATION_VIBRATION_SUCCESS,  //通知 成功反馈 （表单提交成功、付款成功、设置成功等）

    NOTIFICATION_VIBRATION_WARNING,  //通知 警报反馈（警告、通知信息、未读信息等）

    NOTIFICATION_VIBRATION_ERROR,  //通知 错误反馈（登录信息错误、条件没达成、延期到账等）

    NOTIFICATION_VIBRATION_MESSAGE, //通知 强震动

}
