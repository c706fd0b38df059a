/*
 * Handles load states for larger images, pairing an ImageView with an optional ProgressBar held
 * through a WeakReference. On start, the bar is reset to 0 and shown, and when isWithLoading is
 * true a loading drawable is shown on a main_bg background. On completion, the bar is set to 100
 * and hidden. Then either mScaleType is applied or, for an empty URI or null drawable, caches are
 * cleared and a fallback image is shown. On failure, the bar is hidden and mResFailImage or a
 * default failure drawable is shown. Subclasses can override onLoadingCompleteCallBack, which runs
 * at the end of onLoadingComplete once past the null-view check.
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

/**
 * 默认的大图加载监听器
 */
public class CtripLargeImageLoadingListener implements DrawableLoadListener{
	
	private static int RES_EMPTY_IMAGE = -1;
	private ScaleType mScaleType;
	private int mResFailImage = RES_EMPTY_IMAGE;
	/**
	 * Weak so the listener does not keep the bar alive; every access re-reads get() and skips the
	 * bar once it has been collected.
	 */
	private WeakReference<ProgressBar> mProgressBarReference ;
	/**
	 * Defaults to true; false leaves the view's current image, background and scale type untouched
	 * at load start.
	 */
	private boolean isWithLoading = true;
	
	public CtripLargeImageLoadingListener(ProgressBar progressBar,ScaleType scaleType){
		mProgressBarReference = new WeakReference<ProgressBar>(progressBar);
		mScaleType = scaleType;
	}
	
	public CtripLargeImageLoadingListener(ProgressBar progressBar,ScaleType scaleType, boolean isWithLoading){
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
		// RES_EMPTY_IMAGE (-1) means setResFailImage was never called with a custom failure image.
		if(mResFailImage != RES_EMPTY_IMAGE){
			targetView.setImageResource(mResFailImage);
		}else{
			targetView.setImageResource(DrawableResources.common_pic_load_fail_l) ;
		}
	}
	@Override
	public void onLoadingStarted(String imageUri, ImageView targetView) {
		WeakReference<ProgressBar> ref = mProgressBarReference;
		ProgressBar bar = null;
		// The bar is reset before the null-view check, so a null targetView still zeroes progress
		// but does not show the bar.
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
			targetView.setImageResource(DrawableResources.common_pic_loading_l);
		}
	}
	
	private void cleanMemByUrl(String targetUrl){
		CtripImageLoader.getInstance().clearMemorycacheByUrl(targetUrl);
		CtripImageLoader.getInstance().clearDiskCacheByUrl(targetUrl);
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
			// Unlike onLoadingFailed, the default here is DrawableResources.common_pic_no_image_l
			// rather than common_pic_load_fail_l; a custom mResFailImage overrides both.
			if(mResFailImage != RES_EMPTY_IMAGE){
				targetView.setImageResource(mResFailImage);
			}else{
				targetView.setImageResource(DrawableResources.common_pic_no_image_l) ;
			}
		} else {
			targetView.setScaleType(mScaleType);
		}
		onLoadingCompleteCallBack();

	}

	public void onLoadingCompleteCallBack(){

	}

}
