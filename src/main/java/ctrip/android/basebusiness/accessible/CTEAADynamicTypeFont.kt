/*
 * Holds the dynamic font state that CTAccessibleManger writes and listeners read. The setters are
 * internal, so code outside the module can only read these values.
 */
package ctrip.android.basebusiness.accessible

import ctrip.foundation.FoundationContextHolder

class CTEAADynamicTypeFont {

    //是否可用字体功能
    var enable = false
        internal set

    //系统字体系数，默认取App当前配置，取不到时为1.0f
    var systemFontScaleFactor =
        FoundationContextHolder.getApplication()?.resources?.configuration?.fontScale ?: 1.0f
        /**
         * Set again to the raw system factor on every calcAccessibleFontScale call, before any
         * mapping or capping.
         */
        internal set
    //缩放系数，和系统系数有一定的变换，默认1.0f
    var fontScaleFactor = 1.0f
        internal set

    //旧的缩放系数，默认1f
    var fontOldScaleFactor = 1.0f
        internal set

    /**
     * 最大字体
     */
    val fontScaleMaxSize = 50f

    override fun toString(): String {
        return "CTEAADynamicTypeFont(enable=$enable, systemFontScaleFactor=$systemFontScaleFactor, fontScaleFactor=$fontScaleFactor, fontOldScaleFactor=$fontOldScaleFactor, fontScaleMaxSize=$fontScaleMaxSize)"
    }


}
