/*
 * Builds the request to follow a flight's status. Callers fill the route, flight number, date,
 * status id and operation type through setters only, since the class has no getters.
 * getResponseClass tells the base request to read the reply as FlightStatusFollowResponse.
 */
package com.norvavio.business.request.flightstatus;

import com.norvavio.business.request.WingonBaseRequest;
import com.norvavio.business.response.flightstatus.FlightStatusFollowResponse;
import com.norvavio.business.util.DateTimeHelper;

import java.io.Serializable;

import org.joda.time.DateTime;

import unnamed.JsonKey;
import unnamed.ParsedField;

/**
 * 查询航班动态-关注航班
 * 
 */
public class FlightStatusFollowRequest extends WingonBaseRequest<FlightStatusFollowResponse> implements Serializable {

	@ParsedField
    @JsonKey("ArrAirportCode")
	private String arrivalPortCode;
	@ParsedField
    @JsonKey("DepAirportCode")
	private String departPortCode;
	/**
	 * Holds the long that DateTimeHelper.getSeconds returns for the DateTime given to
	 * setFlightDate, and stays 0 if that setter is never called.
	 */
	@ParsedField
    @JsonKey("FlightDate")
	private long flightDate;
	@ParsedField
    @JsonKey("FlightNo")
	private String flightNo;
	@ParsedField
    @JsonKey("FSID")
	private int flightStatusId;
	/**
	 * Starts at 1, so a request whose setOpType is never called sends the same value as
	 * setOpType(false).
	 */
	@ParsedField
    @JsonKey("OpType")
	private int type=1;

	public FlightStatusFollowRequest(String param) {
		super(param);
	}

	@Override
	public Class getResponseClass() {
		return FlightStatusFollowResponse.class;
	}
	public void setArrivalPortCode(String arrivalPortCode) {
		this.arrivalPortCode = arrivalPortCode;
	}

	public void setDepartPortCode(String departPortCode) {
		this.departPortCode = departPortCode;
	}

	public void setFlightDate(DateTime flightDate) {
		this.flightDate = DateTimeHelper.getSeconds(flightDate);
	}

	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}

	public void setFlightStatusId(int flightStatusId){
		this.flightStatusId=flightStatusId;
	}
	
	/**
	 * 
	 * @param isTwoWay 
	 * 	true - 2
	 *  false - 1
	 */
	public void setOpType(boolean isTwoWay) {
		// Only two values reach type through this setter: true gives 2 and false gives 1.
		if(isTwoWay){
			type=2;
		}
		else{
			type=1;
		}
	}
}
