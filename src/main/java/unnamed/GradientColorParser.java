package unnamed;

import android.graphics.Color;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Parses a gradient as colorPoints groups of [position, r, g, b], with components in 0..1. These
 * may be followed by [position, opacity] pairs.
 */
public class GradientColorParser implements ValueParser<ColorGradient> {
  public int colorPoints;

  public GradientColorParser(int colorPoints) {
    this.colorPoints = colorPoints;
  }

  @Override
  public ColorGradient parse(JsonReader reader, float scale) throws IOException {
    List<Float> array = new ArrayList<>();

    // The value may or may not be wrapped in an array, so the reader steps in and out only when it
    // starts with one.
    boolean isArray = reader.peek() == JsonReader.Token.BEGIN_ARRAY;
    if (isArray) {
      reader.beginArray();
    }
    while (reader.hasNext()) {
      array.add((float) reader.nextDouble());
    }
    // Example: [1, 0.2, 0.4, 0.6] becomes [0, 0.2, 0.4, 0.6, 1, 0.2, 0.4, 0.6].
    if (array.size() == 4 && array.get(0) == 1f) {
      // If only one color stop is defined, it can be encoded as "k": [1, r, g, b]. To handle this,
      // move that stop to position 0 and add another stop of the same color at position 1.
      array.set(0, 0f);
      array.add(1f);
      array.add(array.get(1));
      array.add(array.get(2));
      array.add(array.get(3));
      // This writes the field, so later parses on this instance also use 2.
      colorPoints = 2;
    }
    if (isArray) {
      reader.endArray();
    }
    // If colorPoints is -1 then it is unknown, so it is estimated from the array size.
    if (this.colorPoints == -1) {
      // Integer division: 10 values give 2 color points, and the 2 left over form one opacity
      // stop.
      this.colorPoints = array.size() / 4;
    }
    float[] positions = new float[this.colorPoints];
    int[] colors = new int[this.colorPoints];

    int r = 0;
    int g = 0;
    // An array shorter than colorPoints * 4 throws IndexOutOfBoundsException here.
    for (int i = 0; i < this.colorPoints * 4; i++) {
      int colorIndex = i / 4;
      double value = array.get(i);
      switch (i % 4) {
        case 0:
          if (colorIndex > 0) {
            // Don't multiply the position by 255 so that if it is meant to be 0-1 based, it will
            // be correct.
            // A stop that does not come after the previous one is nudged slightly forward.
            float lastPosition = positions[colorIndex - 1];
            float position = (float) value;
            if (lastPosition >= position) {
              position = position + 0.01f;
            }
            positions[colorIndex] = position;
          } else {
            positions[colorIndex] = (float) value;
          }
          break;
        case 1:
          // The cast truncates, so 0.5 becomes 127 rather than 128.
          r = (int) (value * 255);
          break;
        case 2:
          g = (int) (value * 255);
          break;
        case 3:
          int b = (int) (value * 255);
          // Alpha is always 255 here; opacity enters only through applyExtraStops.
          colors[colorIndex] = Color.argb(
              255, r, g, b
          );
          break;
        default:
          break;
      }
    }
    ColorGradient colorGradient = new ColorGradient(positions, colors);
    return applyExtraStops(colorGradient, array);
  }

  /**
   * Merges the opacity stops that follow the color stops in the array into the gradient, so that
   * every merged stop carries both an interpolated color and an interpolated opacity.
   */
  public final ColorGradient applyExtraStops(ColorGradient colorGradient, List<Float> array) {
    // Example: with 2 color points the extra stops start at index 8. That is always a multiple of
    // 4, so positions sit at even indexes.
    int extraStopsStartIndex = this.colorPoints * 4;
    if (array.size() <= extraStopsStartIndex) {
      // There are no extra points or alpha point
      return colorGradient;
    }
    float[] positions = colorGradient.getPositions();
    int[] colors = colorGradient.getColors();

    // The opacity stops may not be at the same positions as the color stops. We need to create
    // a sorted array of both stops and the colors at both stops.

    // First, we read the list of stops.
    int alphaStopPositionCount = (array.size() - extraStopsStartIndex) / 2;
    float[] alphaStops = new float[alphaStopPositionCount];
    float[] opacities = new float[alphaStopPositionCount];

    for (int i = extraStopsStartIndex, index = 0; i < array.size(); i++) {
      if (i % 2 == 0) {
        alphaStops[index] = array.get(i);
      } else {
        opacities[index] = array.get(i);
        index++;
      }
    }

    // Now we merge the stops and opacities into a sorted list.
    float[] mergedStops = mergeSortedPositions(colorGradient.getPositions(), alphaStops);

    int[] mergedColors = new int[mergedStops.length];
    // Now we go through each stop and interpolate the color from the color list as well as
    // computing the alpha from the alpha list
    for (int i = 0; i < mergedStops.length; i++) {
      float position = mergedStops[i];
      // binarySearch needs ascending positions, which the forward nudge of color stops keeps.
      int colorIndex = Arrays.binarySearch(positions, position);
      int alphaIndex = Arrays.binarySearch(alphaStops, position);
      if (colorIndex >= 0 && alphaIndex <= 0) {
        // There is a color at this location. If the alpha is below 0, it will be
        // -([index where this element should be inserted] + 1).
        mergedColors[i] = computeAlphaColor(position, colors[colorIndex], alphaStops, opacities);
      } else {
        // There is only some "color" at this location
        if (alphaIndex < 0) {
          alphaIndex = -(alphaIndex + 1);
        }
        mergedColors[i] = interpolateColor(position, opacities[alphaIndex], positions, colors);
      }
    }

    return new ColorGradient(mergedStops, mergedColors);
  }

  /**
   * Finds the color segment around position, blends it with GammaColorUtils and applies alpha.
   * Example: stops [0, 1] and position 0.25 give p = 0.25. A position past the last stop uses the
   * last color. With fewer than two colors, or at the first stop, colors[0] is returned without
   * the given alpha.
   */
  public int interpolateColor(float position, float alpha, float[] positions, int[] colors) {
    if (colors.length >= 2 && position != positions[0]) {
      // Find index such that [index] is less than position and [index + 1] is greater than
      // position
      for (int i = 1; i < positions.length; i++) {
        float currentPosition = positions[i];
        if (currentPosition < position && i != positions.length - 1) {
          continue;
        }
        if (i == positions.length - 1 && position >= currentPosition) {
          return Color.argb(
              (int) (alpha * 255),
              Color.red(colors[i]),
              Color.green(colors[i]),
              Color.blue(colors[i]));
        }
        float previousPosition = positions[i - 1];
        float p = (position - previousPosition) / (currentPosition - previousPosition);
        int color = GammaColorUtils.interpolateColor(p, colors[i - 1], colors[i]);
        return Color.argb((int) (alpha * 255), Color.red(color), Color.green(color), Color.blue(color));
      }
      throw new IllegalArgumentException(
          "Unreachable code.");
    }
    return colors[0];
  }

  /**
   * At or before the first stop the first opacity is used; past the last stop the last opacity is
   * used. Example: stops [0, 1], opacities [1, 0.5] and position 0.5 give alpha 0.75, which
   * becomes 191.
   */
  public final int computeAlphaColor(
      float position,
      int color,
      float[] alphaStops,
      float[] opacities) {
    if (opacities.length >= 2 && !(position <= alphaStops[0])) {
      for (int i = 1; i < alphaStops.length; i++) {
        float currentStop = alphaStops[i];
        if (currentStop < position && i != alphaStops.length - 1) {
          // This stop is before this point so continue
          continue;
        }
        // We found the two points here (current and previous) that contain this opacity stop.
        float alpha;
        if (currentStop <= position) {
          // If this point at i is less than or equal to the point we are looking for, it means
          // it is the largest point less than the stop so there is no interpolation needed.
          alpha = opacities[i];
        } else {
          float previousStop = alphaStops[i - 1];
          float previousOpacity = opacities[i - 1];
          float currentOpacity = opacities[i];
          float p = (position - previousStop) / (currentStop - previousStop);
          alpha = MiscUtils.lerp(previousOpacity, currentOpacity, p);
        }
        return Color.argb((int) (alpha * 255), Color.red(color), Color.green(color), Color.blue(color));
      }
      throw new IllegalArgumentException("Unreachable code.");
    }
    // If we are here, then the stop we are looking for is before any defined stops so we just
    // use the first one.
    return Color.argb((int) (opacities[0] * 255), Color.red(color), Color.green(color), Color.blue(color));
  }

  /**
   * Both inputs must be ascending, and a value present in both is kept once. Example: [0, 0.5, 1]
   * and [0, 1] give [0, 0.5, 1]. Slots left over from duplicates hold NaN and are trimmed by
   * copyOf. If one input is empty, the other array itself is returned.
   */
  public static float[] mergeSortedPositions(float[] positionsA, float[] positionsB) {
    if (positionsA.length == 0) {
      return positionsB;
    } else if (positionsB.length == 0) {
      return positionsA;
    }

    float[] merged = new float[positionsA.length + positionsB.length];
    int totalDuplicates = 0;
    int aIndex = 0;
    int bIndex = 0;
    for (int i = 0; i < merged.length; i++) {
      float a = Float.NaN;
      if (aIndex < positionsA.length) {
        a = positionsA[aIndex];
      }
      float b = Float.NaN;
      if (bIndex < positionsB.length) {
        b = positionsB[bIndex];
      }
      // Every comparison with NaN is false, so a list that has run out never wins.
      if (Float.isNaN(b) || a < b) {
        // If b == NaN then it has reached the end of its list so we can just append a.
        merged[i] = a;
        aIndex++;
      } else if (Float.isNaN(a) || b < a) {
        merged[i] = b;
        bIndex++;
      } else {
        merged[i] = a;
        aIndex++;
        bIndex++;
        totalDuplicates++;
      }
    }
    if (totalDuplicates == 0) {
      return merged;
    }
    return Arrays.copyOf(merged, merged.length - totalDuplicates);
  }
}
