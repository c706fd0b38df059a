/*
 * Plain data holder with eight public text fields and one ASRAction, and no behavior.
 */
package unnamed;

import ctrip.voip.callkit.visualization.asrenum.ASRAction;

public class SendInfoData {
  public String firstText, secondText, thirdText, fourthText,
      fifthText, sixthText, eighthText, ninthText;

  public ASRAction asrAction;
}
