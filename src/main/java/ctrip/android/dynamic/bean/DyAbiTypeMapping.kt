/*
 * Pairs Android ABI names with resource mapping names. The companion looks up either side by exact
 * match and returns an empty string for null or unknown input.
 */
package ctrip.android.dynamic.bean

enum class DyAbiTypeMapping(val value: String, val mapping: String) {

        ARM64_V8A("arm64-v8a", "TripResA"),

        ARMEABI("armeabi", "TripResB"),

        ARMEABI_V7A("armeabi-v7a", "TripResC");

        companion object {

            /**
             * For example, "armeabi-v7a" gives "TripResC" and "x86" gives "".
             */
            fun getMappingForValue(value: String?): String {

                return DyAbiTypeMapping.values().firstOrNull { it.value == value }?.mapping ?: ""

            }

            fun getValueForMapping(mapping: String?): String {

                return DyAbiTypeMapping.values().firstOrNull { it.mapping == mapping }?.value ?: ""

            }

        }

    }
