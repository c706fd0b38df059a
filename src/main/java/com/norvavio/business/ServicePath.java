/*
 * Relative service paths for flight status: search by flight number or by city pair, plus two
 * paths for the user's own flight-state list.
 */
package com.norvavio.business;

public class ServicePath
{
	public static final String SEARCH_FLIGHT_NO_PATH = "/GaSearchFlightVariInfoByFlightNO";
	public static final String SEARCH_FLIGHT_AIRPORT_PATH = "/GaSearchFlightVariInfoByCityPair";
	
	public static final String SEARCH_FLIGHT_MY_LIST_PATH = "/MyFlightStateList";
	public static final String SEARCH_FLIGHT_MY_MGR_PATH = "/MyFlightStateMgr";
	
	
}
