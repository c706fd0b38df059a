package com.ctrip.ibu.localization.site;

/**
 * What updating the site info did: whether its locale list and its currency list were stored, where
 * the info came from (siteInfoType) and what the check of the info found (updateCheckType).
 */
public class SiteInfoUpdateResult {

    /** Where the site info came from. */
    public enum SiteInfoType {
        /** Not yet marked. */
        UNKNOWN,
        /** Given to Shark.preInit / init and reported by the lazy task. */
        INIT,
        /** Given as JSON text (Shark.updateSiteInfo(String)). */
        JSON,
        /** Given as a SiteInfo object (Shark.updateSiteInfo(SiteInfo)). */
        MODEL
    }

    /** What the check of the site info found before anything was stored. */
    public enum UpdateCheckType {
        /** The info was read and its lists handed on. */
        CHECKED,
        /** No info was given. */
        EMPTY,
        /** The JSON text could not be read as site info. */
        INVALID_JSON
    }

    public boolean localeUpdateResult;
    public boolean currencyUpdateResult;
    /**
     * Stays UNKNOWN until markSiteInfoType is called. SiteInfoUpdater never marks it.
     */
    public SiteInfoType siteInfoType = SiteInfoType.UNKNOWN;
    /**
     * Set by the constructor to the outcome of the check.
     */
    public UpdateCheckType updateCheckType;

    public SiteInfoUpdateResult(UpdateCheckType updateCheckType) {
        this.updateCheckType = updateCheckType;
    }

    public void markSiteInfoType(SiteInfoType siteInfoType) {
        this.siteInfoType = siteInfoType;
    }

    /** Success means both lists were stored. */
    public boolean isSuccess() {
        // A list that was skipped (no locales, or currencies that failed the check) counts as not
        // stored. The update is then not a success.
        return localeUpdateResult && currencyUpdateResult;
    }
}
