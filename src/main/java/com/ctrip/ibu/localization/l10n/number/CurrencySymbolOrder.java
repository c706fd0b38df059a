/*
 * Enum of two positions, START and END, with no fields or behaviour of its own.
 */
package com.ctrip.ibu.localization.l10n.number;

/**
 * 货币符号放在前面，还是后面
 * <p/>
 */
public enum CurrencySymbolOrder {
    START, END
}
