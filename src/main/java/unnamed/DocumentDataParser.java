/*
 * Reads one text-document JSON object into Lottie's DocumentData. Each known short key is matched
 * by its position in propertyNames and stored in a local; unknown keys are skipped, absent keys
 * keep the defaults declared at the top, and only the box position and box size are multiplied by
 * scale. The shared INSTANCE holds no per-parse state.
 */
package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.model.DocumentData;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class DocumentDataParser implements ValueParser<DocumentData> {

    public static final DocumentDataParser INSTANCE = new DocumentDataParser();

    /**
     * A key's index in this list is its case number below, so adding or reordering names means
     * renumbering the switch to match; for example "lh" is index 5 and sets lineHeight.
     */
    public static final JsonReader.Options propertyNames = JsonReader.Options.of("t", "f", "s", "j", "tr", "lh", "ls", "fc", "sc", "sw", "of", "ps", "sz");

    @Override
    public DocumentData parse(JsonReader reader, float scale) throws IOException {
        // Defaults used when a key is absent: CENTER justification, strokeOverFill true, zero
        // numbers and colors, null strings and null boxes.
        DocumentData.Justification justification = DocumentData.Justification.CENTER;
        int tracking = 0;
        float size = 0f;
        float lineHeight = 0f;
        float baselineShift = 0f;
        int fillColor = 0;
        int strokeColor = 0;
        float strokeWidth = 0f;
        boolean strokeOverFill = true;
        PointF boxPosition = null;
        PointF boxSize = null;
        String text = null;
        String fontName = null;

        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.selectName(propertyNames)) {
                case 0:
                    text = reader.nextString();
                    break;
                case 1:
                    fontName = reader.nextString();
                    break;
                case 2:
                    size = (float) reader.nextDouble();
                    break;
                case 3:
                    // Any index above CENTER's ordinal or below zero becomes CENTER, so -1 and 9
                    // both fall back; an in-range value picks the enum constant at that position.
                    int justificationIndex = reader.nextInt();
                    if (justificationIndex > DocumentData.Justification.CENTER.ordinal()
                            || justificationIndex < 0) {
                        justification = DocumentData.Justification.CENTER;
                    } else {
                        justification = DocumentData.Justification.values()[justificationIndex];
                    }
                    break;
                case 4:
                    tracking = reader.nextInt();
                    break;
                case 5:
                    lineHeight = (float) reader.nextDouble();
                    break;
                case 6:
                    baselineShift = (float) reader.nextDouble();
                    break;
                case 7:
                    fillColor = PointParser.parseColor(reader);
                    break;
                case 8:
                    strokeColor = PointParser.parseColor(reader);
                    break;
                case 9:
                    strokeWidth = (float) reader.nextDouble();
                    break;
                case 10:
                    strokeOverFill = reader.nextBoolean();
                    break;
                case 11:
                    reader.beginArray();
                    // Assumes exactly two numbers and scales both; with scale 2, [10, 20] becomes
                    // (20, 40). Size, line height, baseline shift and stroke width stay unscaled.
                    boxPosition =
                            new PointF(
                                    (float) reader.nextDouble() * scale,
                                    (float) reader.nextDouble() * scale);
                    reader.endArray();
                    break;
                case 12:
                    reader.beginArray();
                    boxSize =
                            new PointF(
                                    (float) reader.nextDouble() * scale,
                                    (float) reader.nextDouble() * scale);
                    reader.endArray();
                    break;
                default:
                    // No name matched and the name is still unread, so both it and its value are
                    // skipped to keep the reader in step with the object.
                    reader.skipName();
                    reader.skipValue();
            }
        }
        reader.endObject();
        return new DocumentData(text, fontName, size, justification, tracking, lineHeight, baselineShift, fillColor,
                strokeColor, strokeWidth, strokeOverFill, boxPosition, boxSize);
    }
}
