/*
 * Adapts java.io.Writer output to logcat: characters collect in a buffer, and each newline turns
 * the buffered text into one debug entry under the tag given at construction.
 */
package unnamed;

import android.util.Log;

import java.io.Writer;

/** Writer that sends each completed line to logcat at debug level. */
public final class LogcatLineWriter extends Writer {
        /**
         * Holds the current unfinished line; it is emptied in place after each entry.
         */
        public StringBuilder buffer = new StringBuilder(128);
        public final String tag;

        public LogcatLineWriter(String tag) {
            this.tag = tag;
        }

        public final void flushLine() {
            // An empty buffer logs nothing, so blank lines and repeated flushes produce no empty
            // entries.
            if (this.buffer.length() > 0) {
                Log.d(this.tag, this.buffer.toString());
                this.buffer.delete(0, this.buffer.length());
            }
        }

        /**
         * Closing only flushes; later writes still work and start a new line.
         */
        @Override // java.io.Writer, java.io.Closeable, java.lang.AutoCloseable
        public void close() {
            flushLine();
        }

        @Override // java.io.Writer, java.io.Flushable
        public void flush() {
            flushLine();
        }

        @Override // java.io.Writer
        public void write(char[] chars, int offset, int count) {
            // A carriage return is an ordinary character here, so text written with CRLF endings
            // logs lines that end in \r.
            for (int i = 0; i < count; i++) {
                char c = chars[offset + i];
                // The newline ends a line and is not logged itself. Text after the last newline
                // waits for flush or close.
                if (c == '\n') {
                    flushLine();
                } else {
                    this.buffer.append(c);
                }
            }
        }
    }
