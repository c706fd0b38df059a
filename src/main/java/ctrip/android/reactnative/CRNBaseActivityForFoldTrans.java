package ctrip.android.reactnative;

/**
 * Declares nothing of its own, so it behaves exactly as CRNBaseActivity; the manifest gives it
 * its own theme and launch settings.
 */
public class CRNBaseActivityForFoldTrans extends CRNBaseActivity {

}
