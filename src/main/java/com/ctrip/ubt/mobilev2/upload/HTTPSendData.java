/*
 * Sends one analytics record in real time, carried in a request's query string.
 * realTimeSendUBTData builds a JSON array from the record, encrypts it with AESCipherUtil, and
 * compresses the ciphertext with LZ77Util into a string. sendData appends that string with an
 * action code, timestamp and realtime flag to the endpoint and uploads it with HttpDownUtil,
 * retrying once on most failure codes. The boolean result tells whether the final status was 2xx.
 */
package com.ctrip.ubt.mobilev2.upload;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ctrip.ubt.mobile.UBTInitiator;
import com.ctrip.ubt.mobile.common.Constant;
import com.ctrip.ubt.mobile.common.DispatcherContext;
import com.ctrip.ubt.mobile.common.Header;
import com.ctrip.ubt.mobile.common.UBTData;
import com.ctrip.ubt.mobile.util.AESCipherUtil;
import com.ctrip.ubt.mobile.util.DebugUtil;
import com.ctrip.ubt.mobile.util.HttpDownUtil;
import com.ctrip.ubt.mobile.util.LZ77Util;
import com.ctrip.ubt.mobile.util.LogCatUtil;
import com.ctrip.ubt.mobile.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class HTTPSendData
{
    private static final String LOG_TAG = "UBTMobileAgent-HTTPSendData";
    private static final HTTPSendData INSTANCE = new HTTPSendData();

    /**
     * Holds the JSON built for one send and whether it is hybrid; ids start empty and flag starts
     * as Delete, and this class changes neither.
     */
    public static class UBTPackage
    {
        private List<Integer> ids;
        private String json;
        private Flag flag;
        private boolean isHybrid=false;

        private UBTPackage()
        {
            ids = new ArrayList<Integer>();
            json = null;
            flag = Flag.Delete;
        }

        public Flag getFlag()
        {
            return flag;
        }

        public List<Integer> getIds()
        {
            return ids;
        }

        public boolean getIsHybrid()
        {
            return isHybrid;
        }

        public String getJson()
        {
            return json;
        }
    }

    public enum Flag
    {
        OK, FAIL, Delete;
    }

    /**
     * Any 2xx is success. Other codes, including the 0 sendData returns when an upload throws, are
     * logged and reported as failure.
     */
    private boolean convertSendDataReturnCode(int responseCode){
        if(responseCode >= 200 && responseCode < 300) {
            return true;
        }else {
            LogCatUtil.i(LOG_TAG, "HttpURLConnection upload responseCode: " + responseCode);
            return false;
        }
    }

    /**
     * The debug URL wins. Because the config lookup defaults to the collector URL, the initiator
     * default is used only when config holds an explicitly empty value.
     */
    private String getEndPoint(){
        String endPoint = DebugUtil.getHTTPDebugUrl();
        if(!TextUtils.isEmpty(endPoint)){
            return endPoint;
        }

        endPoint = DispatcherContext.getInstance().getConfigString("DISPATCH_URL", "https://collector.example/bf.gif");

        if(TextUtils.isEmpty(endPoint)){
            endPoint = UBTInitiator.getInstance().getDefaultDispatchURL();
        }

        if(TextUtils.isEmpty(endPoint)){
            LogCatUtil.e(LOG_TAG, "Cannot Got DISPATCH_URL, And Default DISPATCH_URL is Empty.");
            return "";
        }
        // Swaps to the overseas collector only for an exact match of the built-in URL.
        if(UBTInitiator.getInstance().isOverseaUrlTranform() && "https://collector.example/bf.gif".equals(endPoint)){
            endPoint = "https://overseas-collector.example/bf.gif";
        }
        return endPoint;
    }

    public static HTTPSendData getInstance()
    {
        return INSTANCE;
    }

    /**
     * Neither 2xx nor 414 (URI Too Long) is retried, since a retry would send the same over-long
     * URL. Any other code, such as 503, triggers exactly one more upload.
     */
    private boolean needRetryToSendData(int responseCode){
        if(responseCode >= 200 && responseCode < 300) {
            return false;
        } else if(responseCode == 414) {
            return false;
        }
        LogCatUtil.i(LOG_TAG, "Send Fail, Need Retry ToSendData. HTTP ResponseCode: " + responseCode);
        return true;
    }

    private int sendData(String endPoint, String data, boolean isRealTime,boolean isHybrid)
    {
        long sendDataStartTimestamp = System.currentTimeMillis();
        String realTimeFlag = isRealTime ? "1" : "0";
        // The ac parameter is h for hybrid records and p otherwise.
        String actionCode = isHybrid?"h":"p";
        int respCode = 0;
        try
        {
            // The compressed string is appended as it stands; t is the send time and realtime is 1
            // or 0.
            endPoint += "?ac="+actionCode+"&d=" + data + "&t=" + System.currentTimeMillis() + "&realtime=" + realTimeFlag;
            int resp = HttpDownUtil.upload(endPoint);
            if(needRetryToSendData(resp)) {
                // When a retry happens, only the second attempt's code is returned; a throw from
                // either upload leaves respCode at 0.
                respCode = HttpDownUtil.upload(endPoint);
            }else{
                respCode = resp;
            }
        }
        catch (Throwable e)
        {

            LogCatUtil.d(LOG_TAG, SystemUtil.getStackTrace(e));

        }
        finally {
            long end = System.currentTimeMillis();
            LogCatUtil.d(LOG_TAG, "try send data cost:"+(end-sendDataStartTimestamp));
        }

        return respCode;
    }

    public boolean realTimeSendUBTData(UBTData paramUBTData)
    {
        String endPoint = getEndPoint();
        if(TextUtils.isEmpty(endPoint)){
            return false;
        }
        // A null record counts as sent, but an empty endpoint is checked first and returns false.
        if(paramUBTData == null){
            return true;
        }

        UBTPackage pkg = new UBTPackage();

        List<Object> objects = new ArrayList<Object>();

        // A hybrid record is sent as its single event. If the body does not hold exactly one
        // event, the array stays empty and "[]" is sent.
        if("m_hybrid".equals(paramUBTData.getHeader().getType())){
            List<Object> hybridEvent = paramUBTData.getBody().getData();
            if(hybridEvent.size()==1){
                objects.add(hybridEvent.get(0));
            }
            pkg.isHybrid = true;
        }else{
            // Non-hybrid records are shaped as [[type, version], common, [data]].
            List<Object> header = new ArrayList<Object>();
            objects.add(header);
            Header h = paramUBTData.getHeader();
            header.add(h.getType());
            header.add(h.getVersion());
            objects.add(h.getCommon());

            List<Object>  body = new ArrayList<Object>();
            objects.add(body);
            body.add(paramUBTData.getBody().getData());
        }

        pkg.json = JSON.toJSONString(objects);
        // Oversized packages are only logged; they are still encrypted and sent.
        if (pkg.json.length() > Constant.PACK_MAX_SIZE)
            LogCatUtil.w(LOG_TAG, "Http RealTimeSend pkg is too long:"+pkg.json);

        String dataToSend = null;
        try {
            // Encryption comes before compression; getBytes uses the platform default charset for
            // the JSON.
            byte[] dataToEncrypt = AESCipherUtil.encrypt(pkg.json.getBytes());
            long compressStartTimestamp = System.currentTimeMillis();
            dataToSend =  LZ77Util.getInstance().compress(dataToEncrypt);
            LogCatUtil.d(LOG_TAG, "Http RealTimeSend compress cost:"+(System.currentTimeMillis()-compressStartTimestamp));
        } catch (Throwable e) {
            LogCatUtil.e(LOG_TAG, "Http RealTimeSend compress or encrypt error!"+e.getMessage());
            // An encrypt or compress failure returns true, as the null-record case does.
            return true;
        }

        try {
            if (dataToSend != null) {
                // True only when the final HTTP status is 2xx; any exception here returns false.
                return convertSendDataReturnCode(sendData(endPoint, dataToSend, true,pkg.isHybrid));
            } else {
                LogCatUtil.e(LOG_TAG, "Http After encrypt and compress, the data is null!");
                return false;
            }
        } catch (Throwable e){
            return false;
        }
    }
}
