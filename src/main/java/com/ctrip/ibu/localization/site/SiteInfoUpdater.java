/*
 * Applies a site info, given as an object or as JSON, to the locale and currency managers and
 * reports each outcome in a SiteInfoUpdateResult. JSON text is parsed with Gson and then follows
 * the object path. Locales and currencies are handled independently, and each manager is refreshed
 * only after its own list was stored. The object path is synchronized on the single shared
 * instance, so two updates never interleave.
 */
package com.ctrip.ibu.localization.site;

import android.text.TextUtils;

import com.ctrip.ibu.localization.site.model.IBUCurrency;
import com.ctrip.ibu.localization.site.model.IBULocale;
import com.ctrip.ibu.localization.site.model.SiteInfo;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.List;

import unnamed.CurrencyManager;
import unnamed.LocaleManager;

/**
 * Stores the site info (the locales and currencies the site offers): the locale list through
 * LocaleManager, the currency list through CurrencyManager, then lets both re-check the current
 * locale and currency against the new lists.
 */
public class SiteInfoUpdater {
    /**
     * The field is volatile so the double-checked getInstance never hands out a partly built
     * instance.
     */
    private static volatile SiteInfoUpdater instance;

    public static SiteInfoUpdater getInstance() {
        if (instance == null) {
            synchronized (SiteInfoUpdater.class) {
                if (instance == null) {
                    instance = new SiteInfoUpdater();
                }
            }
        }
        return instance;
    }

    public synchronized SiteInfoUpdateResult updateSiteInfo(SiteInfo siteInfo) {
        if (siteInfo == null) {
            return new SiteInfoUpdateResult(SiteInfoUpdateResult.UpdateCheckType.EMPTY);
        }
        SiteInfoUpdateResult result = new SiteInfoUpdateResult(SiteInfoUpdateResult.UpdateCheckType.CHECKED);

        List<IBULocale> locales = siteInfo.getLocaleList();
        // A null or empty locale list leaves localeUpdateResult false. isSuccess is then false
        // even when the currencies are stored, and the currency step below still runs.
        if (locales != null && !locales.isEmpty()) {
            result.localeUpdateResult = LocaleManager.getInstance().updateLocaleList(locales);
            if (result.localeUpdateResult) {
                LocaleManager.getInstance().refreshLocale();
            }
        }

        List<IBUCurrency> currencies = siteInfo.getCurrencyList();
        CurrencyManager currencyManager = CurrencyManager.getInstance();
        // Whether this list may be stored, null included, is decided by checkCurrencies.
        if (currencyManager.checkCurrencies(currencies)) {
            result.currencyUpdateResult = currencyManager.repository.saveCurrencies(currencies);
            if (result.currencyUpdateResult) {
                currencyManager.refreshCurrencies(currencies);
            }
        }
        return result;
    }

    public SiteInfoUpdateResult updateSiteInfoFromJson(String siteJson) {
        if (TextUtils.isEmpty(siteJson)) {
            return new SiteInfoUpdateResult(SiteInfoUpdateResult.UpdateCheckType.EMPTY);
        }
        SiteInfo siteInfo;
        try {
            // Parsing runs outside the lock. A document that Gson maps to null, such as the text
            // null, comes back from updateSiteInfo as EMPTY.
            siteInfo = new Gson().fromJson(siteJson, SiteInfo.class);
        } catch (JsonParseException e) {
            return new SiteInfoUpdateResult(SiteInfoUpdateResult.UpdateCheckType.INVALID_JSON);
        }
        return updateSiteInfo(siteInfo);
    }
}
