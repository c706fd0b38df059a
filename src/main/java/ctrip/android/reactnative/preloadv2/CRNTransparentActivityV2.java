package ctrip.android.reactnative.preloadv2;

/**
 * Declares nothing of its own, so it behaves exactly as CRNBaseActivityV2; the manifest gives it
 * a transparent theme.
 */
public class CRNTransparentActivityV2 extends CRNBaseActivityV2 {

}
