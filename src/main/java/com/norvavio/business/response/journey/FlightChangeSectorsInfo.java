/*
 * Pairs a changed flight segment with its replacement for a flight-change notice: an int change
 * type, an int sequence, and two FlightChangeSectorInfo objects, all parsed by key and exposed
 * through plain accessors.
 */
package com.norvavio.business.response.journey;

import unnamed.JsonKey;
import unnamed.ParsedField;

public class FlightChangeSectorsInfo {

	/**
	 * 改签类型
	 */
	@ParsedField
	@JsonKey(value = "FlightChangeType")
	private int flightChangeType;
	
	/**
	 * 改签之前的航班信息
	 */
	@ParsedField
	@JsonKey(value = "OriginSector")
	private FlightChangeSectorInfo originSector;
	/**
	 * 改签之后的航班信息
	 */
	@ParsedField
	@JsonKey(value = "ProtectSector")
	private FlightChangeSectorInfo protectSector;
	
	/**
	 * 航段顺序
	 */
	@ParsedField
	@JsonKey(value = "Sequence")
	private int sequence;

	/**
	 * Returns the raw int code, since this class maps it to no named change type.
	 */
	public int getFlightChangeType() {
		return flightChangeType;
	}

	public FlightChangeSectorInfo getOriginSector() {
		return originSector;
	}

	public FlightChangeSectorInfo getProtectSector() {
		return protectSector;
	}

	/**
	 * The sequence is only stored here, and nothing in this class orders entries by it.
	 */
	public int getSequence() {
		return sequence;
	}

	public void setFlightChangeType(int flightChangeType) {
		this.flightChangeType = flightChangeType;
	}

	public void setOriginSector(FlightChangeSectorInfo originSector) {
		this.originSector = originSector;
	}

	public void setProtectSector(FlightChangeSectorInfo protectSector) {
		this.protectSector = protectSector;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}
		
}
