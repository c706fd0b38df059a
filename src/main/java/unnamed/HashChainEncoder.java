/*
 * Finds earlier occurrences of the bytes at the current read position, using hash chains over a
 * sliding window. Each call to getMatches or skip advances one byte through movePos, which wraps
 * the ring index and rebases positions before the counter can overflow. getMatches tries the 2-
 * and 3-byte hash hits first, then walks the 4-byte chain stored in distances, newest first. Each
 * match it keeps is longer than the last, and each distance is stored minus one. skip does the
 * same chain upkeep without searching.
 */
package unnamed;

public final class HashChainEncoder extends LzEncoder {
   /**
    * Always true, so the negative-length check in skip never throws.
    */
   public static final boolean ASSERTIONS_DISABLED = true;
   public static Class hc4;
   public final int cyclicSize;
   public int cyclicPos = -1;
   public final int[] distances;
   public int readPos2;
   public final Hc4MatchFinder matchFinder;
   public final int depthLimit;
   public final DistanceStack matches;

   static {
      if (hc4 == null) {
         // Fails class initialisation with NoClassDefFoundError if the named class cannot be
         // loaded.
         hc4 = classForName("org.tukaani.xz.lz.HC4");
      }

   }

   public HashChainEncoder(int dictSize, int beforeSizeMin, int readAheadMax, int niceLen, int matchLenMax, int depthLimit) {
      super(dictSize, beforeSizeMin, readAheadMax, niceLen, matchLenMax);
      this.matchFinder = new Hc4MatchFinder(dictSize);
      // One slot more than the dictionary, so any delta up to dictSize is inside the window.
      this.cyclicSize = dictSize + 1;
      this.distances = new int[dictSize + 1];
      // Starting at cyclicSize means a stored position of 0 gives a delta of at least cyclicSize,
      // so it is rejected as outside the window.
      this.readPos2 = dictSize + 1;
      this.matches = new DistanceStack(niceLen - 1);
      if (depthLimit <= 0) {
         // For example, niceLen 64 gives 64 / 4 + 4 = 20 chain steps.
         depthLimit = niceLen / 4 + 4;
      }

      this.depthLimit = depthLimit;
   }

   public static Class classForName(String name) {
      try {
         Class found = Class.forName(name);
         return found;
      } catch (ClassNotFoundException e) {
         throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(e);
      }
   }

   public static int getMemUsage(int dictSize) {
      return Hc4MatchFinder.getMemoryUsage(dictSize) + dictSize / 256 + 10;
   }

   private int movePos() {
      int avail = this.movePos(4, 4);
      if (avail != 0) {
         ++this.readPos2;
         if (this.readPos2 == Integer.MAX_VALUE) {
            // Subtracting this brings readPos2 down to cyclicSize and shifts the stored positions
            // by the same amount, so deltas between them stay the same.
            int normalizationOffset = Integer.MAX_VALUE - this.cyclicSize;
            this.matchFinder.normalizeTables(normalizationOffset);
            LzEncoder.normalizeTable(this.distances, normalizationOffset);
            this.readPos2 -= normalizationOffset;
         }

         // cyclicPos starts at -1, so the first advance writes slot 0; it then wraps to 0 after
         // cyclicSize - 1.
         ++this.cyclicPos;
         if (this.cyclicPos == this.cyclicSize) {
            this.cyclicPos = 0;
         }
      }

      return avail;
   }

   @Override
   public DistanceStack getMatches() {
      // Reuses one DistanceStack, so results are only valid until the next call.
      this.matches.count = 0;
      int matchLenLimit = this.matchLenMax;
      int niceLenLimit = this.niceLen;
      int avail = this.movePos();
      // Near the end of input, lengths are capped at the bytes left; zero bytes left means no
      // position was consumed and nothing is returned.
      if (avail < matchLenLimit) {
         if (avail == 0) {
            return this.matches;
         }

         matchLenLimit = avail;
         if (niceLenLimit > avail) {
            niceLenLimit = matchLenLimit;
         }
      }

      this.matchFinder.calcHashes(this.buf, this.readPos);
      int delta2 = this.readPos2 - this.matchFinder.getHash2Pos();
      int delta3 = this.readPos2 - this.matchFinder.getHash3Pos();
      int currentMatch = this.matchFinder.getHash4Pos();
      this.matchFinder.setPositions(this.readPos2);
      // Links this position to the previous one with the same 4-byte hash, forming the chain
      // walked below.
      this.distances[this.cyclicPos] = currentMatch;
      int lenBest = 0;
      if (delta2 < this.cyclicSize && this.buf[this.readPos - delta2] == this.buf[this.readPos]) {
         lenBest = 2;
         this.matches.lengths[0] = 2;
         // Distances are stored minus one, so delta 1 (the previous byte) is stored as 0.
         this.matches.distances[0] = delta2 - 1;
         this.matches.count = 1;
      }

      if (delta2 != delta3 && delta3 < this.cyclicSize
            && this.buf[this.readPos - delta3] == this.buf[this.readPos]) {
         this.matches.distances[this.matches.count++] = delta3 - 1;
         // The 3-byte candidate now becomes the one extended below.
         delta2 = delta3;
         lenBest = 3;
      }

      if (this.matches.count > 0) {
         while (lenBest < matchLenLimit
               && this.buf[this.readPos + lenBest - delta2] == this.buf[this.readPos + lenBest]) {
            ++lenBest;
         }

         // Only the last recorded candidate gets the extended length.
         this.matches.lengths[this.matches.count - 1] = lenBest;
         if (lenBest >= niceLenLimit) {
            return this.matches;
         }
      }

      if (lenBest < 3) {
         // A chain match must beat at least 3 to be recorded, since shorter ones were covered by
         // the hash checks.
         lenBest = 3;
      }

      int depth = this.depthLimit;
      while (true) {
         int delta = this.readPos2 - currentMatch;
         // Stops after depthLimit steps or once the chain leaves the window.
         if (depth-- == 0 || delta >= this.cyclicSize) {
            return this.matches;
         }

         // the chain is a ring buffer indexed backwards from cyclicPos
         currentMatch = this.distances[this.cyclicPos - delta + (delta > this.cyclicPos ? this.cyclicSize : 0)];
         // Checks the byte at lenBest first, because a candidate that differs there cannot be
         // longer than the best match.
         if (this.buf[this.readPos + lenBest - delta] == this.buf[this.readPos + lenBest]
               && this.buf[this.readPos - delta] == this.buf[this.readPos]) {
            int len = 0;
            // Starts past byte 0, which the check above already matched.
            while (++len < matchLenLimit) {
               if (this.buf[this.readPos + len - delta] != this.buf[this.readPos + len]) {
                  break;
               }
            }

            // Keeping only strictly longer matches makes the recorded lengths strictly increase.
            if (len > lenBest) {
               lenBest = len;
               this.matches.lengths[this.matches.count] = len;
               this.matches.distances[this.matches.count] = delta - 1;
               ++this.matches.count;
               if (len >= niceLenLimit) {
                  return this.matches;
               }
            }
         }
      }
   }

   @Override
   public void skip(int len) {
      if (!ASSERTIONS_DISABLED && len < 0) {
         throw new AssertionError();
      }

      while(true) {
         int remaining = len - 1;
         if (len <= 0) {
            return;
         }

         // When no bytes are left, movePos did not advance, so the hash tables are left alone.
         if (this.movePos() != 0) {
            this.matchFinder.calcHashes(this.buf, this.readPos);
            this.distances[this.cyclicPos] = this.matchFinder.getHash4Pos();
            this.matchFinder.setPositions(this.readPos2);
         }

         len = remaining;
      }
   }
}
