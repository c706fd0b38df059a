/*
 * Holds the caller details for one call: a gender code, nickname, avatar link and progress stage.
 * The constructor or plain setters fill the fields and getters read them back, with no validation
 * and no shared state.
 */
package com.ctrip.basebiz.phonesdk.wrap.model;

import android.text.TextUtils;

/**
 * 呼叫信息
 */

public class CallInfo {

    private int gender;         // 性别信息
    private String nickName;    // 昵称
    private String avatar;      // 头像链接
    private String stage;       // 当前进度

    /**
     * Empty or null strings are not stored, so those fields stay null. The setters, by contrast,
     * assign whatever they receive, empty strings included.
     */
    public CallInfo(int gender, String nickName, String avatar, String stage) {
        this.gender = gender;
        if (!TextUtils.isEmpty(nickName)) {
            this.nickName = nickName;
        }
        if (!TextUtils.isEmpty(avatar)) {
            this.avatar = avatar;
        }
        if (!TextUtils.isEmpty(stage)) {
            this.stage = stage;
        }
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public String getNickName() {
        return nickName;
    }

    public String getStage() {
        return stage;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }
}
