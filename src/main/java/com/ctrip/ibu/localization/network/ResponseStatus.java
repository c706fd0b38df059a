/*
 * Serializable holder that Gson fills from a JSON Errors array, reading each item as an Error.
 */
package com.ctrip.ibu.localization.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ResponseStatus implements Serializable {
    @Expose
    @SerializedName("Errors")
    public List<Error> errors;
}
