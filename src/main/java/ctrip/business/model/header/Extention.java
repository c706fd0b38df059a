package ctrip.business.model.header;

import java.io.Serializable;

import ctrip.foundation.ProguardKeep;

/**
 * One key-value entry of a SOTP head's extension list (cookies, locale, tracing ...).
 */
@ProguardKeep
public class Extention implements Serializable, Cloneable {

    public String Key = "";
    public String Value = "";

    /**
     * Leaves Key and Value as empty strings.
     */
    public Extention() {
    }

    /**
     * Stores key and value as given, including null.
     */
    public Extention(String key, String value) {
        this.Key = key;
        this.Value = value;
    }

    @Override
    public String toString() {
        // A null Key or Value prints as "null".
        return "Extention{" + Key + "=" + Value + '}';
    }
}
