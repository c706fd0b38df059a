/*
 * Carries the annotations to add, the edge padding and an animate flag for one map call.
 */
package ctrip.business.crn.newmap.model;

import ctrip.foundation.ProguardKeep;

import java.util.List;

@ProguardKeep
public class AddMapAnnotationsAndUserLocationParam {

    public List<Annotation> annotationList;
    public EdgeMap edgePadding;
    public boolean animate;

}
