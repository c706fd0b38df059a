package com.ctrip.ibu.localization.shark

// The fraction is read in plain digits (a Double may print as 1.0E-5), and only its last nine
// digits are kept: the rules ask of f only whether it is zero and its last digit.
val Number.f: Int
    get() = if (toString().contains('.')) toString().toBigDecimal().toPlainString().substringAfter('.', "0").takeLast(9).toInt() else 0

val Number.i: Int
    get() = toInt()

val Number.v: Int
    get() = if (toString().contains('.')) toString().split('.').last().length else 0

internal fun sharkPluralLogic(languageCode: String): SharkPluralLogic =
        try {
            SharkPluralLogic.valueOf(languageCode) //先尝试完整匹配语言代号
        } catch (e: IllegalArgumentException) {
            SharkPluralLogic.default_
        }
