/*
 * Each constant picks a plural category for a number by running its own rule, which is stored as a
 * lambda over the number's i, v and f values. Callers go through suffix, which turns any negative
 * number into Default before the rule runs. The returned SharkPluralType's string is the key
 * suffix. Inside a when, the first matching branch wins, so branch order decides overlaps.
 */
package com.ctrip.ibu.localization.shark

internal enum class SharkPluralLogic(private val logic: (Number) -> SharkPluralType) {
    /**
     * en, sv, fi, de, it, nl and el all share this rule: One only when i is 1 and v is 0.
     */
    en({ if (it.i == 1 && it.v == 0) SharkPluralType.One else SharkPluralType.Other }),
    sv({ if (it.i == 1 && it.v == 0) SharkPluralType.One else SharkPluralType.Other }),
    fi({ if (it.i == 1 && it.v == 0) SharkPluralType.One else SharkPluralType.Other }),
    de({ if (it.i == 1 && it.v == 0) SharkPluralType.One else SharkPluralType.Other }),
    ru({
        when {
            // For i=11, i%10 is 1 but i%100 is 11, so One is skipped and the Many branch takes it.
            // For i=22, the Few branch applies.
            it.v == 0 && it.i % 10 == 1 && it.i % 100 != 11 -> SharkPluralType.One
            it.v == 0 && it.i % 10 in 2..4 && (it.i % 100 !in 12..14) -> SharkPluralType.Few
            it.v == 0 && (it.i % 10 == 0 || it.i % 10 in 5..9 || it.i % 100 in 11..14) -> SharkPluralType.Many
            else -> SharkPluralType.Other
        }
    }),
    /**
     * The uk rules match ru branch for branch.
     */
    uk({
        when {
            it.v == 0 && it.i % 10 == 1 && it.i % 100 != 11 -> SharkPluralType.One
            it.v == 0 && it.i % 10 in 2..4 && (it.i % 100 !in 12..14) -> SharkPluralType.Few
            it.v == 0 && (it.i % 10 == 0 || it.i % 10 in 5..9 || it.i % 100 in 11..14) -> SharkPluralType.Many
            else -> SharkPluralType.Other
        }
    }),
    /**
     * This rule ignores v and f, so any number with i of 0 or 1 gets One.
     */
    fr({ if (it.i in 0..1) SharkPluralType.One else SharkPluralType.Other }),
    es({ if (it.i == 1 && it.f == 0) SharkPluralType.One else SharkPluralType.Other }),
    tl({
        // For i=14 with v 0, i%10 is 4, so this branch fails and the next one returns Other.
        if (it.v == 0 && (it.i in 1..3 || it.i % 10 !in arrayOf(4, 6, 9))) {
            SharkPluralType.One
        } else if (it.v == 0 || it.f % 10 in arrayOf(4, 6, 9)) {
            SharkPluralType.Other
        } else {
            // Reached only when v is nonzero and f%10 is not 4, 6 or 9.
            SharkPluralType.One
        }
    }),
    da({ if ((it.i == 1 && it.f == 0) || (it.f != 0 && (it.i == 0 || it.i == 1))) SharkPluralType.One else SharkPluralType.Other }),
    it({ if (it.i == 1 && it.v == 0) SharkPluralType.One else SharkPluralType.Other }),
    tr({ if (it.i == 1) SharkPluralType.One else SharkPluralType.Other }),
    pt({ if (it.i in 0..1) SharkPluralType.One else SharkPluralType.Other }),
    nl({ if (it.i == 1 && it.v == 0) SharkPluralType.One else SharkPluralType.Other }),
    el({ if (it.i == 1 && it.v == 0) SharkPluralType.One else SharkPluralType.Other }),
    pl({
        when {
            it.i == 1 && it.v == 0 -> SharkPluralType.One
            // For i=12, i%10 is 2 but i%100 is 12, so Few fails and the Many branch takes it.
            it.v == 0 && it.i % 10 in 2..4 && (it.i % 100 !in 12..14) -> SharkPluralType.Few
            (it.v == 0 && it.i != 1 && it.i % 10 in 0..1) || (it.v == 0 && it.i % 10 in 5..9) || (it.v == 0 && it.i % 100 in 12..14) -> SharkPluralType.Many
            else -> SharkPluralType.Other
        }
    }),


    ar({
        when {
            it.i == 0 && it.f == 0 -> SharkPluralType.Zero
            it.i == 1 && it.f == 0 -> SharkPluralType.One
            it.i == 2 && it.f == 0 -> SharkPluralType.Two
            // For i=103, i%100 is 3, so the result is Few. For i=100, i%100 is 0, so it falls to
            // Other.
            it.i % 100 in 3..10 && it.f == 0 -> SharkPluralType.Few
            it.i % 100 in 11..99 && it.f == 0 -> SharkPluralType.Many
            else -> SharkPluralType.Other
        }
    }),

    default_({ SharkPluralType.Default });


    // Negative numbers always map to the default suffix
    fun suffix(number: Number) = if (number.toDouble() < 0) SharkPluralType.Default else logic(number)
}
