/*
 * Abstract base holding a fresh 256-byte table, a key length checked to lie in 1 through 256, and
 * an index.
 */
package unnamed;

public abstract class KeyState {
  public final byte _sBox[];
  public final int _keyLength;
  public int _index = 0;

  public KeyState(int keyLength) {
    _sBox = new byte[256];
    if (keyLength < 1 || keyLength > 256) {
      throw new IllegalArgumentException();
    }
    _keyLength = keyLength;
  }
}
