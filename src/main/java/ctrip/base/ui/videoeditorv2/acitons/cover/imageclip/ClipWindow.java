/*
 * Holds the crop frame's geometry and draws it as a dimmed surround with a shadowed border.
 * windowBounds is the view size, clipArea is that size minus a 64 dp band at top and bottom, and
 * frame is the current crop rectangle. setClipWinSize, reset and resetFrameSize size and fit
 * frame; whenever clipRatio is positive, initFrame forces frame to that width-to-height ratio.
 * Homing works in two steps: homing() records a start frame and a target fitted into clipArea, and
 * homing(fraction) interpolates between them. The Anchor enum encodes frame edges as bits and
 * moves them under drags, within a limit rect and a minimum size.
 */
package ctrip.base.ui.videoeditorv2.acitons.cover.imageclip;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import ctrip.base.ui.imageeditor.multipleedit.editview.CTMulImageEditUtils;
import ctrip.foundation.util.DeviceUtil;

public class ClipWindow {

    /**
     * A static, non-final colour, shared by all instances.
     */
    public static int frameColor = Color.WHITE;
    public static final int SHADE_COLOR = Color.parseColor("#B2000000");
    public static final int FRAME_SHADOW_COLOR = Color.parseColor("#66000000");
    public static final float SHADOW_RADIUS = DeviceUtil.getPixelFromDip(2.0F);

    /**
     * Width divided by height; 0 or below means the frame keeps no fixed ratio.
     */
    public float clipRatio = 0.0f;

    public RectF frame = new RectF(); // 初始窗口
    public RectF startFrame = new RectF(); // 动画开始窗口
    public RectF targetFrame = new RectF(); // 动画结束窗口
    public RectF clipArea = new RectF(); // 裁剪窗口
    public RectF windowBounds = new RectF();
    public int clipConfigWidth = -1;
    public int clipConfigHeight = -1;
    public Bitmap clipViewBitmap;

    public float[] scratchBuffer = new float[32];
    public float[][] anchorEdges = new float[2][4];
    public float[] anchorBuffer = new float[16];

    public boolean clipping = false;
    public boolean resetting = true;
    public boolean homing = false;

    public Matrix rotateMatrix = new Matrix();

    public Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float frameStrokeWidth;
    public Path shadePath = new Path();
    public Paint shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Static pixel values shared by all instances: the inset from the limit rect, the hit
     * tolerance around edges, and the smallest allowed frame size.
     */
    public static float CLIP_MARGIN = 1F;
    public static float CLIP_CORNER_SIZE = 1F;
    public static float CLIP_FRAME_MIN = 1F;

    public ClipWindow() {
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeCap(Paint.Cap.SQUARE);
        frameStrokeWidth = DeviceUtil.getPixelFromDip(1.0F);
    }

    /**
     * Trims the longer dimension symmetrically to reach the ratio. Example: 1000x800 at ratio 1
     * gives margin (1000 - 800) / 2 = 100, so left 100 and right 900. For 600x1000 at ratio 0.75,
     * margin = (1000 - 800) / 2 = 100 on top and bottom. With no ratio, the same frame object is
     * returned.
     */
    public final RectF getRatioFrame() {
        if (clipRatio > 0) {
            RectF newFrame = new RectF(frame);
            if (frame.height() > frame.width()) {
                float margin = (frame.height() - frame.width() / clipRatio) / 2;
                newFrame.top = frame.top + margin;
                newFrame.bottom = frame.bottom - margin;
            } else {
                float margin = (frame.width() - frame.height() * clipRatio) / 2;
                newFrame.left = frame.left + margin;
                newFrame.right = frame.right - margin;
            }

            return newFrame;
        }

        return frame;
    }

    public final void resetFrameSize(float width, float height) {
        // The frame is placed at the origin at the given size, set to the ratio, fitted into
        // clipArea, and then copied to targetFrame so no homing is pending.
        setResetting(true);

        frame.set(0, 0, width, height);
        initFrame();
        CTMulImageEditUtils.fitCenter(clipArea, frame, CLIP_MARGIN);
        targetFrame.set(frame);
    }

    /**
     * Only points in a band within CLIP_CORNER_SIZE of the border qualify: inside the frame grown
     * by that size but not inside it shrunk by it.
     */
    public Anchor getAnchor(float x, float y) {
        if (!Anchor.isCohesionContains(frame, -CLIP_CORNER_SIZE, x, y) || Anchor.isCohesionContains(frame, CLIP_CORNER_SIZE, x, y)) {
            return null;
        }

        int bitMask = 0;
        float[] cohesion = Anchor.cohesion(frame, 0);
        float[] xy = {x, y};

        // Entries 0 and 1 (left and right) are compared with x, and entries 2 and 3 (top and
        // bottom) with y, through i >> 1. Example: frame 0,0,100,100 with size 1; point (0.5, 50)
        // sets bit 0 for LEFT, and (0.5, 0.5) sets 0b0101 for LEFT_TOP.
        for (int i = 0; i < cohesion.length; ++i) {
            if (Math.abs(cohesion[i] - xy[i >> 1]) < CLIP_CORNER_SIZE) {
                bitMask |= 1 << i;
            }
        }

        // Bit combinations with no matching constant give null; finding an anchor stops any homing
        // in progress.
        Anchor anchor = Anchor.valueOf(bitMask);
        if (anchor != null) {
            homing = false;
        }
        return anchor;
    }

    public RectF getFrame() {
        return frame;
    }

    public RectF getOffsetFrame(float dx, float dy) {
        RectF rectF = new RectF(frame);
        rectF.offset(dx, dy);
        return rectF;
    }

    public RectF getTargetFrame() {
        return targetFrame;
    }

    /**
     * Returns whether the fitted target differs from the current frame, so callers can skip
     * animating when nothing would move.
     */
    public boolean homing() {
        startFrame.set(frame);
        targetFrame.set(frame);
        CTMulImageEditUtils.fitCenter(clipArea, targetFrame, CLIP_MARGIN);
        homing = !targetFrame.equals(startFrame);
        return homing;
    }

    public void initFrame() {
        // When a ratio is set this assigns a new RectF, so a reference taken earlier from getFrame
        // no longer follows the frame.
        frame = getRatioFrame();
    }

    public boolean isClipping() {
        return clipping;
    }

    public boolean isHoming() {
        return homing;
    }

    public boolean isResetting() {
        return resetting;
    }

    public void onDraw(Canvas canvas) {
        final RectF frame = this.frame;
        // The shade is drawn first so the border sits on top of it.
        onDrawShade(canvas, frame);

        framePaint.setColor(frameColor);
        framePaint.setStrokeWidth(frameStrokeWidth);
        framePaint.setShadowLayer(SHADOW_RADIUS, 0, 0, FRAME_SHADOW_COLOR);

        canvas.drawRect(frame, framePaint);
    }

    public void onDrawShade(Canvas canvas, RectF frame) {
        shadePath.reset();
        // The outer rect is wound clockwise and the frame counter-clockwise, so under the default
        // non-zero fill the frame is a hole and only the area outside it is dimmed.
        shadePath.addRect(windowBounds, Path.Direction.CW);
        shadePath.addRect(frame, Path.Direction.CCW);
        shadePaint.setColor(SHADE_COLOR);
        shadePaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(shadePath, shadePaint);
    }

    public void onScroll(Anchor anchor, float dx, float dy) {
    }

    public void reset(RectF imageFrame, float rotate) {
        RectF rotatedImageFrame = new RectF();
        // Uses the bounding box of the image rotated about its centre; a 400x300 image rotated 90
        // degrees gives a 300x400 frame.
        rotateMatrix.setRotate(rotate, imageFrame.centerX(), imageFrame.centerY());
        rotateMatrix.mapRect(rotatedImageFrame, imageFrame);
        resetFrameSize(rotatedImageFrame.width(), rotatedImageFrame.height());
    }

    public void setClipConfig(boolean clipping, int[] aspectRatio) {
        // Stored only when exactly two values are given; otherwise the previous values, initially
        // -1, stay.
        if (aspectRatio != null && aspectRatio.length == 2) {
            clipConfigWidth = aspectRatio[0];
            clipConfigHeight = aspectRatio[1];
        }
    }

    public void setClipRatio(float ratio) {
        this.clipRatio = ratio;
        initFrame();
    }

    public void setClipViewBitmap(Bitmap bitmap) {
        clipViewBitmap = bitmap;
    }

    public void setClipWinSize(float width, float height) {
        windowBounds.set(0, 0, width, height);
        float headHeight = DeviceUtil.getPixelFromDip(64f); // 顶部标题考虑的高度
        // The 64 dp header band is removed from both the top and the bottom of the usable area.
        clipArea.set(0, headHeight, width, height - headHeight);

        // An existing frame is re-centred into the new area, set to the ratio again, and copied to
        // the target so no homing is pending.
        if (!frame.isEmpty()) {
            CTMulImageEditUtils.center(clipArea, frame);
            initFrame();
            targetFrame.set(frame);
        }
    }

    public void setClipping(boolean clipping) {
        this.clipping = clipping;
    }

    public void setHoming(boolean homing) {
        this.homing = homing;
    }

    public void setResetting(boolean resetting) {
        this.resetting = resetting;
    }

    public void homing(float fraction) {
        // Does nothing unless homing() found a different target. Linear interpolation: at fraction
        // 0.5, with startFrame.left 0 and targetFrame.left 100, left becomes 50; initFrame then
        // keeps the ratio during the animation.
        if (!homing) {
            return;
        }
        frame.set(
                startFrame.left + (targetFrame.left - startFrame.left) * fraction,
                startFrame.top + (targetFrame.top - startFrame.top) * fraction,
                startFrame.right + (targetFrame.right - startFrame.right) * fraction,
                startFrame.bottom + (targetFrame.bottom - startFrame.bottom) * fraction
        );
        initFrame();
    }

    /**
     * Bits 0 to 3 are left, right, top and bottom, matching the order of the cohesion array; each
     * corner is the OR of its two edges.
     */
    public enum Anchor {

        LEFT(0b0001),
        RIGHT(0b0010),
        TOP(0b0100),
        BOTTOM(0b1000),
        LEFT_TOP(0b0101),
        RIGHT_TOP(0b0110),
        LEFT_BOTTOM(0b1001),
        RIGHT_BOTTOM(0b1010);

        /**
         * Even indices (left, top) get +1 and odd ones (right, bottom) get -1, so one clamp
         * expression serves both kinds of edge.
         */
        static final int[] SIGNS = new int[]{1, -1};

        static final int HORIZONTAL_INDEX = 0;
        static final int VERTICAL_INDEX = 2;
        static final int POSITIVE_SIGN_INDEX = 0;
        static final int NEGATIVE_SIGN_INDEX = 1;

        int bitMask;

        Anchor(int bitMask) {
            this.bitMask = bitMask;
        }

        /**
         * The anchor passed in picks the edge that moves. An edge drag resizes the other dimension
         * symmetrically: with frame 0,0,300,300, ratio 1 and TOP with dy = -30, top becomes -30
         * and margin = (300 - 330) / 2 = -15, giving a 330x330 frame. For corners, the horizontal
         * edge moves by dx, dy is ignored, and the vertical edge is recomputed from the width.
         */
        private static void clipRatioAction(float ratio, Anchor oppositeAnchor, RectF limit, RectF updatedFrame, float dx, float dy) {
            final float[] safeArea = cohesion(limit, CLIP_MARGIN);
            RectF newFrame = new RectF(updatedFrame);
            if (oppositeAnchor == TOP) {
                newFrame.top = newFrame.top + dy;
                float margin = (newFrame.width() - newFrame.height() * ratio) / 2;
                newFrame.left = newFrame.left + margin;
                newFrame.right = newFrame.right - margin;
            } else if (oppositeAnchor == BOTTOM) {
                newFrame.bottom = newFrame.bottom + dy;
                float margin = (newFrame.width() - newFrame.height() * ratio) / 2;
                newFrame.left = newFrame.left + margin;
                newFrame.right = newFrame.right - margin;
            } else if (oppositeAnchor == LEFT) {
                newFrame.left = newFrame.left + dx;
                float margin = (newFrame.height() - newFrame.width() / ratio) / 2;
                newFrame.top = newFrame.top + margin;
                newFrame.bottom = newFrame.bottom + margin * -1;
            } else if (oppositeAnchor == RIGHT) {
                newFrame.right = newFrame.right + dx;
                float margin = (newFrame.height() - newFrame.width() / ratio) / 2;
                newFrame.top = newFrame.top + margin;
                newFrame.bottom = newFrame.bottom + margin * -1;
            } else if (oppositeAnchor == RIGHT_TOP) {
                newFrame.right = newFrame.right + dx;
                newFrame.top = getTop(newFrame, ratio);
            } else if (oppositeAnchor == LEFT_TOP) {
                newFrame.left = newFrame.left + dx;
                newFrame.top = getTop(newFrame, ratio);
            } else if (oppositeAnchor == LEFT_BOTTOM) {
                newFrame.left = newFrame.left + dx;
                newFrame.bottom = getBottom(newFrame, ratio);
            } else if (oppositeAnchor == RIGHT_BOTTOM) {
                newFrame.right = newFrame.right + dx;
                newFrame.bottom = getBottom(newFrame, ratio);
            }

            float deltVal = 1F;
            // A candidate that leaves the safe area by more than 1 px, or is narrower than the
            // minimum, is dropped whole, and updatedFrame stays unchanged.
            if (newFrame.left < safeArea[0] - deltVal || newFrame.right > safeArea[1] + deltVal || newFrame.top < safeArea[2] - deltVal || newFrame.bottom > safeArea[3] + deltVal) { // 可编辑框外面
                return;
            }

            if (newFrame.width() < CLIP_FRAME_MIN) {
                return;
            }
            updatedFrame.set(newFrame);
        }

        /**
         * Returns left, right, top and bottom moved inward by margin; a negative margin grows the
         * rect outward.
         */
        public static float[] cohesion(RectF frame, float margin) {
            return new float[]{
                    frame.left + margin,
                    frame.right - margin,
                    frame.top + margin,
                    frame.bottom - margin
            };
        }

        /**
         * Keeps the top edge and sets the height to width / ratio; getTop does the same while
         * keeping the bottom edge. Example: width 330 at ratio 1.5 with top 0 gives bottom 220.
         */
        private static float getBottom(RectF newFrame, float ratio) {
            float bottom = newFrame.width() / ratio;
            return newFrame.top + bottom;
        }

        private static float getTop(RectF newFrame, float ratio) {
            float top = newFrame.width() / ratio;
            return newFrame.bottom - top;
        }

        /**
         * Uses strict comparisons, so a point exactly on the inset boundary counts as outside.
         */
        public static boolean isCohesionContains(RectF frame, float margin, float x, float y) {
            return frame.left + margin < x && frame.right - margin > x && frame.top + margin < y && frame.bottom - margin > y;
        }

        /**
         * Clamps value to [min, max]; if min exceeds max, the result is max.
         */
        public static float revise(float value, float min, float max) {
            return Math.min(Math.max(value, min), max);
        }

        public static Anchor valueOf(int bitMask) {
            Anchor[] values = Anchor.values();
            for (Anchor value : values) {
                if (value.bitMask == bitMask) {
                    return value;
                }
            }

            return null;
        }

        /**
         * A positive ratio takes the ratio-keeping path; otherwise each edge moves on its own.
         */
        public void move(float ratio, Anchor oppositeAnchor, RectF limit, RectF updatedFrame, float dx, float dy) {
            if (ratio > 0) {
                clipRatioAction(ratio, oppositeAnchor, limit, updatedFrame, dx, dy);
            } else {
                final float[] safeArea = cohesion(limit, CLIP_MARGIN);
                final float[] minSize = cohesion(updatedFrame, CLIP_FRAME_MIN);
                final float[] d = cohesion(updatedFrame, 0);
                // The index i & 2 picks dx for left and right (0) and dy for top and bottom (2);
                // the middle entry is only padding.
                float[] deltas = {dx, 0, dy};

                for (int i = 0; i < 4; ++i) {
                    int handle = 1 << i;
                    if ((handle & bitMask) != 0) {
                        int sign = SIGNS[i & 1];
                        // Each flagged edge stays between the safe limit and the opposite edge
                        // less CLIP_FRAME_MIN. Example: frame 0..100, limit 0..200, RIGHT with dx
                        // = 150 gives -revise(-250, -199, -1) = 199.
                        d[i] = sign * revise((d[i] + deltas[i & 2]) * sign, safeArea[i] * sign, minSize[sign + i] * sign);
                    }
                }
                // d is ordered left, right, top, bottom, so it is reordered for RectF.set.
                updatedFrame.set(d[0], d[2], d[1], d[3]);
            }
        }
    }
}
