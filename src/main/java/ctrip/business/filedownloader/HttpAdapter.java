/*
 * Sends one HttpRequest and returns its HttpResponse, signalling failure with HttpException.
 */
package ctrip.business.filedownloader;

import ctrip.business.filedownloader.http.HttpRequest;
import ctrip.business.filedownloader.http.HttpResponse;

public interface HttpAdapter {

    public HttpResponse performRequest(HttpRequest request) throws HttpException;
}
