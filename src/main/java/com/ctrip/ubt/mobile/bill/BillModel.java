/*
 * Holds one bill record: a count of telemetry events of one type at one step, tied to a one-minute
 * window, an app id and a version. The bill manager builds these records and may give them a
 * stored id. They are turned into a JSON object for upload or into a semicolon line for logging.
 * parseBillEventType maps data types to the event-type names kept in these records.
 */
package com.ctrip.ubt.mobile.bill;

import com.ctrip.ubt.mobile.common.UBTDataType;

import org.json.JSONObject;

public class BillModel {

    //defaultPlatForm = android
    private String platform = defaultPlatForm;
    // defaultReportType = unknown
    private String reportType = defaultReportType;
    /**
     * Stays zero unless the eight-argument constructor is used; uploadBill collects these ids to
     * delete the rows once the server accepts them.
     */
    private long id;
    //具体类型 pageview action malfunction,Android 类似 PV ACTION 等
    private String eventType;
    //具体事件 见enmu ubteventstep
    private String eventStep;
    //Map 上传是时间戳由客户端生成，分钟去整，比如：2016-06-20 14:19:00
    private long windowTs;
    //window内事件发生时间戳
    private long windowContextTs;
    //count
    private long count;
    //appid
    private String appId;
    //软件版本号
    private String appVer;

    public static final String defaultPlatForm = "android";
    public static final String defaultReportType = "unknown";

    public BillModel(long id
            , String eventType
            , String eventStep
            , long windowTs
            , long windowContextTs
            , long count
            , String appId
            , String appVer) {
        this.id = id;
        this.eventType = eventType;
        this.eventStep = eventStep;
        this.windowTs = windowTs;
        this.windowContextTs = windowContextTs;
        this.count = count;
        this.appId = appId;
        this.appVer = appVer;
    }

    /**
     * Leaves id at zero; the manager uses this form for newly counted events.
     */
    public BillModel(String eventType
            , String eventStep
            , long windowTs
            , long windowContextTs
            , long count
            , String appId
            , String appVer) {
        this.eventType = eventType;
        this.eventStep = eventStep;
        this.windowTs = windowTs;
        this.windowContextTs = windowContextTs;
        this.count = count;
        this.appId = appId;
        this.appVer = appVer;
    }

    /**
     * Returns an empty string for null or any type not listed, so callers get an empty event type
     * rather than an exception.
     */
    public static String parseBillEventType(UBTDataType type) {
        String result = "";
        if (type == UBTDataType.m_pv) {
            result = "UBTDataPageview";
        } else if (type == UBTDataType.m_action) {
            result = "UBTDataAction";
        } else if (type == UBTDataType.m_metric) {
            result = "UBTDataMetric";
        } else if (type == UBTDataType.m_trace) {
            result = "UBTDataTrace";
        } else if (type == UBTDataType.m_private) {
            result = "UBTDataPrivate";
        } else if (type == UBTDataType.m_monitor) {
            result = "UBTDataMonitor";
        } else if (type == UBTDataType.m_hybrid) {
            result = "UBTDataHybrid";
        } else if (type == UBTDataType.m_malfunction) {
            result = "UBTDataMalfunction";
        } else if (type == UBTDataType.m_exposure) {
            result = "UBTDataExposure";
        }
        return result;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppVer() {
        return appVer;
    }

    public long getCount() {
        return count;
    }

    public String getEventStep() {
        return eventStep;
    }

    public String getEventType() {
        return eventType;
    }

    public long getId() {
        return id;
    }

    public String getReportType() {
        return reportType;
    }

    /**
     * Fields are joined by semicolons in this order: step, type, count, window, context time,
     * report type, version. App id and platform are left out, e.g.
     * send;UBTDataAction;3;1466403540000;1466403540000;unknown;1.0.
     */
    public String getSimpleLog() {
        return String.format("%s;%s;%d;%d;%d;%s;%s",
                this.eventStep, this.eventType, this.count
                , this.windowTs, this.windowContextTs, this.reportType, this.appVer);
    }

    public long getWindowContextTs() {
        return windowContextTs;
    }

    public long getWindowTs() {
        return windowTs;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    /**
     * The step goes out under the key step. org.json drops a key whose value is null, so a null
     * appId or appVer is simply absent. If a put throws, the object comes back with only the keys
     * added so far.
     */
    public JSONObject toUploadData() {
        JSONObject upload = new JSONObject();
        try {
            upload.put("eventType", eventType);
            upload.put("step", this.eventStep);
            upload.put("windowTs", this.windowTs);
            upload.put("windowContextTs", this.windowContextTs);
            upload.put("count", this.count);
            upload.put("appId", this.appId);
            upload.put("appVer", this.appVer);
            upload.put("platform", this.platform);
            upload.put("reportType", this.reportType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return upload;
    }
}
