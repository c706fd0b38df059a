/*
 * Holds the outcome of one API call under the app's request tag: the parsed JSON body or the error
 * that replaced it, plus the HTTP headers and a slot for other data. setJsonObject and setError
 * each clear the other, so at most one of them is non-null and the latest call wins. getDataObject
 * and getHeadObject read the "data" and "head" child objects from the stored JSON.
 */
package com.norvavio.business.request;

import okhttp3.Headers;

import org.json.JSONObject;

import unnamed.AppLogger;

public class BaseResponseModel {

    /**
     * app上任务编号
     */
    private int requestTag;

    /**
     * api请求返回的json
     */
    private JSONObject jsonObject;

    /**
     * api请求返回的异常
     */
    private Throwable error;

    /**
     * 其他类型的数据
     */
    private Object otherData;

    /**
     * api返回的头
     */
    private Headers headers;

    /**
     * 初始化
     *
     * @param requestTag app上任务编号
     */
    public BaseResponseModel(int requestTag) {
        this.requestTag = requestTag;
    }

    /**
     * 返回服务器返回的data对象
     *
     * @return data对象
     */
    public JSONObject getDataObject() {
        JSONObject jsonObject = getJsonObject();
        if (jsonObject != null) {
            try {
                // If the "data" key is missing or does not hold an object, org.json throws. The
                // exception is logged and null is returned, the same result as when no JSON is
                // stored.
                return jsonObject.getJSONObject("data");
            } catch (Exception e) {
                AppLogger.logError("Exception", e);
            }
        }
        return null;
    }

    /**
     * 返回错误
     *
     * @return 错误
     */
    public Throwable getError() {
        return error;
    }

    /**
     * 设置错误
     *
     * @param error 错误
     */
    public void setError(Throwable error) {
        this.error = error;
        // Dropping the body here means that after a failure, getDataObject and getHeadObject
        // return null rather than a stale result.
        jsonObject = null;
    }

    /**
     * 返回服务器返回的Head
     *
     * @return Head对象
     */
    public JSONObject getHeadObject() {
        JSONObject jsonObject = getJsonObject();
        if (jsonObject != null) {
            try {
                return jsonObject.getJSONObject("head");
            } catch (Exception e) {
                AppLogger.logError("Exception", e);
            }
        }
        return null;
    }

    /**
     * 返回http头
     *
     * @return 头
     */
    public Headers getHeaders() {
        return headers;
    }

    /**
     * 设置http头
     *
     * @param headers 头
     */
    public void setHeaders(Headers headers) {
        this.headers = headers;
    }

    /**
     * 返回服务器返回的json对象
     *
     * @return json对象
     */
    public JSONObject getJsonObject() {
        return jsonObject;
    }

    /**
     * 设置json对象
     *
     * @param jsonObject json对象
     */
    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
        // Clearing the error marks the call as successful, so getError() returns null once a body
        // has been stored.
        error = null;
    }

    /**
     * 返回其他类型的数据
     *
     * @return 其他类型的数据
     */
    public Object getOtherData() {
        return otherData;
    }

    /**
     * 设置其他类型数据
     *
     * @param otherData 其他类型数据
     */
    public void setOtherData(Object otherData) {
        this.otherData = otherData;
    }

    /**
     * 返回app任务编号
     *
     * @return app任务编号
     */
    public int getRequestTag() {
        return requestTag;
    }

    /**
     * 设置app任务编号
     *
     * @param requestTag app任务编号
     */
    public void setRequestTag(int requestTag) {
        this.requestTag = requestTag;
    }
}
