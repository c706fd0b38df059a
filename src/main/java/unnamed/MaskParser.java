/*
 * Reads one mask object from a Lottie JSON stream into a Mask. It takes the mode from "mode", the
 * shape from "pt", the opacity from "o" and the inverted flag from "inv", and any other key falls
 * to the default branch. An absent key leaves its Mask argument null, or false in the case of
 * inverted.
 */
package unnamed;

import com.airbnb.lottie.model.content.Mask;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.EOFException;

public class MaskParser {
    public MaskParser() {
    }

    public static Mask parseMask(JsonReader reader, LottieComposition composition) throws EOFException {
        reader.e();
        Mask.MaskMode mode = null;
        ShapeModel maskPath = null;
        IntegerBasePageSource opacity = null;
        boolean inverted = false;

        while(reader.q()) {
            String name = reader.x();
            byte nameIndex = -1;
            // Switching on hashCode and then checking equals keeps a hash collision from matching
            // the wrong key. An unknown key leaves nameIndex at -1.
            switch(name.hashCode()) {
            case 111:
                if (name.equals("o")) {
                    nameIndex = 2;
                }
                break;
            case 3588:
                if (name.equals("pt")) {
                    nameIndex = 1;
                }
                break;
            case 104433:
                if (name.equals("inv")) {
                    nameIndex = 4;
                }
                break;
            case 3357091:
                if (name.equals("mode")) {
                    nameIndex = 0;
                }
            }

            String maskMode;
            switch(nameIndex) {
            case 0:
                maskMode = reader.z();
                byte modeIndex = -1;
                // The mode letters map as n to none, a to add, s to subtract and i to intersect.
                switch(maskMode.hashCode()) {
                case 97:
                    if (maskMode.equals("a")) {
                        modeIndex = 1;
                    }
                    break;
                case 110:
                    if (maskMode.equals("n")) {
                        modeIndex = 0;
                    }
                    break;
                case 115:
                    if (maskMode.equals("s")) {
                        modeIndex = 2;
                    }
                    break;
                case 105:
                    if (maskMode.equals("i")) {
                        modeIndex = 3;
                    }
                }

                switch(modeIndex) {
                case 0:
                    mode = Mask.MaskMode.MASK_MODE_NONE;
                    break;
                case 1:
                    mode = Mask.MaskMode.MASK_MODE_ADD;
                    break;
                case 2:
                    mode = Mask.MaskMode.MASK_MODE_SUBTRACT;
                    break;
                case 3:
                    // Intersect masks keep MASK_MODE_INTERSECT but also record a warning on the
                    // composition.
                    composition.addWarning("Animation contains intersect masks. They are not supported but will be treated like add masks.");
                    mode = Mask.MaskMode.MASK_MODE_INTERSECT;
                    break;
                default:
                    // Any other letter, such as "x", is logged and treated as an add mask.
                    LogFacade.logWarning("Unknown mask mode " + maskMode + ". Defaulting to Add.");
                    mode = Mask.MaskMode.MASK_MODE_ADD;
                }
                break;
            case 1:
                // Shape and opacity parsing are delegated to AnimatableValueParser with the same
                // composition.
                maskPath = AnimatableValueParser.parseShapeData(reader, composition);
                break;
            case 2:
                opacity = AnimatableValueParser.parseInteger(reader, composition);
                break;
            case 4:
                inverted = reader.r();
                break;
            default:
                reader.M();
            }
        }

        reader.g();
        return new Mask(mode, maskPath, opacity, inverted);
    }
}
