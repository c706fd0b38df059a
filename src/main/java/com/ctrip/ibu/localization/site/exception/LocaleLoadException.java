/*
 * A checked exception whose message is always the same fixed text about a failure while loading
 * locale data.
 */
package com.ctrip.ibu.localization.site.exception;

/**
 * 国际化定制异常
 */
public class LocaleLoadException extends Exception {
    public LocaleLoadException() {
        super("Locale加载出错");
    }
}
