/*
 * Applies the same load-state handling as the large listener, but with the _s2 drawables. On
 * start, a weakly held ProgressBar is reset to 0 and shown, and when isWithLoading is true,
 * common_pic_loading_s2 is shown on a main_bg background under FIT_XY. On completion, the bar is
 * set to 100 and hidden. A usable drawable then gets mScaleType; an empty URI or null drawable
 * clears caches and shows mResFailImage or common_pic_no_image_s2. On failure, the bar is hidden
 * and mResFailImage or common_pic_load_fail_s2 is shown.
 */
package ctrip.business.pic.support;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;

import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.listener.DrawableLoadListener;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.StringUtil;

import java.lang.ref.WeakReference;

import unnamed.ColorResources5;
import unnamed.DrawableResources;

public class CtripLargeImageLoadingListenerStyle2 implements DrawableLoadListener{
	
	private static int RES_EMPTY_IMAGE = -1;
	private ScaleType mScaleType;
	private int mResFailImage = RES_EMPTY_IMAGE;
	/**
	 * Held weakly; each helper checks get() and does nothing once the bar is gone, so the listener
	 * can outlive the bar.
	 */
	private WeakReference<ProgressBar> mProgressBarReference ;
	private boolean isWithLoading = true;
	
	public CtripLargeImageLoadingListenerStyle2(ProgressBar progressBar,ScaleType scaleType){
		mProgressBarReference = new WeakReference<ProgressBar>(progressBar);
		mScaleType = scaleType;
	}
	
	public CtripLargeImageLoadingListenerStyle2(ProgressBar progressBar,ScaleType scaleType, boolean isWithLoading){
		mProgressBarReference = new WeakReference<ProgressBar>(progressBar);
		mScaleType = scaleType;
		this.isWithLoading = isWithLoading;
	}
	
	@Override
	public void onLoadingFailed(String imageUri, ImageView targetView,
			Throwable thr) {				
		if(targetView == null) return;
		cleanMemByUrl(imageUri);
		hiddenProgressBar();
		targetView.setScaleType(ScaleType.FIT_XY);
		targetView.setBackgroundColor(FoundationContextHolder.getContext().getResources().getColor(ColorResources5.main_bg));
		if(mResFailImage != RES_EMPTY_IMAGE){
			targetView.setImageResource(mResFailImage);
		}else{
			targetView.setImageResource(DrawableResources.common_pic_load_fail_s2) ;
		}
	}
	@Override
	public void onLoadingStarted(String imageUri, ImageView targetView) {
		WeakReference<ProgressBar> ref = mProgressBarReference;
		ProgressBar bar = null;
		// Runs before the targetView null check, so progress is zeroed even when there is no view
		// to update.
		if((bar=ref.get()) !=null){
			bar.setProgress(0);
		}
		if (targetView == null)
			return;
		showProgressBar();
		if (isWithLoading) {
			targetView.setScaleType(ScaleType.FIT_XY);
			targetView.setBackgroundColor(FoundationContextHolder.getContext()
					.getResources().getColor(ColorResources5.main_bg));
			targetView.setImageResource(DrawableResources.common_pic_loading_s2);
		}
	}
	
	private void cleanMemByUrl(String targetUrl){
		// Disk entries are dropped before memory entries, using whatever URI arrived, including an
		// empty one passed from onLoadingComplete.
		CtripImageLoader.getInstance().clearDiskCacheByUrl(targetUrl);
		CtripImageLoader.getInstance().clearMemorycacheByUrl(targetUrl);
	}
	

	private void hiddenProgressBar(){
		WeakReference<ProgressBar> ref = this.mProgressBarReference;
		ProgressBar progressBar = null;
		if((progressBar=ref.get())!=null){
			progressBar.setVisibility(View.GONE);
		}
	}
	
	private void showProgressBar(){
		WeakReference<ProgressBar> ref = this.mProgressBarReference;
		ProgressBar progressBar = null;
		if((progressBar=ref.get())!=null){
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	
	/**
	 * 设置加载失败展示的图片
	 */
	public void setResFailImage(int resId){
		mResFailImage = resId;
	}

	@Override
	public void onLoadingComplete(String imageUri, ImageView targetView,
			Drawable rawBitmap) {
		// A null view returns before the bar is touched, so the bar keeps its current progress and
		// visibility.
		if(targetView == null) return;
		WeakReference<ProgressBar> ref = mProgressBarReference;
		ProgressBar bar = null;
		if((bar=ref.get()) !=null){
			bar.setProgress(100);
		}
		hiddenProgressBar();
		if (StringUtil.emptyOrNull(imageUri) || rawBitmap == null) {
			cleanMemByUrl(imageUri);// 清理该地址相关的缓存
			targetView.setScaleType(ScaleType.FIT_XY);
			targetView.setBackgroundColor(FoundationContextHolder.getContext()
					.getResources().getColor(ColorResources5.main_bg));
			if(mResFailImage != RES_EMPTY_IMAGE){
			    targetView.setImageResource(mResFailImage);
			}else{
			    targetView.setImageResource(DrawableResources.common_pic_no_image_s2) ;
			}
		} else {
			targetView.setScaleType(mScaleType);
		}
		// Called on both the success and fallback paths after the view and bar are updated;
		// onLoadingFailed does not call it.
		onLoadingCompleteCallBack();
	}

	public void onLoadingCompleteCallBack(){}

}
