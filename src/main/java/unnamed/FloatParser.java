package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.EOFException;

public class FloatParser implements ValueParser<Float> {
  public static final FloatParser INSTANCE = new FloatParser();

  @Override public Float parse(JsonReader reader, float scale) throws EOFException {
    return PointParser.parseFloat(reader) * scale;
  }
}
