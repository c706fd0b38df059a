/*
 * Five fixed outcomes that a check result can take, in declared order.
 */
package ctrip.android.view.slideviewlib.common.enums

enum class CheckResultType {
     DONE,
     STEP_1,
     STEP_2,
     ERROR,
     REFUSED

}
