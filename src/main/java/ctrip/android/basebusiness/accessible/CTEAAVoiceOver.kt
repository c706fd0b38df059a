/*
 * VoiceOver flag that only this module can change.
 */
package ctrip.android.basebusiness.accessible

class CTEAAVoiceOver {
    var isVoiceOverRunning = false
        internal set
}
