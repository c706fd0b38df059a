/*
 * Shared constants: boxed numbers, PointF instances and placeholder graphics objects, with several
 * names aliasing the same instance. The PointF, Path and ScaleXY values are mutable objects shared
 * by every user, so changing one changes it everywhere.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Typeface;

public interface RenderConstants {
   Integer ONE = 1;
   Integer TWO = 2;
   Integer THREE = 3;
   Integer FOUR = 4;
   Integer FIVE = 5;
   PointF START_POINT = new PointF();
   PointF END_POINT = new PointF();
   /**
    * Despite the names, SIZE_LARGE holds the smallest of the three values (15, 16 and 17).
    */
   Float SIZE_LARGE = 15.0f;
   Float SIZE_MEDIUM = 16.0f;
   Float SIZE_SMALL = 17.0f;
   PointF CENTER_POINT = new PointF();
   PointF OFFSET_POINT = new PointF();
   Float ZERO_FLOAT = 0.0f;
   PointF ORIGIN_POINT = new PointF();
   com.airbnb.lottie.value.ScaleXY DEFAULT_ANIMATION = new com.airbnb.lottie.value.ScaleXY();
   Float UNIT_SCALE = 1.0f;
   /**
    * MIN_ALPHA and INITIAL_ALPHA refer to the same Float object as ZERO_FLOAT, not to copies.
    */
   Float MIN_ALPHA = ZERO_FLOAT;
   Float INITIAL_ALPHA = MIN_ALPHA;
   Float FLOAT_TWO = 2.0f;
   Float FLOAT_THREE = 3.0f;
   Float FLOAT_FOUR = 4.0f;
   Float FLOAT_FIVE = 5.0f;
   Float FLOAT_SIX = 6.0f;
   Float FLOAT_SEVEN = 7.0f;
   Float FLOAT_EIGHT = 8.0f;
   Float FLOAT_NINE = 9.0f;
   Float FLOAT_TEN = 10.0f;
   Float FLOAT_ELEVEN = 11.0f;
   Float FLOAT_TWELVE = 12.0f;
   Float FLOAT_TWELVE_POINT_ONE = 12.1f;
   Float FLOAT_THIRTEEN = 13.0f;
   Float FLOAT_FOURTEEN = 14.0f;
   /**
    * These aliases hold the same boxed objects as the SIZE_ constants.
    */
   Float LARGE_SIZE_ALIAS = SIZE_LARGE;
   Float MEDIUM_SIZE_ALIAS = SIZE_MEDIUM;
   Float SMALL_SIZE_ALIAS = SIZE_SMALL;
   Float FLOAT_EIGHTEEN = 18.0f;
   ColorFilter DEFAULT_COLOR_FILTER = new ColorFilter();
   Integer[] EMPTY_INTEGER_ARRAY = new Integer[0];
   Typeface DEFAULT_TYPEFACE = Typeface.DEFAULT;
   /**
    * Created once, when the interface is initialized, as a 1×1 alpha-only bitmap.
    */
   Bitmap PLACEHOLDER_BITMAP = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
   /**
    * Set once from a static interface method when the interface is initialized.
    */
   CharSequence DYNAMIC_TEXT = createDynamicText();
   static CharSequence createDynamicText() {
      return "dynamic_text";
   }
   Path EMPTY_PATH = new Path();
}
