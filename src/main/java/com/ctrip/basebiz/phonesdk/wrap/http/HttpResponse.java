/*
 * Mutable result holder filled by the request code. It carries a status code, the reply text for a
 * 200, and the exception when the request failed.
 */
package com.ctrip.basebiz.phonesdk.wrap.http;

/**
 * 请求结果
 */
public class HttpResponse {

    /**
     * Same value as HTTPManager.STATUS_OK.
     */
    public static final int OK = 200;
    private String resultBody;
    private Exception exception;
    /**
     * Defaults to 0. The built-in doPost sets it on every path, either to the HTTP reply code or
     * to -1 on failure.
     */
    private int status;

    public HttpResponse() {

    }

    /**
     * 获取异常信息
     * @return
     */
    public Exception getException() {
        return exception;
    }

    /**
     * 获取结果数据
     * @return
     */
    public String getResultBody() {
        return resultBody;
    }

    /**
     * 请求状态码
     * @return
     */
    public int getStatus() {
        return status;
    }

    /**
     * 设置异常信息
     * @param exception
     */
    public void setException(Exception exception) {
        this.exception = exception;
    }

    /**
     * 设置请求结果集
     * @param resultBody
     */
    public void setResultBody(String resultBody) {
        this.resultBody = resultBody;
    }

    /**
     * 设置请求状态码
     * @param status
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
