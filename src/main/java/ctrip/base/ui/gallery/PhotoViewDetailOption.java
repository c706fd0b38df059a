package ctrip.base.ui.gallery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import ctrip.base.ui.videoplayer.player.CTVideoPlayerModel;
import ctrip.business.plugin.InvokFromPlatform;

/**
 * Options of the photo detail page opened by Gallery.openPhotoViewDetailPage. Serializable, so
 * every field type added here must be serializable too.
 */
public class PhotoViewDetailOption implements Serializable {
    public ArrayList<ImageItem> images;
    /**
     * Index into images of the photo shown first. It is not checked against the list size here.
     */
    public int position = 0;//打开时显示的图片位置
    public String businessCode;
    public boolean hideDownload = false;//隐藏保存图片按钮
    public boolean needHideShareBtn = false;//隐藏分享按钮
    public boolean hideIndexIndicator = false;//隐藏页码
    public boolean hideQR = false;//长按不识别二维码
    public String pageId;
    public String customPageId;
    public InvokFromPlatform platform;
    /**
     * Parsed as a JSONArray; malformed text is logged and ignored.
     */
    public String shareDataListString;//分享数据(JSONArray字符串)
    public String rightCustomImageArrayStringItem;//右上角自定义按钮
    public CTVideoPlayerModel.DescribeStyleEnum describeStyle;
    /**
     * Raw map; its keys are turned into strings when the page is built.
     */
    public Map logExtra;
}
