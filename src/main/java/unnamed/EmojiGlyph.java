/*
 * Describes one emoji in a metadata repository by its index. Its id, codepoints and sizes are read
 * through a per-thread reader that obtainTable repoints at this index on every call. Drawing takes
 * the emoji's two chars from the repository's shared char array and renders them in the
 * repository's typeface. A volatile flags field packs a two-bit presentation state together with a
 * separate explicit bit.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import androidx.annotation.AnyThread;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;
import androidx.emoji2.text.MetadataRepo;

@AnyThread
@RequiresApi(19)
public class EmojiGlyph {
    /**
     * One reader per thread is reused for all glyphs, so a reader returned by obtainTable stays
     * valid only until that thread calls obtainTable again.
     */
    public static final ThreadLocal<FlatBufferReader> metadataHolder = new ThreadLocal<>();

    @NonNull
    public final MetadataRepo font;

    public final int index;

    /**
     * Bits 1 and 2 hold the presentation state written by setPresentation; bit 4 marks an explicit
     * choice.
     */
    public volatile int flags = 0;

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public EmojiGlyph(@NonNull MetadataRepo font, @IntRange(from = 0) int index) {
        this.font = font;
        this.index = index;
    }

    /**
     * Draw an emoji in form of character.
     *
     * @param canvas Canvas to draw an emoji
     * @param x Horizontal position in pixel to draw an emoji.
     * @param y Vertical position in pixel to draw an emoji.
     * @param paint Paint instance to draw an emoji, where you can define your styling.
     */
    public void drawEmoji(
            @NonNull Canvas canvas,
            float x,
            float y,
            @NonNull Paint paint
    ) {
        // The caller's typeface is saved and restored afterwards, so the paint comes back
        // unchanged.
        Typeface previous = paint.getTypeface();

        Typeface temporaryTypeface = font.getTypeface();
        paint.setTypeface(temporaryTypeface);

        // Each emoji takes two chars in the shared array, so index 5 draws chars 10 and 11.
        canvas.drawText(
                font.getEmojiCharArray(),
                index * 2,
                2, /*Always 2 char*/
                x,
                y,
                paint
        );

        paint.setTypeface(previous);
    }

    public int getCodepointAt(int index) {
        FlatBufferReader reader = obtainTable();
        return reader.codepointAt(index);
    }

    public int getCodepointCount() {
        FlatBufferReader reader = obtainTable();
        return reader.codepointCount();
    }

    /**
     * For internal use only.
     *
     * @return the lower two bits of the flags.
     */
    @SuppressLint("KotlinPropertyAccess")
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public int getFlags() {
        // Masking with 3 drops the explicit bit; for flags 6 this gives 2.
        return this.flags & 3;
    }

    public int getEmojiCount() {
        FlatBufferReader reader = obtainTable();
        return reader.emojiCount();
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public int getId() {
        FlatBufferReader reader = obtainTable();
        return reader.id();
    }

    public final FlatBufferReader obtainTable() {
        FlatBufferReader result = metadataHolder.get();
        if (result == null) {
            result = new FlatBufferReader();
            metadataHolder.set(result);
        }

        // The list fills the shared reader in place; the return value is ignored and the reader is
        // returned either way.
        font.getMetadataList().getElement(result, index);
        return result;
    }


    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public short getShortValue() {
        FlatBufferReader reader = obtainTable();
        return reader.shortValue();
    }

    public int getEmojiSize() {
        FlatBufferReader reader = obtainTable();
        return reader.emojiSize();
    }

    public boolean isSupported() {
        return obtainTable().isSupported();
    }

    public boolean hasExplicitFlag() {
        return (this.flags & 4) > 0;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void setExplicitFlag(boolean hasExplicitFlag) {
        int currentFlags = getFlags();
        // Keeps the presentation bits and sets or clears bit 4: flags 6 with false becomes 2, and
        // flags 1 with true becomes 5.
        this.flags = hasExplicitFlag ? currentFlags | 4 : currentFlags;
    }

    @SuppressLint("KotlinPropertyAccess")
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void setPresentation(boolean presentation) {
        int explicitFlag = flags & 4;
        // Keeps bit 4 and replaces the low bits with 2 for presentation or 1 otherwise, so flags 6
        // with false becomes 5.
        this.flags = presentation ? explicitFlag | 2 : explicitFlag | 1;
    }

    /**
     * @return string containing emoji information.
     */
    @NonNull
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append(", id:");
        sb.append(Integer.toHexString(getId()));
        sb.append(", codepoints:");
        // Each codepoint lookup repoints this thread's reader at the glyph again before reading.
        for (int i = 0, len = getCodepointCount(); i < len; i++) {
            sb.append(Integer.toHexString(getCodepointAt(i)));
            sb.append(" ");
        }
        return sb.toString();
    }
}
