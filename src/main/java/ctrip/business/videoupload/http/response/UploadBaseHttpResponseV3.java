/*
 * Base for V3 replies: Code holds the result, where 2000 marks success and 4004 to 4006 mark auth
 * and token failures, Message holds the text, and each subclass returns its own payload type from
 * getContent.
 */
package ctrip.business.videoupload.http.response;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public abstract class UploadBaseHttpResponseV3<T> {
    public static final int STATUS_CODE_SUCCESS = 2000;

    public static final int STATUS_CODE_AUTH_FORMAT_ERROR = 4004;
    public static final int STATUS_CODE_AUTH_CHECK_FAILED = 4005;
    public static final int STATUS_CODE_TOKEN_CHECK_FAILED = 4006;

    public int Code;
    public String Message;

    public abstract T getContent();
}
