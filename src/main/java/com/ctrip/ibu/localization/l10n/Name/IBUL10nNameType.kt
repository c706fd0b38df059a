/*
 * Distinguishes the two name parts: first name and last name.
 */
package com.ctrip.ibu.localization.l10n.Name

enum class IBUL10nNameType {
    FIRST_NAME,
    LAST_NAME
}
