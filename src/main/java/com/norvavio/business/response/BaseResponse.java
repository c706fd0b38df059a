/*
 * Common base for service replies, holding a parsed header and status block. verify turns the
 * status into an ErrorCodeExtend, so callers get code 1 only for a Success acknowledgement.
 */
package com.norvavio.business.response;

import java.io.Serializable;

import org.joda.time.DateTime;

import unnamed.JsonKey;
import unnamed.ParsedField;

public class BaseResponse implements IResponse
{
    @ParsedField
    @JsonKey("ResponseHead")
    private ResponseHead responseHead;
    @ParsedField
    @JsonKey("ResponseStatus")
    private ResponseStatusType responseStatus;

    /**
     * Returns null when no header was parsed, instead of failing.
     */
    public String getErrorMessage() {
        return responseHead == null ? null : responseHead.getErrorMessage();
    }

    public ResponseStatusType getResponseStatus() {
        return responseStatus;
    }

    public DateTime getTimeNow() {
        return responseHead == null ? null : responseHead.getTimeNow();
    }

    @Override
    public void onParseComplete() {
    }

    public ErrorCodeExtend verify()
    {
        // Warning and PartialFailure also fall here, as does a reply with no status; all of them
        // give code 2.
        if (responseStatus == null || responseStatus.getAck() != AckCodeType.Success) {
            return new ErrorCodeExtend(2);
        } else {
            return ErrorCodeExtend.OK();
        }
    }

    public static class ResponseHead implements Serializable {
        @ParsedField
        @JsonKey("ErrorMessage")
        private String errorMessage;
        /**
         * Read from the JSON key TimeSpan and exposed as the header's current time.
         */
        @ParsedField
        @JsonKey("TimeSpan")
        private DateTime timeNow;

        public String getErrorMessage() {
            return errorMessage;
        }

        public DateTime getTimeNow() {
            return timeNow;
        }
    }
}
