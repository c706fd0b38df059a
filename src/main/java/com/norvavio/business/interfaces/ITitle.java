/*
 * Serializable contract for a title and an optional subtitle, each given as text or a resource ID.
 */
package com.norvavio.business.interfaces;

import java.io.Serializable;

public interface ITitle extends Serializable {
    String getTitle();
    long getTitleResID();
    String getSubtitle();
    boolean subtitleHidden();
    int getSubtitleResID();
}
