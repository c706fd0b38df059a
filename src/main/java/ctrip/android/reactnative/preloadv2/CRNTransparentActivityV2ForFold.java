/*
 * Declares an activity subclass of CRNBaseActivityV2 with no added members.
 */
package ctrip.android.reactnative.preloadv2;

public class CRNTransparentActivityV2ForFold extends CRNBaseActivityV2 {

}
