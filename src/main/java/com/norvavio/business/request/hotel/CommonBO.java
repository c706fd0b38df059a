/*
 * A generic envelope that pairs a Header under the key head with a payload of type T under the key
 * data. Both stay null until their setters are called.
 */
package com.norvavio.business.request.hotel;

import java.io.Serializable;

import unnamed.JsonKey;
import unnamed.ParsedField;

public class CommonBO<T> implements Serializable {

	@JsonKey("data")
	@ParsedField
    private T data;

	@JsonKey("head")
	@ParsedField
    private Header head;

	public T getData() {
		return data;
	}

	public Header getHead() {
		return head;
	}

	public void setData(T data) {
		this.data = data;
	}

	public void setHead(Header head) {
		this.head = head;
	}

}
