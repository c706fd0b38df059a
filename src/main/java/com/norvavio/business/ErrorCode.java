/*
 * Integer result codes shared by the business layer. They cover general outcomes (None, OK, Error,
 * Exception), an empty-data marker, and numbered ranges for flight-follow and flight-status-search
 * failures. The class only holds constants.
 */
package com.norvavio.business;

public class ErrorCode
{    
	/**
	 * None is -1, so it sits apart from every positive outcome code.
	 */
	public static final int None = -1;
	public static final int OK = 1;
	public static final int Error = 2;
	public static final int Exception = 3;
	public static final int DataEmpty = 1000;
	/**
	 * Flight-related codes begin at 450, and the follow and cancel codes fall between 457 and 464.
	 */
	public static final int FlightsErrorBegin = 450;
	public static final int FlightFollowCancelFailedNotMine = 457;
	public static final int FlightFollowCancelFailed = 458;
	public static final int FlightFollowCancelFailedUnfollow = 459;
	public static final int FlightFollowError = 460;
	public static final int FlightFollowSuccess = 460;
	public static final int FlightFollowFailed = 461;
	public static final int FlightFollowFailedOutIndex = 462;
	public static final int FlightFollowFailedRepeat = 463;
	public static final int FlightFollowFailedInvalid = 464;
	
	public static final int FlightStatusSearchFlightNoEmpty = 466; 
	
	/**
	 * Search-validation codes start at 480, and each specific failure is numbered above it.
	 */
	public static final int FlightStatusSearchErrorBegin = 480;
	public static final int FlightStatusSearchErrorInvalidFlightNo = 481;
	public static final int FlightStatusSearchErrorInvalidDepartCity = 483;
	public static final int FlightStatusSearchErrorInvalidArrivalCity = 484;
	public static final int FlightStatusSearchErrorCityMustBeDifferent = 485;
}
