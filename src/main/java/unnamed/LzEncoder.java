/*
 * Keeps a sliding byte window for a match-finding compressor, whose subclass is chosen by mode and
 * supplies getMatches and skip. Input is appended at writePos, and the encoder moves readPos
 * forward. fillWindow copies input in and slides older data to the front of the buffer. movePos
 * defers positions that lack lookahead as pending skips. processPendingSkips replays them once new
 * data, flush or finish raises readLimit.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public abstract class LzEncoder {
    public static Class cachedClass;
    private static final boolean assertionsOff;
    public final byte[] buf;

    static {
        // Resolves the named class when this class initializes; classForName turns a missing class
        // into NoClassDefFoundError.
        if (cachedClass == null) {
            cachedClass = classForName("org.tukaani.xz.lz.LZEncoder");
        }
        // Assertion checks are permanently disabled
        assertionsOff = true;
    }

    public static int getAllocationSize(int dictSize, int extraSizeBefore, int extraSizeAfter, int matchLenMax) {
        int size = dictSize + extraSizeBefore + extraSizeAfter + matchLenMax;
        // The spare area is half the dictionary plus 262144 bytes, capped at 536870912; for an
        // 8388608-byte dictionary it is 4194304 + 262144 = 4456448.
        int reserveSize = Math.min(dictSize / 2 + 262144, 536870912);
        return size + reserveSize;
    }

    public static LzEncoder createEncoder(int dictSize, int extraSizeBefore, int extraSizeAfter, int niceLen, int matchLenMax, int mode, int depthLimit) {
        switch (mode) {
            case 4:
                return new HashChainEncoder(dictSize, extraSizeBefore, extraSizeAfter, niceLen, matchLenMax, depthLimit);
            case 20:
                return new FastLzEncoder(dictSize, extraSizeBefore, extraSizeAfter, niceLen, matchLenMax, depthLimit);
            default:
                throw new IllegalArgumentException();
        }
    }

    public static int getMemoryUsage(int dictSize, int extraSizeBefore, int extraSizeAfter, int matchLenMax, int mode) {
        int m;
        // Buffer bytes are turned into KiB by integer division plus 10, then the subclass figure
        // for the mode is added; modes other than 4 and 20 throw.
        int allocationSize = ((getAllocationSize(dictSize, extraSizeBefore, extraSizeAfter, matchLenMax) / 1024) + 10);
        switch (mode) {
            case 4:
                m = HashChainEncoder.getMemUsage(dictSize);
                break;
            case 20:
                m = FastLzEncoder.getMemUsage(dictSize);
                break;
            default:
                throw new IllegalArgumentException();
        }
        return allocationSize + m;
    }

    public void setPresetDictionary(int presetDictSize, byte[] presetDictionary) {
        if (!assertionsOff && hasStarted()) throw new AssertionError();
        if (!assertionsOff && this.writePos != 0) throw new AssertionError();
        if (presetDictionary != null) {
            // Only the tail of the dictionary is kept: with a 100-byte dictionary and
            // presetDictSize 40, bytes 60 to 99 go to the buffer start, and skip then feeds them
            // to the subclass.
            int copySize = Math.min(presetDictionary.length, presetDictSize);
            System.arraycopy(presetDictionary, presetDictionary.length - copySize, this.buf, 0, copySize);
            this.writePos += copySize;
            skip(copySize);
        }
    }

    public int fillWindow(byte[] in, int off, int len) {
        if (!assertionsOff && this.finishing) throw new AssertionError();
        // Slides once readPos leaves less than keepSizeAfter bytes of room; len is then clamped to
        // the free space, so the return value can be smaller than requested and callers must loop.
        if (this.readPos >= this.buf.length - this.keepSizeAfter) {
            slideWindow();
        }
        byte[] bArr = this.buf;
        if (len > bArr.length - this.writePos) {
            len = bArr.length - this.writePos;
        }
        System.arraycopy(in, off, this.buf, this.writePos, len);
        this.writePos += len;
        // readLimit stays -1 until keepSizeAfter bytes are buffered, so no position is processed
        // without its full lookahead.
        if (this.writePos >= this.keepSizeAfter) {
            this.readLimit = this.writePos - this.keepSizeAfter;
        }
        processPendingSkips();
        return len;
    }


    public void copyPendingBytes(OutputStream out, int backward, int len) throws IOException {
        out.write(this.buf, (this.readPos + 1) - backward, len);
    }

    public int getAvailable() {
        if (assertionsOff || hasStarted()) {
            return this.writePos - this.readPos;
        }
        throw new AssertionError();
    }

    public int getByte(int backward) {
        int i = backward;
        return this.buf[this.readPos - i] & 255;
    }

    public int getByteAt(int forward, int backward) {
        return this.buf[(this.readPos + forward) - backward] & 255;
    }

    public int getMatchLen(int dist, int lenLimit) {
        int i;
        // A dist of 0 compares against the byte just before readPos; lenLimit must not run past
        // writePos, which is why hasMatches caps it with getAvailable.
        int backPos = (this.readPos - dist) - 1;
        for (i = 0; i < lenLimit; i++) {
            if (this.buf[this.readPos + i] != this.buf[backPos + i]) {
                break;
            }
        }
        return i;
    }

    public int getMatchLenAt(int forward, int dist, int lenLimit) {
        int curPos = this.readPos + forward;
        int backPos = (curPos - dist) - 1;
        int i = 0;
        while (i < lenLimit && this.buf[curPos + i] == this.buf[backPos + i]) {
            i++;
        }
        return i;
    }

    public int getReadPos() {
        return this.readPos;
    }

    public boolean hasEnoughData(int readPos) {
        return this.readPos - readPos < this.readLimit;
    }

    public boolean hasStarted() {
        return this.readPos != -1;
    }

    public int movePos(int requiredForFlushing, int requiredForFinishing) {
        if (assertionsOff || requiredForFlushing >= requiredForFinishing) {
            this.readPos++;
            int avail = this.writePos - this.readPos;
            // A position whose lookahead falls short of requiredForFlushing is deferred, unless
            // finishing is set and requiredForFinishing is met; it returns 0 and is counted in
            // pendingSkips for later replay.
            if (avail < requiredForFlushing && (avail < requiredForFinishing || !this.finishing)) {
                this.pendingSkips++;
                return 0;
            }
            return avail;
        }
        throw new AssertionError();
    }

    public final void slideWindow() {
        // The offset is rounded down to a multiple of 16 while keeping keepSizeBefore bytes of
        // history: readPos 1000 and keepSizeBefore 100 give 901 & -16 = 896, leaving readPos at
        // 104.
        int moveOffset = ((this.readPos + 1) - this.keepSizeBefore) & -16;
        int moveSize = this.writePos - moveOffset;
        System.arraycopy(this.buf, moveOffset, this.buf, 0, moveSize);
        this.readPos -= moveOffset;
        this.readLimit -= moveOffset;
        this.writePos -= moveOffset;
    }

    public final void processPendingSkips() {
        if (this.pendingSkips > 0 && this.readPos < this.readLimit) {
            // Rewinds readPos to the first deferred position so skip re-advances over each of
            // them, now that readPos is below readLimit.
            this.readPos -= this.pendingSkips;
            int skip = this.pendingSkips;
            this.pendingSkips = 0;
            skip(skip);
            if (!assertionsOff && this.pendingSkips >= skip) {
                throw new AssertionError();
            }
        }
    }

    public void finish() {
        this.readLimit = this.writePos - 1;
        this.finishing = true;
        processPendingSkips();
    }

    public void flush() {
        this.readLimit = this.writePos - 1;
        processPendingSkips();
    }

    public boolean hasMatches(DistanceStack distanceStack) {
        int lenLimit = Math.min(getAvailable(), this.matchLenMax);
        // Returns true only if every stored distance still gives its stored length at the current
        // position; an empty stack gives true.
        for (int i = 0; i < distanceStack.count; i++) {
            if (getMatchLen(distanceStack.distances[i], lenLimit) != distanceStack.lengths[i]) {
                return false;
            }
        }
        return true;
    }

    public boolean finishing = false;
    public final int keepSizeBefore;
    public final int keepSizeAfter;
    public final int matchLenMax;
    public final int niceLen;
    public int readLimit = -1;
    public int readPos = -1;
    public int pendingSkips = 0;
    public int writePos = 0;


    public abstract DistanceStack getMatches();

    public abstract void skip(int i);

    public LzEncoder(int dictSize, int extraSizeBefore, int extraSizeAfter, int niceLen, int matchLenMax) {
        this.buf = new byte[getAllocationSize(dictSize, extraSizeBefore, extraSizeAfter, matchLenMax)];
        // keepSizeBefore is the history kept when sliding; keepSizeAfter is the lookahead that
        // must follow readPos before it is processed.
        this.keepSizeBefore = extraSizeBefore + dictSize;
        this.keepSizeAfter = extraSizeAfter + matchLenMax;
        this.matchLenMax = matchLenMax;
        this.niceLen = niceLen;
    }

    public static void normalizeTable(int[] table, int normalizeOffset) {
        for (int i = 0; i < table.length; i++) {
            int value = table[i];
            // Entries at or below the offset become 0 and the rest shift down: with offset 10, 5
            // becomes 0 and 30 becomes 20.
            if (value <= normalizeOffset) {
                table[i] = 0;
            } else {
                table[i] = value - normalizeOffset;
            }
        }
    }

    public static Class classForName(String str) {
        try {
            Class cls = Class.forName(str);
            return cls;
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
