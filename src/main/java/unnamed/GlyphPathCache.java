package unnamed;

import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;

/**
 * Caches glyph outlines per character. Characters are looked up through a two-level table: the high byte selects a
 * page of 256 entries, the low byte selects the entry holding the glyph's position in the path list.
 */
public class GlyphPathCache {
   public final Paint paint;
   /** Cached glyph paths; each glyph is converted once. */
   public final ArrayList<Path> paths = new ArrayList<>();
   /**
    * Pages indexed by the high byte of a character; each page is an int[] of length 256 that maps the low byte to an
    * index into the path list.
    */
   public final int[][] pageIndex = new int[256][];

   public GlyphPathCache(Paint paint) {
      this.paint = paint;
      // Position 0 is reserved
      paths.add(new Path());
   }

   /**
    * Get index of a unicode Returns 0 if not already cached.
    *
    * @param c The unicode point.
    */
   public final int indexOf(char c) {
      // char is unsigned 16-bit, so c >> 8 is 0..255. Example: 0x4E2D uses page 0x4E, entry 0x2D.
      int[] page = pageIndex[c >> 8];
      if (null == page) {
         return 0;
      }
      return page[c & 0xFF];
   }

   /**
    * Get a copy of the path with given unicode value. If not cached, render it with the paint
    *
    * @param c Unicode point
    * @param s The unicode point's String representation
    * @return The path for the unicode point
    */
   public Path getGlyphPath(char c, String s) {
      Path path;
      int index = indexOf(c);
      if (index != 0) {
         path = paths.get(index);
      } else {
         path = new Path();
         // Only the first UTF-16 unit of s is rendered, so s must not be empty.
         paint.getTextPath(s, 0, 1, 0f, 0f, path);

         index = paths.size();
         paths.add(path);
         // The high byte selects the page
         int pageNumber = c >> 8;
         int[] page = pageIndex[pageNumber];
         if (page == null) {
            page = new int[256];
            pageIndex[pageNumber] = page;
         }
         // The low byte selects the entry within the page
         page[c & 0xFF] = index;
      }

      // Callers get a copy, so transforming the returned path leaves the cached one unchanged.
      Path copy = new Path();
      copy.addPath(path);
      return copy;
   }
}
