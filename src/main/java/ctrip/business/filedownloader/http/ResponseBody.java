/*
 * Holds a response body's input stream for reading and closing.
 */
package ctrip.business.filedownloader.http;

import java.io.Closeable;
import java.io.InputStream;

public final class ResponseBody implements Closeable{

    private InputStream mInputStream;

    public ResponseBody(InputStream inputStream) {
        mInputStream = inputStream;
    }

    @Override
    public void close() {
        // A null stream makes close a no-op. Checked exceptions from closing are dropped, while
        // runtime ones still propagate.
        if(mInputStream != null){
            try{
                mInputStream.close();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e){
                // ignored
            }
        }

    }
    public InputStream getInputStream() {
        return mInputStream;
    }

}
