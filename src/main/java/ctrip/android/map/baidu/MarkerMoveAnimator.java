/*
 * Moves a Baidu map marker from one position and rotation to another over a set duration, and
 * chains such moves into a sequence. Each animator may hold a next animator; when its animation
 * ends, the next one is started on the UI thread, and only an animator with no next calls its
 * finish listener. Fields are public and can be set directly, through the full constructor, or
 * through the Builder. The static accessors let the anonymous end listener read the enclosing
 * animator's fields.
 */
package ctrip.android.map.baidu;

import com.baidu.mapapi.animation.Animation;
import com.baidu.mapapi.animation.AnimationSet;
import com.baidu.mapapi.animation.RotateAnimation;
import com.baidu.mapapi.animation.Transformation;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

import ctrip.foundation.util.threadUtils.ThreadUtils;

import unnamed.MapFeatureGate;
import unnamed.AnimationFinishListener;

public class MarkerMoveAnimator {
    public LatLng startPosition;
    public LatLng endPosition;
    public float startRotation;
    public float endRotation;
    public AnimationFinishListener listener;
    public Marker marker;
    public int duration;
    /**
     * Following segment in the chain; null marks this animator as the last one, which is the only
     * one whose listener is notified.
     */
    public MarkerMoveAnimator next;

    /**
     * 平移并旋转标记的动画，结束后执行下一段动画
     */
    public void animate() {
        // Returns without starting anything or notifying the listener, so a chain whose segment
        // lacks a marker or either position stops at that segment and its finish listener never
        // fires.
        if (marker == null || startPosition == null || endPosition == null) {
            return;
        }
        AnimationSet animationSet = new AnimationSet();
        // Translation and rotation get the same duration as the set, so the move and the turn span
        // the same time.
        Transformation translate = new Transformation(startPosition, endPosition);
        translate.setDuration(duration);
        RotateAnimation rotate = new RotateAnimation(startRotation, endRotation);
        rotate.setDuration(duration);
        animationSet.setAnimatorSetMode(0);
        animationSet.setDuration(duration);
        animationSet.addAnimation(translate);
        animationSet.addAnimation(rotate);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                // When the gate is on, the marker is pinned to the end position and rotation after
                // the animation, so its resting state matches the target values and not only the
                // animation's last frame.
                if (MapFeatureGate.isEnabled()) {
                    if (getMarker(MarkerMoveAnimator.this) != null && getEndPosition(MarkerMoveAnimator.this) != null) {
                        getMarker(MarkerMoveAnimator.this).setPosition(getEndPosition(MarkerMoveAnimator.this));
                        getMarker(MarkerMoveAnimator.this).setRotate(getEndRotation(MarkerMoveAnimator.this));
                    }
                }
                if (getNext(MarkerMoveAnimator.this) != null) {
                    // The next segment is started through the UI thread helper, because it calls
                    // marker animation methods again.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getNext(MarkerMoveAnimator.this).animate();
                        }
                    });
                } else {
                    // Reached only for the last animator, so in a chain A to B to C only C's
                    // listener fires, and the listeners on A and B are ignored.
                    if (getListener(MarkerMoveAnimator.this) != null) {
                        getListener(MarkerMoveAnimator.this).onAnimationFinish();
                    }
                }
            }

            @Override
            public void onAnimationCancel() {

            }

            @Override
            public void onAnimationRepeat() {

            }
        });
        // The animation set must be attached before startAnimation is called, or the marker has no
        // animation to run.
        marker.setAnimation(animationSet);
        marker.startAnimation();
    }

    public MarkerMoveAnimator() {
    }

    public MarkerMoveAnimator(Marker marker, LatLng startPosition, LatLng endPosition, float startRotation,
                              float endRotation, int duration, MarkerMoveAnimator next, AnimationFinishListener listener) {
        this.marker = marker;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.startRotation = startRotation;
        this.endRotation = endRotation;
        this.duration = duration;
        this.next = next;
        this.listener = listener;
    }

    public void setNext(MarkerMoveAnimator next) {
        this.next = next;
    }

    /**
     * Has no setter for next, so chains are built by calling setNext on built animators or by
     * assigning the field.
     */
    public static class Builder {
        public LatLng startPosition;
        public LatLng endPosition;
        public float startRotation;
        public float endRotation;
        public Marker marker;
        public int duration;
        public MarkerMoveAnimator next;
        public AnimationFinishListener listener;

        public Builder() {
        }

        public MarkerMoveAnimator build() {
            return new MarkerMoveAnimator(marker, startPosition, endPosition, startRotation, endRotation, duration, next, listener);
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder setEndRotation(float endRotation) {
            this.endRotation = endRotation;
            return this;
        }

        public Builder setEndPosition(LatLng endPosition) {
            this.endPosition = endPosition;
            return this;
        }

        public Builder setStartRotation(float startRotation) {
            this.startRotation = startRotation;
            return this;
        }

        public Builder setStartPosition(LatLng startPosition) {
            this.startPosition = startPosition;
            return this;
        }

        public Builder setMarker(Marker marker) {
            this.marker = marker;
            return this;
        }

        public Builder setListener(AnimationFinishListener listener) {
            this.listener = listener;
            return this;
        }
    }

    /**
     * Static reads of the animator's fields, used by the anonymous listener in animate with the
     * enclosing instance passed in.
     */
    public static LatLng getEndPosition(MarkerMoveAnimator animator) {
        return animator.endPosition;
    }

    public static float getEndRotation(MarkerMoveAnimator animator) {
        return animator.endRotation;
    }

    public static AnimationFinishListener getListener(MarkerMoveAnimator animator) {
        return animator.listener;
    }

    public static MarkerMoveAnimator getNext(MarkerMoveAnimator animator) {
        return animator.next;
    }

    public static Marker getMarker(MarkerMoveAnimator animator) {
        return animator.marker;
    }
}
