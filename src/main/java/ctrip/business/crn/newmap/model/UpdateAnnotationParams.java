/*
 * Wraps the single Annotation that an update call carries.
 */
package ctrip.business.crn.newmap.model;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class UpdateAnnotationParams {

    public Annotation annotation;

}
