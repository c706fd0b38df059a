/*
 * Maps the int method codes GET (0) and HEAD (1) to names by indexing METHODS.
 */
package ctrip.business.filedownloader.utils;

public final class HttpMethod {

    public static final int GET = 0;

    public static final int HEAD = 1;


    public final static String[] METHODS = new String[] {"GET", "HEAD"};


    private HttpMethod() { }


    public static boolean isSupportMethod(int method) {
        return (method >= 0 && method <= 1 );
    }

}
