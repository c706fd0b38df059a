/*
 * Holds one emoticon package's name, two cover image names and its emoticon list as plain public
 * fields.
 */
package ctrip.base.ui.emoticonkeyboard.emoticon.bean;

import ctrip.foundation.ProguardKeep;

import java.util.List;

@ProguardKeep
public class EmoticonPackage {
    // 封面图名称
    public String coverImgName;
    public String coverSelectImgName;

    // 表情包名称
    public String name;

    // 表情列表
    public List<Emoticon> emoticons;
}
