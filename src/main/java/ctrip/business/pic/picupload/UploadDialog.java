/*
 * Shows a non-cancelable upload-progress dialog and reports its outcome through CloseUpload.
 * showUploadDialog builds the dialog on the first call, reuses it later, records the total count
 * and applies the given status; the caller then drives setDialogState with progress counts and a
 * final status. Success and failure show an icon and text, then hide the dialog after a delay and
 * call back. A close tap during loading sets isCancle, which turns a later success into
 * onDialogFailed. setDialogState and hideDialog need showUploadDialog to have run first, because
 * the dialog and views are created there.
 */
package ctrip.business.pic.picupload;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.DrawableResources;
import unnamed.StyleResources;
import unnamed.ViewIds11;
import unnamed.LayoutRes;

@SuppressWarnings("deprecation")
 public class UploadDialog{
    /**
     * Status codes accepted by setDialogState; any other value changes nothing.
     */
    public static final int LOADING_STATUS = 1;
    public static final int LOAD_FAILED_STATUS = 3;
    public static final int LOAD_SUCCESS_STATUS = 2;
    /**
     * Set when the close icon is tapped while a listener is attached; cleared by the delayed
     * failure callback, or by the delayed success callback when it reports failure.
     */
    private boolean isCancle=false;
    //弹窗
    private Dialog mDialog;
    //关闭图标
    private ImageView mCloseIcon;
    //上传图解
    private ImageView mUploadIcon;
    //当前上传张数
    private TextView mUploadStatusText;
    //上传状态文字
    private TextView mUploadText;
    //最大张数
    private int mMaxNum;
    /**
     * One rotation shared by every loading phase, created together with the dialog.
     */
    private Animation animation;
    private CloseUpload mCloseUpload;


    private Context mContext;

    /**
     * onCloseDialog fires at once on the close tap; onDialogSuccess and onDialogFailed fire after
     * the result delay, once the dialog is hidden.
     */
    public interface CloseUpload{
        void onCloseDialog();
        void onDialogSuccess();
        void onDialogFailed();
    }

    public void setmCloseUpload(CloseUpload mCloseUpload) {
        this.mCloseUpload = mCloseUpload;
    }

    /**
     * context must be an Activity, since its layout inflater is used. status is applied through
     * setDialogState with a count of 0.
     */
    public void showUploadDialog(Context context,int status,int maxNum){
        if (mDialog == null){
            View dialogView = ((Activity)context).getLayoutInflater().inflate(LayoutRes.upload_dialog, null);
            mDialog = new Dialog(context, StyleResources.dialog);
            mDialog.setContentView(dialogView);
            mDialog.setCancelable(false);
            mDialog.getWindow();
            mCloseIcon = (ImageView)dialogView.findViewById(ViewIds11.close_icon);
            mUploadIcon = (ImageView)dialogView.findViewById(ViewIds11.upload_status_icon);
            mUploadStatusText = (TextView)dialogView.findViewById(ViewIds11.upload_status);
            mUploadText = (TextView)dialogView.findViewById(ViewIds11.upload_text);
            mCloseIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCloseUpload!= null){
                        mCloseUpload.onCloseDialog();
                        isCancle = true;
                    }
                }
            });
            // Pivots at the icon's horizontal center and at half the parent's height.
            animation = new RotateAnimation(0,360,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_PARENT,0.5f);
            animation.setInterpolator(new LinearInterpolator());
            // It spins forever, one turn every 4000 ms, until clearAnimation stops it.
            animation.setRepeatCount(Animation.INFINITE);
            animation.setFillAfter(true);
            animation.setDuration(4000);

            mDialog.show();
        }
        else if (mDialog != null && !mDialog.isShowing()){
            mDialog.show();
        }
        // Updated on every call, so a reused dialog shows the new total.
        mMaxNum = maxNum;

        setDialogState(status, 0);
    }

    public void setDialogState(int state,int num){
        switch (state){
            case LOAD_FAILED_STATUS:
                mCloseIcon.setVisibility(View.INVISIBLE);
                // Stops the loading spin so the failure icon stays still.
                mUploadIcon.clearAnimation();
                mUploadIcon.setImageResource(DrawableResources.upload_dialog_icon_failure);
                mUploadStatusText.setVisibility(View.GONE);
                mUploadText.setText("上传失败");
                // Handler binds to the calling thread's Looper, so this must run on a Looper
                // thread. After 1000 ms it always reports onDialogFailed and clears any pending
                // cancel.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        isCancle = false;
                        if (mCloseUpload != null){
                            mCloseUpload.onDialogFailed();
                        }
                    }
                },1000);
                break;
            case LOAD_SUCCESS_STATUS:
                mCloseIcon.setVisibility(View.INVISIBLE);
                mUploadIcon.clearAnimation();
                mUploadIcon.setImageResource(DrawableResources.upload_dialog_icon_successful);
                mUploadStatusText.setVisibility(View.GONE);
                mUploadText.setText("上传成功");
                // After 2000 ms, if close was tapped in the meantime, the listener receives
                // onDialogFailed instead of onDialogSuccess.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        if (mCloseUpload != null){
                            if (isCancle){
                                mCloseUpload.onDialogFailed();
                                isCancle = false;
                            }
                            else {
                                mCloseUpload.onDialogSuccess();

                            }
                        }
                    }
                },2000);
                break;
            case LOADING_STATUS:
                mCloseIcon.setVisibility(View.VISIBLE);
                mUploadStatusText.setVisibility(View.VISIBLE);
                // Shows progress such as 3/9, from num and the total saved by showUploadDialog.
                mUploadStatusText.setText(num+"/"+mMaxNum);
                mUploadText.setText("上传中");
                // The animation is started only while the icon is not spinning, so repeated
                // LOADING_STATUS calls only update the num/max count text.
                if(mUploadIcon.getAnimation() == null) {
                    mUploadIcon.setImageResource(DrawableResources.upload_dialog_icon_loading);
                    mUploadIcon.startAnimation(animation);
                }
                break;
        }
    }
    /**
     * Dismisses only while showing, so repeated calls do nothing more.
     */
    public void hideDialog(){
        if (mDialog.isShowing()){
            mDialog.dismiss();
        }
    }
}
