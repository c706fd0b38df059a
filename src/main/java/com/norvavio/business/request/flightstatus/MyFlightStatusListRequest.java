/*
 * Asks for the flights the user follows. It adds no fields, so its content is only the constructor
 * parameter handed to the base request, and its reply is read as MyFlightStatusListResponse.
 */
package com.norvavio.business.request.flightstatus;

import com.norvavio.business.request.WingonBaseRequest;
import com.norvavio.business.response.flightstatus.MyFlightStatusListResponse;

import java.io.Serializable;

/**
 * 查询用户关注的航班
 *
 */
public class MyFlightStatusListRequest extends WingonBaseRequest<MyFlightStatusListResponse> implements Serializable {

	public MyFlightStatusListRequest(String param) {
		super(param);
	}

	@Override
	public Class getResponseClass() {
		return MyFlightStatusListResponse.class;
	}
}
