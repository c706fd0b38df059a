/*
 * Gives a camera icon press feedback: it shrinks to 0.9 around its center on touch down, grows
 * back on release or cancel, and calls performClick when the grow-back animation ends while the
 * press still counts. The touch listener and the animation listener share bIsButtonDown: it is set
 * on down, cleared when the finger leaves the view or the gesture is cancelled, and reset after
 * every grow-back. The constructor installs a touch listener that consumes every event, so clicks
 * reach the view only through performClick.
 */
package ctrip.business.pic.album.utils;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class CameraAnimaUtil {

    /**
     * Duration in milliseconds for both animations.
     */
    private static final int SCALE_ANIM_DURATION=100;
    private static final float SCALE_FACTOR=0.9f;
    private ScaleAnimation mScaleInAnim;
    private ScaleAnimation mScaleOutAnim;
    private boolean bIsButtonDown;
    private View cameraIconIv;

    public CameraAnimaUtil(View cameraIconIv) {
        this.cameraIconIv = cameraIconIv;
        initAnimal();
    }

    private void initAnimal() {
        mScaleInAnim=new ScaleAnimation(1.0f, SCALE_FACTOR, 1.0f, SCALE_FACTOR,  Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,0.5f);
        // Fill-after keeps the icon shrunk between the down and up events instead of snapping
        // back.
        mScaleInAnim.setFillAfter(true);
        mScaleInAnim.setDuration(SCALE_ANIM_DURATION);

        mScaleOutAnim=new ScaleAnimation(SCALE_FACTOR, 1.0f,SCALE_FACTOR,  1.0f,  Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,0.5f);
        mScaleOutAnim.setFillAfter(true);
        mScaleOutAnim.setDuration(SCALE_ANIM_DURATION);

        mScaleOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                        // The click fires only after the 100 ms grow-back ends, and only if the
                        // finger never left the view after pressing.
                        if(bIsButtonDown){
                            cameraIconIv.performClick();
                        }
                        bIsButtonDown=false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        cameraIconIv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                int action=motionEvent.getAction();

                switch (action){
                    case MotionEvent.ACTION_DOWN:
                        bIsButtonDown=true;
                        showScaleInAnim();
                        break;

                    case MotionEvent.ACTION_UP:
                        showScaleOutAnim();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float x=motionEvent.getX();
                        float y=motionEvent.getY();
                        // Coordinates are local to the view; moving outside cancels the click, but
                        // the icon stays shrunk until the up event.
                        if(x<0 || y<0 || x>=view.getWidth() || y>=view.getHeight()){
                            bIsButtonDown=false;
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        bIsButtonDown=false;
                        showScaleOutAnim();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    private void showScaleInAnim(){
        cameraIconIv.startAnimation(mScaleInAnim);
    }

    private void showScaleOutAnim(){
        cameraIconIv.startAnimation(mScaleOutAnim);
    }
}
