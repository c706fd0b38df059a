/*
 * Holds the annotations to add together with an autoScale flag.
 */
package ctrip.business.crn.newmap.model;

import ctrip.foundation.ProguardKeep;

import java.util.List;

@ProguardKeep
public class AddMapAnnotationsForProxyViewAutoScaleWithCallbackParamsModel {

    public List<Annotation> annotationList;
    public boolean autoScale;

}
