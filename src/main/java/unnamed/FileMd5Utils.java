/*
 * Computes an MD5 hex string for a file or an input stream, reading 8 KB at a time. Errors raised
 * while opening or reading are logged and returned as null rather than thrown. md5OfFile opens and
 * closes its own stream, while md5OfStream leaves closing to its caller.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class FileMd5Utils {

    public static String md5OfFile(File f) {
        // A null or missing file returns null without logging anything.
        if (f != null && f.exists()) {
            InputStream in = null;
            try {
                in = new FileInputStream(f);
                return md5OfStream(in);
            } catch (Throwable ex) {
                LogUtils.logException("MD5Utils", "md5 file error", ex);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Throwable e) {

                    }
                }
            }
        }
        return null;
    }

    public static String md5OfStream(InputStream in) {
        try {
            if (in == null) {
                LogUtils.logMessage("MD5Utils", "md5 stream is null");
                return null;
            }
            final MessageDigest m = MessageDigest.getInstance("MD5");
            final byte[] buf = new byte[8192];
            int len;
            // read returns -1 at end of stream, which ends the loop.
            while ((len = in.read(buf, 0, buf.length)) > 0) {
                m.update(buf, 0, len);
            }
            return MD5Utils.toHexString(m.digest());
        } catch (Throwable ex) {
            LogUtils.logException("MD5Utils", "md5 exception", ex);
        }
        LogUtils.logMessage("MD5Utils", "md5 return null");
        return null;
    }
}
