package com.ctrip.ibu.localization.shark

val Number.f: Int
    get() = if (toString().contains('.')) toString().split('.').last().toInt() else 0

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
