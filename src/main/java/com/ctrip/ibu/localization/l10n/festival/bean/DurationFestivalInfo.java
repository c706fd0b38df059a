/*
 * Gson-exposed, serializable record of a named period for a locale, holding its start and end both
 * as long timestamps and as date strings.
 */
package com.ctrip.ibu.localization.l10n.festival.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 日期，节假日信息
 * <p/>
 */
public class DurationFestivalInfo implements Serializable {

    @Expose public String locale;
    @Expose public long startTs;
    @Expose public long endTs;
    @Expose public String startDate;
    @Expose public String endDate;
    @Expose public String name;
}
