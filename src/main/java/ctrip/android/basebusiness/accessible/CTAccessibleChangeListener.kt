package ctrip.android.basebusiness.accessible

/**
 * 无障碍状态改变的listener
 */
interface CTAccessibleChangeListener {

    /**
     * 当字体改变的时候调用
     * @param newFontFactor CTEAADynamicTypeFont 新的字体系数
     */
    public fun onFontFactorChange(newFontFactor: CTEAADynamicTypeFont) {

    }

    /**
     * 当VoiceOver状态改变的时候调用
     * @param isRunning Boolean 是否正在运行
     */
    public fun onVoiceOverChange(isRunning: Boolean) {

    }
}
