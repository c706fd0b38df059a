/*
 * HTTP download error; a wrapped IOException always gets code 7.
 */
package ctrip.business.filedownloader;

import java.io.IOException;

public class HttpException extends DownloadException{

    public HttpException(IOException ioException) {
        super(7, ioException);
    }

    public HttpException(int code, String msg) {
        super(code, msg);
    }

}
