/*
 * Pairs a reply text with the user it mentions; the one-argument constructor leaves that user info
 * null.
 */
package ctrip.base.ui.emoticonkeyboard.input.config;

import ctrip.base.ui.emoticonkeyboard.input.at.AtUserInfo;
import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class AtUserText {
    public String text;// 回复内容
    public AtUserInfo atUserInfo;// 艾特的用户信息

    public AtUserText() {
    }

    public AtUserText(String text) {
        this.text = text;
    }
}
