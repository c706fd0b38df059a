/*
 * Pairs a start annotation and a destination annotation as the input of one request.
 */
package ctrip.business.crn.newmap.model;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class GetMiddleCoordinateParams {

    public Annotation startCoordinate;
    public Annotation destinationCoordinate;
}
