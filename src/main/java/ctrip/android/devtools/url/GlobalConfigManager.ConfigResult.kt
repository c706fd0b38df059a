/*
 * Result codes for applying or scanning a config, plus a remove success.
 */
package ctrip.android.devtools.url

enum class ConfigResult {

        APPLY_SUCCESS,

        APPLY_FAIL,

        SCAN_SUCCESS,

        SCAN_FAIL,

        REMOVE_CPMFIG_SUCCESS

    }
