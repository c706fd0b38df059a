package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import ctrip.android.map.adapter.model.CMarkerDirection;
import ctrip.android.map.adapter.overlay.CMarkerOptions;

/**
 * Makes a marker's picture: from the React view that draws it, or the icon already on its
 * options, with the anchor its offset (or else its direction) asks for.
 */
public class MarkerDescriptorFactory {

    /**
     * Draws the view as laid out; null when it has no size yet.
     */
    public static Bitmap createIcon(View view) {
        // A view that is not laid out yet has zero width or height, and Bitmap.createBitmap throws
        // on a zero size, so null is returned first.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            return bitmap;
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    /**
     * The options' view drawn afresh when there is one, else the icon the options carry.
     */
    public static Bitmap createBitmap(CMarkerOptions options) {
        if (options == null) {
            return null;
        }
        // The view wins over the icon, and it is drawn afresh on every call.
        Bitmap bitmap = createIcon(options.getMarkerView());
        return bitmap != null ? bitmap : options.getMarkerIcon();
    }

    /**
     * The anchor as fractions of the icon: the offset when given; else the point lies on the side
     * opposite the direction the marker sits in (TOP: the icon stands above the point, so the
     * point is at its bottom centre), CENTER and none at the middle.
     */
    public static float[] anchorOf(CMarkerOptions options) {
        // options must not be null here. An offset takes precedence over any direction.
        CAdapterMarkerOffset offset = options.getOffset();
        if (offset != null) {
            // The offset is used as given, as fractions of the icon's size; for example, 0.5 and
            // 1.0 put the point at the bottom centre.
            return new float[]{offset.getX(), offset.getY()};
        }
        CMarkerDirection direction = options.getDirection();
        if (direction == null) {
            return new float[]{0.5f, 0.5f};
        }
        switch (direction) {
            case TOP:
                return new float[]{0.5f, 1.0f};
            case BOTTOM:
                return new float[]{0.5f, 0.0f};
            case LEFT:
                return new float[]{1.0f, 0.5f};
            case RIGHT:
                return new float[]{0.0f, 0.5f};
            default:
                return new float[]{0.5f, 0.5f};
        }
    }

    /**
     * Null when no picture can be made.
     */
    public CAdapterMarkerDescriptor createDescriptor(CMarkerOptions options) {
        Bitmap bitmap = createBitmap(options);
        // Without a picture there is no descriptor, and the anchor is not worked out.
        if (bitmap == null) {
            return null;
        }
        float[] anchor = anchorOf(options);
        return new CAdapterMarkerDescriptor(bitmap, anchor[0], anchor[1]);
    }
}
