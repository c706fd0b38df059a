/*
 * Gson-exposed, serializable record pairing a Joda DateTime with its string form, a description
 * and a locale.
 */
package com.ctrip.ibu.localization.l10n.festival.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import org.joda.time.DateTime;

/**
 * 日期，节假日信息
 * <p>
 */
public class FestivalInfo implements Serializable {

    @Expose public String dateString;
    @Expose public DateTime date;
    @Expose public String desc;
    @Expose public String locale;
}
