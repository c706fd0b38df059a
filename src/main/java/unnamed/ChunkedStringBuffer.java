/*
 * Collects strings as separate chunks in a ConcurrentLinkedQueue and keeps a running character
 * count in an AtomicInteger. writeTo streams the chunks into a Writer through a char buffer the
 * caller supplies, without first joining them into one string. The queue and the count are two
 * separate atomic structures, and they are updated one after the other.
 */
package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class ChunkedStringBuffer implements Iterable<String> {

    public ConcurrentLinkedQueue<String> chunks = null;
    public AtomicInteger totalLength = null;

    public ChunkedStringBuffer() {
        chunks = new ConcurrentLinkedQueue<String>();
        totalLength = new AtomicInteger(0);
    }

    public int getTotalLength() {
        return totalLength.get();
    }

    /**
     * @return The current totalLength
     */
    public int append(String str) {
        // A null string throws here, before anything is queued or counted.
        int len = str.length();
        chunks.add(str);
        return totalLength.addAndGet(len);
    }

    /**
     * 通过给定的缓冲区把所有片段写入writer
     */
    public void writeTo(Writer writer, char[] buffer) {
        // A null writer, a null buffer or a zero-length buffer makes this a no-op, not even a
        // flush.
        if (null == writer || null == buffer || buffer.length == 0) {
            return;
        }
        int outputBufSize = buffer.length;

        int outputBufRemain = outputBufSize;
        int outputBufWritePos = 0;

        Iterator<String> it = iterator();
        while (it.hasNext()) {
            String chunk = it.next();
            int chunkLength = chunk.length();
            int chunkReadPos = 0;
            while (chunkLength > 0) {
                // Copies as much of the chunk as fits in the buffer's free space, so a long chunk
                // is split across writes. With a buffer of 4, the chunks "abc" and "defgh" are
                // written as "abcd" and then "efgh".
                int toWriteLength = outputBufRemain > chunkLength ? chunkLength : outputBufRemain;
                chunk.getChars(chunkReadPos, chunkReadPos + toWriteLength, buffer, outputBufWritePos);
                outputBufRemain -= toWriteLength;
                chunkReadPos += toWriteLength;
                outputBufWritePos += toWriteLength;
                chunkLength -= toWriteLength;
                // A full buffer is written out whole and refilled from the start. IOExceptions are
                // rethrown unchecked because the method declares none.
                if (0 == outputBufRemain) {
                    try {
                        writer.write(buffer, 0, outputBufSize);
                    } catch (IOException ex) {
                        throw new UncheckedIOException(ex);
                    }
                    outputBufRemain = outputBufSize;
                    outputBufWritePos = 0;
                }
            }
        }
        // Writes the partly filled tail and then flushes, so every chunk seen by the iterator
        // reaches the writer before this returns.
        if (outputBufWritePos > 0) {
            try {
                writer.write(buffer, 0, outputBufWritePos);
            } catch (IOException ex) {
                throw new UncheckedIOException(ex);
            }
        }
        try {
            writer.flush();
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }


    public void reset() {
        chunks.clear();
        totalLength.set(0);
    }

    @Override
    public Iterator<String> iterator() {
        // Returns the live queue's iterator, which is weakly consistent. Chunks added during
        // iteration may or may not be seen, and no ConcurrentModificationException is thrown.
        return chunks.iterator();
    }
}
