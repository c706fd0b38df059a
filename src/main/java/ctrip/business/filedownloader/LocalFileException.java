/*
 * DownloadException subtype built from a numeric code and message.
 */
package ctrip.business.filedownloader;

public class LocalFileException extends DownloadException {

    public LocalFileException(int code, String msg) {
        super(code, msg);
    }

}
