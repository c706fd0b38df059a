/*
 * Plain Gson model of a response result, with status, integer code and error messages, each field
 * exposed under its JSON name; resultCode is 0 when absent.
 */
package com.ctrip.ibu.localization.shark.sharkeditor;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResultType implements Serializable {

    @Expose
    @SerializedName("errorMessage")
    @Nullable
    public String errorMessage;

    @Expose
    @SerializedName("resultStatus")
    @Nullable
    public String resultStatus;

    @Expose
    @SerializedName("showErrorMessage")
    @Nullable
    public String showErrorMessage;

    @Expose
    @SerializedName("resultCode")
    public int resultCode;
}
