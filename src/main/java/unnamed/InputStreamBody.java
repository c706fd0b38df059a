package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Holds a status code and an input stream whose content is read as text.
 */
public final class InputStreamBody implements TextFetcher {

    /**
     * The InputStream.
     */
    public InputStream inputStream;

    /**
     * The status code.
     */
    public int statusCode;

    public InputStreamBody(final int statusCode, final InputStream inputStream) {
        this.statusCode = statusCode;
        this.inputStream = inputStream;
    }

    @Override
    public final String fetchText() throws IOException {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024 * 1];
        int length;
        while ((length = inputStream.read(buffer)) != -1) {
            result.write(buffer, 0, length);
        }
        // Decodes with the platform default charset.
        String text = result.toString();
        result.close();

        return text;
    }
}
