/*
 * Pairs an Apache HttpClient with the request it runs, both held in public fields set once by the
 * constructor.
 */
package com.norvavio.h5.plugin;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;

class H5HTTPClient {
    
  public HttpRequestBase httpRequest = null;
  public HttpClient httpClient = null;
    
  public H5HTTPClient(HttpRequestBase aRequest, HttpClient aClient) {
    httpRequest = aRequest;
    httpClient = aClient;
  }
}
