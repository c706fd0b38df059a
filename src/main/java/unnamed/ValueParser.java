package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

/**
 * Reads one animation value of type V from the composition JSON; scale is the display density
 * that pixel values are multiplied by.
 */
public interface ValueParser<V> {

    /**
     * Reads from the reader's current position; read errors surface as IOException.
     */
    V parse(JsonReader reader, float scale) throws IOException;
}
