package com.ctrip.ibu.localization.l10n.Name

/**
 * 证件类型
 */
enum class IBUL10nCredentialType {
    /**
     * Entry names act as identifiers, so renaming one changes name() and valueOf().
     */
    IDCard,      //中国居民身份证
    Passport,    //港澳通行证或者护照
    DrivingCard, //驾驶证
    HRP,         //台胞证和港澳证
    MTP,         //台湾通行证
    Usual,       //NAME_CRS_USUAL 通用：
    UsualNoMidName //NAME_CRS_USUAL_NO_MIDDLE_NAME  通用（无中间名）：
}
