/*
 * Holds request header values. auth starts as an empty string and errcode as 0, while cid and sver
 * stay null until set. None of its fields carries JsonKey or ParsedField annotations.
 */
package com.norvavio.business.request.hotel;

import java.io.Serializable;

public class Header implements Serializable {
    private String auth = "";
    private String cid;
    private int errcode = 0;
    private String sver;

	public String getAuth() {
		return auth;
	}

	public String getCid() {
		return cid;
	}

	public int getErrcode() {
		return errcode;
	}

	public String getSver() {
		return sver;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setErrcode(int errcode) {
		this.errcode = errcode;
	}

	public void setSver(String sver) {
		this.sver = sver;
	}

}
