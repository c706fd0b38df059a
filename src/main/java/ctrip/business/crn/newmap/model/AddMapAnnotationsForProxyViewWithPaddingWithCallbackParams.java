/*
 * Bundles annotations with edge padding and an animate flag, the same fields as
 * AddMapAnnotationsAndUserLocationParam.
 */
package ctrip.business.crn.newmap.model;

import ctrip.foundation.ProguardKeep;

import java.util.List;

@ProguardKeep
public class AddMapAnnotationsForProxyViewWithPaddingWithCallbackParams {

    public List<Annotation> annotationList;
    public EdgeMap edgePadding;
    public boolean animate;

}
