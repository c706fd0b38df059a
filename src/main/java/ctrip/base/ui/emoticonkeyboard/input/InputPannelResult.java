/*
 * Plain holder for the panel's output: image URL, text and mentioned users, passed to the send and
 * cancel listeners.
 */
package ctrip.base.ui.emoticonkeyboard.input;

import ctrip.base.ui.emoticonkeyboard.input.at.AtUserInfo;
import ctrip.foundation.ProguardKeep;

import java.util.List;

@ProguardKeep
public class InputPannelResult {

    public String imageUrl;
    public String text;
    public List<AtUserInfo> atUsers;
}
