/*
 * Declares an empty subclass of CRNBaseActivityV2 that keeps all inherited behavior.
 */
package ctrip.android.reactnative.preloadv2;

public class CRNTransparentActivityV2ForFoldFullScreen extends CRNBaseActivityV2 {

}
