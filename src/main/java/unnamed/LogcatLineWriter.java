package unnamed;

import android.util.Log;

import java.io.Writer;

/** Writer that sends each completed line to logcat at debug level. */
public final class LogcatLineWriter extends Writer {
        public StringBuilder buffer = new StringBuilder(128);
        public final String tag;

        public LogcatLineWriter(String str) {
            this.tag = str;
        }

        public final void flushLine() {
            // An empty buffer logs nothing, so blank lines and repeated flushes produce no empty
            // entries.
            if (this.buffer.length() > 0) {
                Log.d(this.tag, this.buffer.toString());
                StringBuilder sb = this.buffer;
                sb.delete(0, sb.length());
            }
        }

        @Override // java.io.Writer, java.io.Closeable, java.lang.AutoCloseable
        public void close() {
            flushLine();
        }

        @Override // java.io.Writer, java.io.Flushable
        public void flush() {
            flushLine();
        }

        @Override // java.io.Writer
        public void write(char[] cArr, int i, int i2) {
            for (int i3 = 0; i3 < i2; i3++) {
                char c = cArr[i + i3];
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
