/*
 * Wraps one MoveAnnotationParams under a single params field.
 */
package ctrip.business.crn.newmap.model;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class MoveAnnotationParam {

    public MoveAnnotationParams params;

}
