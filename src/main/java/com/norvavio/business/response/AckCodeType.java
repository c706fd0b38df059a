/*
 * Acknowledgement outcomes of a service reply, each constant bound to the same text in its JSON
 * key and its stored value.
 */
package com.norvavio.business.response;

import unnamed.JsonKey;
import unnamed.ParsedField;

public enum AckCodeType {
	@ParsedField
	@JsonKey("Success")
	Success("Success"),
	@ParsedField
	@JsonKey("Failure")
	Failure("Failure"),
	@ParsedField
	@JsonKey("Warning")
	Warning("Warning"),
	@ParsedField
	@JsonKey("PartialFailure")
	PartialFailure("PartialFailure");

	private final String value;

	AckCodeType(String v) {
		value = v;
	}

	/**
	 * Matching is exact and case-sensitive: "Success" returns Success, while "success" or null
	 * throws IllegalArgumentException.
	 */
	public static AckCodeType fromValue(String v) {
		for (AckCodeType c : values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

	public String value() {
		return value;
	}
}
