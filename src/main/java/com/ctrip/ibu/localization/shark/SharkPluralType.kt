/*
 * Each plural category carries the key suffix that toString returns. Default and One both return
 * an empty string.
 */
package com.ctrip.ibu.localization.shark

internal enum class SharkPluralType(private val type: String) {
    Default(""),
    Zero(".pluralsuffix.zero"),
    One(""),
    Two(".pluralsuffix.two"),
    Few(".pluralsuffix.few"),
    Many(".pluralsuffix.many"),
    Other(".pluralsuffix.other");

    override fun toString() = type
}
