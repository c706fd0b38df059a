/*
 * Decodes bits from a range-coded stream using adaptive probabilities; subclasses supply
 * normalize, which every decode step calls first. decodeTree and decodeReverseTree build numbers
 * from bits read through a tree of probability slots.
 */
package unnamed;

import java.io.IOException;

public abstract class RangeDecoder extends org.tukaani.xz.rangecoder.RangeCoder {
  public int range = 0;
  public int code = 0;

  public RangeDecoder() {}

  // Refills the code when the range gets too small
  public abstract void normalize() throws IOException;

  public int decodeBit(short[] probs, int index) throws IOException {
    normalize();
    int prob = probs[index];
    // prob is a share of 0x800, so bound is that share of range; code below bound means bit 0.
    int bound = (range >>> 11) * prob;
    // unsigned comparison of code and bound
    if ((code ^ 0x80000000) < (bound ^ 0x80000000)) {
      range = bound;
      probs[index] = (short) (prob + ((0x800 - prob) >>> 5));
      return 0;
    } else {
      range -= bound;
      code -= bound;
      probs[index] = (short) (prob - (prob >>> 5));
      return 1;
    }
  }

  public int decodeTree(short[] probs) throws IOException {
    int index = 1;
    do {
      index = (index << 1) | decodeBit(probs, index);
    } while (index < probs.length);
    // Example: with 8 slots three bits are read and the result is 0 to 7.
    return index - probs.length;
  }

  public int decodeDirectBits(int numBits) throws IOException {
    int result = 0;
    do {
      normalize();

      range >>>= 1;
      // t is the sign bit of code - range: 1 gives bit 0 and leaves code unchanged, 0 subtracts
      // range and gives bit 1.
      int t = (code - range) >>> 31;
      code -= range & (t - 1);
      result = (result << 1) | (1 - t);
    } while (--numBits != 0);
    return result;
  }

  public int decodeReverseTree(short[] probs) throws IOException {
    int result = 0;
    int index = 1;
    int i = 0;
    while (true) {
      int bit = decodeBit(probs, index);
      index = (index << 1) | bit;
      result |= bit << i++;
      if (index >= probs.length) {
        return result;
      }
    }
  }

}
