/*
 * Serializable error entry whose two string fields Gson maps from the JSON names ErrorCode and
 * Message.
 */
package com.ctrip.ibu.localization.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Error implements Serializable {

    @Expose @SerializedName("ErrorCode") public String errorCode;
    @Expose @SerializedName("Message") public String message;
}
