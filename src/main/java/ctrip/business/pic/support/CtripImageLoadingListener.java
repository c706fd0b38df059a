/*
 * Drives an ImageView's placeholder and scale type through an image load. Load start, failure, and
 * a completion with no usable drawable all show a state image under FIT_XY. That image is
 * mDefStateRes when setImageStateRes was called, otherwise DrawableResources.common_pic_loading_s.
 * A good completion switches the view to mScaleType instead. Failure and an unusable completion
 * also ask CtripImageLoader to drop the URL's disk and memory cache entries.
 */
package ctrip.business.pic.support;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.listener.DrawableInfoListener;
import ctrip.business.imageloader.listener.DrawableLoadListener;
import ctrip.business.imageloader.view.CtripImageInfo;
import ctrip.foundation.util.StringUtil;

import unnamed.DrawableResources;

/**
 * 默认的加载图监听器（加载完成后默认使用android.widget.ImageView.ScaleType.CENTER_CROP）
 */
public class CtripImageLoadingListener implements DrawableLoadListener, DrawableInfoListener{
	/**
	 * Sentinel meaning no state image was set; hasLoadingImg compares against it, so passing -1 to
	 * setImageStateRes falls back to common_pic_loading_s.
	 */
	public static int RES_EMPTY_IMAGE = -1;
	protected ScaleType mScaleType = ScaleType.CENTER_CROP;
	protected int   mDefStateRes = RES_EMPTY_IMAGE;
	
	@Override
	public void onLoadingFailed(String imageUri, ImageView targetView,
			Throwable thr) {				
		if(targetView == null) return;
		cleanMemByUrl(imageUri);
		targetView.setScaleType(ScaleType.FIT_XY);
		targetView.setImageResource(hasLoadingImg() ? mDefStateRes : DrawableResources.common_pic_loading_s);
	}
	@Override
	public void onLoadingStarted(String imageUri, ImageView targetView) {
		if(targetView == null) return;
		targetView.setScaleType(ScaleType.FIT_XY);
		targetView.setImageResource(hasLoadingImg() ? mDefStateRes : DrawableResources.common_pic_loading_s);
	}
	
	/**
	 * 完全清理跟targetUrl相关的Cache
	 */
	public void cleanMemByUrl(String targetUrl) {
		CtripImageLoader.getInstance().clearDiskCacheByUrl(targetUrl);
		CtripImageLoader.getInstance().clearMemorycacheByUrl(targetUrl);
	}
	
	public boolean hasLoadingImg() {
		return mDefStateRes != RES_EMPTY_IMAGE;
	}

	/**
	 * 设置状态图，默认无状态图
	 */
	public void setImageStateRes(int stateRes) {
		mDefStateRes = stateRes;
	}
	
	/**
	 * 设置图片显示方式
	 * 
	 * @param scaleType
	 *            默认CENTER_CROP
	 */
	public void setLoadingCompleteScaleType(ScaleType scaleType) {
		mScaleType = scaleType;
	}

	@Override
	public void onLoadingComplete(String imageUri, ImageView targetView,
			Drawable rawBitmap) {
		if(targetView == null) return;
		// An empty URI or null drawable takes the same path as onLoadingFailed: caches for that
		// URI are cleared and the placeholder is shown under FIT_XY.
		if (StringUtil.emptyOrNull(imageUri) ||  rawBitmap == null) {
			cleanMemByUrl(imageUri);// 清理该地址相关的缓存
			targetView.setScaleType(ScaleType.FIT_XY);
			targetView.setImageResource(hasLoadingImg() ? mDefStateRes : DrawableResources.common_pic_loading_s);
		} else{
			// Only the success path forces the view visible and applies mScaleType; the drawable
			// itself is not set here.
			targetView.setVisibility(View.VISIBLE);
			targetView.setScaleType(mScaleType);
		}
	}
	@Override
	public void onLoadingComplete(String imageUri, ImageView targetView,
			Drawable drawable, CtripImageInfo imageInfo) {
	}	
	
}
