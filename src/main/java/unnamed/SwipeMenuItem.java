package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * One cell of a swipe menu: its background, optional icon and title, the title's size and colour,
 * and the cell width in pixels. Resource setters resolve against the context given at creation.
 */
public class SwipeMenuItem {

    /**
     * Used only by the resource setters. With a null context those setters throw
     * NullPointerException.
     */
    private final Context context;
    private int id;
    private String title;
    private Drawable icon;
    private Drawable background;
    private int titleColor;
    private int titleSize;
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The title from a string resource. */
    public void setTitle(int resId) {
        setTitle(context.getString(resId));
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    /**
     * The drawable is resolved once, at this call, without a theme.
     */
    public void setIcon(int resId) {
        this.icon = context.getResources().getDrawable(resId);
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    /** The background filled with a colour resource. */
    public void setBackground(int colorResId) {
        // The colour is resolved now into a plain ColorDrawable. It does not follow later theme or
        // configuration changes.
        this.background = new ColorDrawable(context.getResources().getColor(colorResId));
    }

    public int getTitleColor() {
        return titleColor;
    }

    /**
     * Defaults to 0, which as an ARGB colour is fully transparent.
     */
    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    /** In sp, as TextView.setTextSize takes it. */
    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getWidth() {
        return width;
    }

    /**
     * In pixels, and 0 unless set.
     */
    public void setWidth(int width) {
        this.width = width;
    }
}
