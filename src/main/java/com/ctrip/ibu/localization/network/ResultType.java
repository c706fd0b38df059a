/*
 * Serializable result block that Gson maps field by field from the JSON keys errorMessage,
 * resultCode, resultStatus and showErrorMessage; resultCode is a primitive int, so it stays 0 when
 * the key is absent.
 */
package com.ctrip.ibu.localization.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResultType implements Serializable {

    @Expose @SerializedName("errorMessage") public String errorMessage;
    @Expose @SerializedName("resultCode") public int resultCode;
    @Expose @SerializedName("resultStatus") public String resultStatus;
    @Expose @SerializedName("showErrorMessage") public String showErrorMessage;
}
