/*
 * Settings for the at button: shown by default, plus a list URL.
 */
package ctrip.base.ui.emoticonkeyboard.input.config;

public class AtConfig {
    public boolean isShowAtBtn = true;

    public String atListUrl;
}
