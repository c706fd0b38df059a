package com.norvavio.business.request.hotel;

import java.io.Serializable;

/**
 * The place a hotel list request measures distances from ("DistancePlace" of RestHotelListRequest).
 * No screen sets one yet, so it carries no fields; an unset place is left out of the request.
 */
public class DistancePlace implements Serializable {
}
