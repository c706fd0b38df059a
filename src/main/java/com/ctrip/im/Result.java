/*
 * Holds a boolean outcome and an error string, both stored as given.
 */
package com.ctrip.im;

import androidx.annotation.Keep;

@Keep
public class Result {

    public boolean value;
    public String error;

    public  Result (boolean value, String error) {
        this.value = value;
        this.error = error;
    }

}
