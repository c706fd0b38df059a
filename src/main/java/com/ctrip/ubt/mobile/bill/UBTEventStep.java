/*
 * Lists the points at which events are counted for bills, each carrying the short string that
 * becomes a BillModel's eventStep and is uploaded under the key step.
 */
package com.ctrip.ubt.mobile.bill;

public enum UBTEventStep {
    //未知
    UBTEventStepUnknown("unknown"),
    //API
    UBTEventStepApi("api"),
    //数据库
    UBTEventStepDb("db"),
    //消息发送时
    UBTEventStepSend("send"),
    //后台返回
    UBTEventStepSendAck("sendAck"),
    //消息溢出丢掉时
    UBTEventStepApiOverload("api_overload"),
    //Api限制时
    UBTEventStepApiRestricted("api_restricted"),
    //写DB失败时
    UBTEventStepApiWriteDbFail("api_writeDbFail"),
    //删除部份数据时
    UBTEventStepDBClean("db_exceededDelete"),
    //重置表时
    UBTEventStepDBReset("db_reset");


    public final String description;

    UBTEventStep(String description) {
        this.description = description;
    }
    public String getDescription() {
        return description;
    }

}
