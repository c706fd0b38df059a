package ctrip.base.ui.emoticonkeyboard.emoticon.bean;

import ctrip.foundation.ProguardKeep;

import java.util.List;

/**
 *  配置文件
 */
@ProguardKeep
public class EmoticonConfigModel {
    // 子目录名称
    public String subDirName;
    // 版本
    public int version;
    // 下载地址
    public String downloadUrl;
    // 默认表情列表
    public List<String> defaultOutEmoticons;
}
