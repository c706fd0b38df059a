package com.ctrip.ibu.localization.l10n.entity;

/** The kind of a piece of a formatted date: plain text, or the meridiem (AM/PM) marker. */
public enum DateParseType {
    NONE("none"),
    MERIDIEM("meridiem");

    /**
     * getType returns these lowercase names, not the constant names.
     */
    private final String type;

    DateParseType(String type) {
        this.type = type;
    }

    /** The name of the kind as the React Native side knows it. */
    public String getType() {
        return type;
    }
}
