/*
 * Enumerates three dialing-page display modes, each pairing a numeric code string with a readable
 * label such as show_dtmf_menu.
 */
package ctrip.voip.uikit.plugin;

public enum VoipDialingPageUIStyle {

    UI_STYLE_SHOW_DTMF_MENU("0", "show_dtmf_menu"),
    UI_STYLE_HIDE_DTMF_MENU("1", "hide_dtmf_menu"),
    UI_STYLE_SHOW_DTMF_MENU_WITH_FEEDBACK("2", "show_dtmf_menu_with_feedback"),
    ;

    public String value;
    public String description;

    VoipDialingPageUIStyle(String value, String description) {
        this.value = value;
        this.description = description;
    }
}
