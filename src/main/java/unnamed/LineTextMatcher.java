package unnamed;

public class LineTextMatcher {
  public final String text;
  public final float horizontalScale;
  public final float verticalScale;

  public LineTextMatcher(String text, float horizontalScale, float verticalScale) {
    this.text = text;
    this.verticalScale = verticalScale;
    this.horizontalScale = horizontalScale;
  }

  // Case-insensitive match that also tolerates a trailing carriage return on the stored text
  public boolean matchesIgnoreLineEnd(String name) {
    // Only one trailing \r on the stored text is stripped, never on the argument. For example,
    // text "Name\r" matches "name".
    if (this.text.equalsIgnoreCase(name)) {
      return true;
    }
    return this.text.endsWith("\r") && this.text.substring(0, this.text.length() - 1).equalsIgnoreCase(name);
  }
}
