package ctrip.base.ui.emoticonkeyboard.emoticon.bean;

import ctrip.foundation.ProguardKeep;

/**
 * One emoticon of a package, as read from the package config.
 */
@ProguardKeep
public class Emoticon {
    // 表情代码，写入文本中的形式，如 [微笑]
    public String code;

    // 表情图片文件名
    public String img;

    // 表情描述
    public String desc;
}
