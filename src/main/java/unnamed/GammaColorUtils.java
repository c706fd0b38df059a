package unnamed;

import android.graphics.Color;

/**
 * Utility functions for handling colors in Gamma corrected color space(i.e. sRGB) Usually we
 * assume we are calculating in the sRGB color space, unless otherwise explicitly said.
 */
public class GammaColorUtils {

    /**
     * sRGB decoding for a channel in 0..1. The linear segment below 0.04045 avoids an infinite
     * slope near zero.
     */
    public static float srgbToLinear(float component) {
        return (component <= 0.04045f)
                ? component / 12.92f
                : (float) Math.pow((component + 0.055f) / 1.055f, 2.4f);
    }

    /**
     * Inverse of srgbToLinear, with the linear segment below 0.0031308.
     */
    public static float linearToSrgb(float component) {
        return (component <= 0.0031308f)
                ? component * 12.92f
                : (float)(1.055f * Math.pow(component, 1 / 2.4f) - 0.055f);
    }

    /**
     * Interpolate between a start and end color by a fixed fraction. The color channels are
     * interpolated in linear space and converted back to sRGB; alpha is interpolated directly.
     *
     * @param fraction The fraction by which to interpolate between the start and end colors.
     *                 Values at or below 0 give the start color, at or above 1 the end color.
     * @param startColor The start color. This corresponds to a fraction of 0.
     * @param endColor The end color. This corresponds to a fraction of 1.
     * @return The interpolated color between startColor and endColor at the requested fraction.
     */
    public static int interpolateColor(float fraction, int startColor, int endColor) {
        // Equal colors and out-of-range fractions return an input unchanged and skip all
        // conversion.
        if (startColor == endColor) {
            return startColor;
        }

        if (fraction <= 0f) {
            return startColor;
        } else if (fraction >= 1f) {
            return endColor;
        }

        float startFraction = Color.alpha(startColor) / 255f;
        float startR = srgbToLinear(Color.red(startColor) / 255f);
        float startG = srgbToLinear(Color.green(startColor) / 255f);
        float startB = srgbToLinear(Color.blue(startColor) / 255f);
        float endFraction = Color.alpha(endColor) / 255f;
        float endR = srgbToLinear(Color.red(endColor) / 255f);
        float endG = srgbToLinear(Color.green(endColor) / 255f);
        float endB = srgbToLinear(Color.blue(endColor) / 255f);

        // Alpha is blended directly, but RGB is blended in linear light. Black to white at 0.5
        // gives linear 0.5, which becomes sRGB 0.735, so 188 rather than 128.
        int a = Math.round(255f * (startFraction + (endFraction - startFraction) * fraction));
        int r = Math.round(255f * linearToSrgb(startR + (endR - startR) * fraction));
        int g = Math.round(255f * linearToSrgb(startG + (endG - startG) * fraction));
        int b = Math.round(255f * linearToSrgb(startB + (endB - startB) * fraction));

        // Packs the channels as ARGB, the same layout Color.alpha/red/green/blue read.
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
