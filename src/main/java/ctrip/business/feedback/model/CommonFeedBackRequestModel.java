package ctrip.business.feedback.model;

import java.util.List;

/**
 * <p>
 * 反馈Model
 */

public class CommonFeedBackRequestModel {

    //反馈产品线区分
    public String appId = "";

    //上个页面pageId
    public String pageId = "";

    //上个页面Url
    public String pageUrl = "";

    //产品线
    public int productTypeId;

    //反馈来源
    public int source;

    //问题点
    public int questionId;

    //电话号码
    public String tel = "";

    //订单id
    public String orderId = "";

    //用户填写的反馈描述
    public String content = "";

    //扩展字段 json格式
    public String extension = "";

    //反馈人uid
    public String uid = "";

    //设备型号
    public String deviceName = "";

    //网络
    public String network = "";

    //os
    public String os = "";

    //系统版本
    public String os_version = "";

    //app versionCode
    public String app_version = "";

    //gps国家代码
    public String locale = "";

    /**
     * Unlike the String fields, this has no default and stays null until assigned.
     */
    public List<String> imgList;
}
