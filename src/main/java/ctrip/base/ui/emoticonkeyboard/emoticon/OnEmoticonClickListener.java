/*
 * Single-method callback that receives an Emoticon when one is clicked.
 */
package ctrip.base.ui.emoticonkeyboard.emoticon;

import ctrip.base.ui.emoticonkeyboard.emoticon.bean.Emoticon;

public interface OnEmoticonClickListener {
    void onEmoticonClick(Emoticon emoticon);
}
