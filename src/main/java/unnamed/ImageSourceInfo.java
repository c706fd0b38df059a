/*
 * Mutable record for one image in rich text. Its source string and position are fixed at
 * construction, while size, image type, index and loaded flag are filled in later through setters
 * or the public fields.
 */
package unnamed;

import ctrip.android.reactnative.views.richtext.ImageHolder;

public class ImageSourceInfo {
  public final String source;
  /**
   * -1 marks a width that is not known yet; height uses the same marker.
   */
  public int width = -1;
  public int height = -1;
  public int index = 0;
  @ImageHolder.ImageType
  public int imageType;
  public final int position;
  public boolean loaded;

  public ImageSourceInfo(final String source, int position) {
    this.source = source;
    this.position = position;
  }

  public int getHeight() {
    return height;
  }

  public String getSource() {
    return source;
  }

  public int getWidth() {
    return width;
  }

  public boolean isLoaded() {
    return loaded;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public void setImageType(final @ImageHolder.ImageType int imageType) {
    this.imageType = imageType;
  }

  public void setWidth(int width) {
    this.width = width;
  }
}
