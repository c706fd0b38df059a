package com.norvavio.business.request;

import unnamed.ParsedField;

/**
 * Request holder whose only data is a parsed Keyword field, set through setKeyword.
 */
public class WTRequestFlightCitySearch<WTResponseFlightCitySearch> {
    @ParsedField
	private String Keyword;


    public void setKeyword(String Keyword){
        this.Keyword = Keyword;
    }
}
