/*
 * Input box limits: minimum height in lines, maximum length, and the over-length toast text.
 */
package ctrip.base.ui.emoticonkeyboard.input.config;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class InputConfig {
    public int minInputHeightLineCount;
    public int maxLength;
    public String exceedMaxLengthToast;
}
