/*
 * Describes one call (ids, calling and called numbers, uui, display name and state) and implements
 * Android Parcelable so it can be passed between components. writeToParcel writes the state as an
 * int and then six strings, and the Parcel constructor reads them back in the same order. CREATOR
 * lets Android rebuild single objects and arrays. A new field must be written and read at the same
 * position in both methods, or every later field is read into the wrong slot.
 */
package com.ctrip.basebiz.phonesdk.wrap.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallState;

public class PhoneCallInfo implements Parcelable {

    /**
     * 本次通话的CALL_ID
     */
    private String callId;
    /**
     * 本次通话的XCID
     */
    private String xcid;

    /**
     * 主叫号码
     */
    private String callingNumber;
    /**
     * 被叫号码
     */
    private String calledNumber;
    /**
     * 呼叫方身份信息
     */
    private String uui;
    private String displayName;
    /**
     * 通话状态
     */
    private ClientCallState callState;

    public PhoneCallInfo() {
    }

    /**
     * Reads in the order state, callId, callingNumber, calledNumber, uui, displayName, xcid; this
     * differs from the field declaration order but matches writeToParcel exactly.
     */
    public PhoneCallInfo(Parcel in) {
        // A null state was written as 0, so it comes back as whatever ClientCallState.fromValue
        // maps 0 to, not necessarily null.
        this.callState = ClientCallState.fromValue(in.readInt());
        this.callId = in.readString();
        this.callingNumber = in.readString();
        this.calledNumber = in.readString();
        this.uui = in.readString();
        this.displayName = in.readString();
        this.xcid = in.readString();
    }

    /**
     * Android looks up this static field by name when unparcelling, so it must stay public, static
     * and named CREATOR.
     */
    public static final Creator<PhoneCallInfo> CREATOR = new Creator<PhoneCallInfo>() {
        @Override
        public PhoneCallInfo createFromParcel(Parcel in) {
            return new PhoneCallInfo(in);
        }

        @Override
        public PhoneCallInfo[] newArray(int size) {
            return new PhoneCallInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means no special contents, such as file descriptors, are flattened.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Calling getValue() on a null state would throw, so null is encoded as 0 instead.
        dest.writeInt(this.callState == null ? 0 : this.callState.getValue());
        dest.writeString(this.callId);
        dest.writeString(this.callingNumber);
        dest.writeString(this.calledNumber);
        dest.writeString(this.uui);
        dest.writeString(this.displayName);
        dest.writeString(this.xcid);
    }


    public String getCallId() {
        return callId;
    }

    public ClientCallState getCallState() {
        return callState;
    }

    public String getCalledNumber() {
        return calledNumber;
    }

    public String getCallingNumber() {
        return callingNumber;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getUui() {
        return uui;
    }

    public String getXcid() {
        return xcid;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public void setCallState(ClientCallState callState) {
        this.callState = callState;
    }

    public void setCalledNumber(String calledNumber) {
        this.calledNumber = calledNumber;
    }

    public void setCallingNumber(String callingNumber) {
        this.callingNumber = callingNumber;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setUui(String uui) {
        this.uui = uui;
    }

    public void setXcid(String xcid) {
        this.xcid = xcid;
    }

    @Override
    public String toString() {
        return "PhoneCallInfo{" +
                "callState=" + callState +
                ", callId='" + callId + '\'' +
                ", callingNumber='" + callingNumber + '\'' +
                ", calledNumber='" + calledNumber + '\'' +
                ", uui='" + uui + '\'' +
                ", displayName='" + displayName + '\'' +
                ", xcid='" + xcid + '\'' +
                '}';
    }
}
