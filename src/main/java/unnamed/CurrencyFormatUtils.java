/*
 * Derives currency display parts from the format string returned by
 * CurrencyUtils.getCurrencyFormat, whose %1$s and %2$s placeholders mark two slots.
 * formatWithSymbol joins the code and the stripped symbol, in the order that getSymbolOrder reads
 * from the placeholder positions.
 */
package unnamed;

import android.text.TextUtils;

import com.ctrip.ibu.localization.l10n.number.CurrencySymbolOrder;

@Deprecated
public class CurrencyFormatUtils {

    /**
     * @return 展示的货币符号，如USD对应的货币符号为$
     */
    public static String getCurrencySymbol(String currency) {
        String currencyFormat = CurrencyUtils.getCurrencyFormat(currency);
        if (TextUtils.isEmpty(currencyFormat)) return "";
        // Removing both placeholders leaves only the literal text around them, so a format holding
        // nothing else yields an empty string.
        return currencyFormat.replace("%1$s", "").replace("%2$s", "");
    }

    /**
     * @return 货币简称， 如USD英文代码
     */
    public static String getCurrencyCode(String currency) {
        return CurrencyUtils.getCurrencySymbol(currency);
    }

    /**
     * 货币展示模式
     */
    public static CurrencySymbolOrder getSymbolOrder(String currency) {
        String currencyFormat = CurrencyUtils.getCurrencyFormat(currency);
        if (TextUtils.isEmpty(currencyFormat)) {
            return CurrencySymbolOrder.START;
        }
        // END only when both placeholders are present and %2$s comes first: "%2$s%1$s" gives END,
        // "%1$s%2$s" gives START, and a missing placeholder falls back to START.
        if (currencyFormat.contains("%2$s")) {
            if (currencyFormat.contains("%1$s")) {
                if (currencyFormat.indexOf("%2$s") > currencyFormat.indexOf("%1$s"))
                    return CurrencySymbolOrder.START;
                else {
                    return CurrencySymbolOrder.END;
                }
            }
        }
        return CurrencySymbolOrder.START;
    }

    /**
     * 根据不同的国家区域返回符号+货币 或者 货币+符号
     * @return 返回带符号且有顺序之分的货币
     */
    public static String formatWithSymbol(String currency) {
        CurrencySymbolOrder order = getSymbolOrder(currency);
        // START puts the code first, as in code + symbol; END reverses that order.
        if (order == null || order == CurrencySymbolOrder.START) {
            return getCurrencyCode(currency) + getCurrencySymbol(currency);
        } else {
            return getCurrencySymbol(currency) + getCurrencyCode(currency);
        }
    }
}
