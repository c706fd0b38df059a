/*
 * Holds the source tag and chosen user parsed from a selection event's JSON.
 */
package ctrip.base.ui.emoticonkeyboard.input.at;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class AtEventMessageBody {
    public String source;
    public AtUserInfo userInfo;
}
