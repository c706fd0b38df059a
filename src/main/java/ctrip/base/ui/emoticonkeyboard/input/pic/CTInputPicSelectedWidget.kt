/*
 * Shows a preview of one picked picture: a rounded container holding a 44dp image with a small
 * delete icon at its top-right corner. setImageUrl decides what a new URL does: it ignores
 * repeats, forgets the URL on null, loads directly when none is shown, and asks through a confirm
 * dialog before replacing an existing one. loadImage records the URL and hands it to
 * CtripImageLoader. When traceManager is set, it receives show and dialog events. The open dialog
 * is kept in updateConfirmDialog until one of its buttons clears it.
 */
package ctrip.base.ui.emoticonkeyboard.input.pic

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import ctrip.android.basecupui.dialog.CtripUIDialog
import ctrip.android.basecupui.dialog.CtripUIDialogConfig
import ctrip.base.ui.emoticonkeyboard.EmoticonKeyboardTraceManager
import ctrip.base.ui.emoticonkeyboard.EmoticonKeyboardUtils
import ctrip.base.ui.emoticonkeyboard.input.CTInputPannelWidget
import ctrip.business.imageloader.CtripImageLoader
import ctrip.business.imageloader.DisplayImageOptions
import ctrip.foundation.util.threadUtils.ThreadUtils
import unnamed.DrawableResourceIds2
import unnamed.OnPermissionClickListener

class CTInputPicSelectedWidget(context: Context) : FrameLayout(context) {

	private val container: FrameLayout //图片的容器
	private val imageView: ImageView //预览图
	val ivDelete: ImageView //删除图标

	var traceManager: EmoticonKeyboardTraceManager? = null
	/**
	 * Set only by loadImage or by a null in setImageUrl; while a replace dialog is open it still
	 * holds the old URL.
	 */
	var currentImageUrl: String? = null
		private set
	var updateConfirmDialog: CtripUIDialog? = null
		private set

	init {
		container = FrameLayout(context).apply {
			EmoticonKeyboardUtils.setViewCorners(this, dpToPxFloat(4))
			layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).also {
				it.leftMargin = dpToPx(12)
				it.topMargin = dpToPx(6)
			}
			this@CTInputPicSelectedWidget.addView(this)
		}

		imageView = ImageView(context).apply {
			val luoPan44 = dpToPx(44)
			layoutParams = FrameLayout.LayoutParams(luoPan44, luoPan44)
			container.addView(this)
		}

		ivDelete = ImageView(context).apply {
			setImageResource(DrawableResourceIds2.emoticon_keyboard_pic_delete_ic)
			val luoPan2 = dpToPx(2)
			setPadding(luoPan2, luoPan2, luoPan2, luoPan2)
			background = GradientDrawable().also {
				it.setColor(Color.parseColor("#B3000000"))
				// Only the bottom-left corner, the one facing into the picture, is rounded.
				it.cornerRadii = cornerRadii(0f, 0f, 0f, dpToPxFloat(4))
			}
			val luoPan12 = dpToPx(12)
			layoutParams = FrameLayout.LayoutParams(luoPan12, luoPan12).also {
				it.gravity = (Gravity.RIGHT)
			}
			container.addView(this)
		}
	}

	/**
	 * Expands four corner radii into the eight x/y values GradientDrawable expects, in top-left,
	 * top-right, bottom-right, bottom-left order.
	 */
	fun cornerRadii(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float): FloatArray {
		return floatArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft)
	}

	fun dpToPx(dp: Int): Int {
		val scale = resources.displayMetrics.density
		return (dp * scale + 0.5f).toInt()
	}

	fun dpToPxFloat(dp: Int): Float {
		val scale = resources.displayMetrics.density
		return dp * scale
	}

	fun setImageUrl(imageUrl: String?, traceShow: Boolean, widget: CTInputPannelWidget) {
		// Equal values return early, including null when no URL is stored, so picking the same
		// picture twice opens no dialog.
		if (imageUrl == this.currentImageUrl) {
			return
		}

		//如果图片为null或已经存在图片
		if (imageUrl == null) {
			this.currentImageUrl = null
		} else if (currentImageUrl != null) {
			//如果有图片
			if (updateConfirmDialog != null) {
				// An earlier dialog still open is dismissed, so only one replace prompt shows at a
				// time.
				updateConfirmDialog!!.dismiss()
			}
			val dialogConfig = CtripUIDialogConfig(CtripUIDialogConfig.CtripUIDialogType.TITLE_TEXT_TWOCHOICE_HORIZONTAL)
			dialogConfig.setDialogTitle("是否清空当前图片并重新添加")
			dialogConfig.setPositiveButtonText("确定")
			dialogConfig.setNegativeButtonText("取消")
			dialogConfig.setPositiveClickListener(object : OnPermissionClickListener {
				override fun onClick() {
					// The new picture is loaded only on confirm; cancelling keeps the old URL and
					// image. The show trace then fires here, through loadImage, if traceShow was
					// set.
					loadImage(imageUrl, traceShow)
					traceManager?.traceInputPannelPicUpdateDialogUpdateClick()
					updateConfirmDialog = null
					//确定了以后，要显示键盘，这里post
					ThreadUtils.post(object : Runnable {
						override fun run() {
							widget.showShowKeyboardIfNeed()
						}
					})
				}
			})
			dialogConfig.setNegativeClickListener(object : OnPermissionClickListener {
				override fun onClick() {
					traceManager?.traceInputPannelPicUpdateDialogCancleClick()
					updateConfirmDialog = null
					//取消了以后，要显示键盘，这里post
					ThreadUtils.post(object : Runnable {
						override fun run() {
							widget.showShowKeyboardIfNeed()
						}
					})
				}
			})
			updateConfirmDialog = CtripUIDialog(context, dialogConfig)
			updateConfirmDialog!!.show()
			traceManager?.traceInputPannelPicUpdateDialogShow()
		} else {
			loadImage(imageUrl, traceShow)
		}
	}

	fun loadImage(imageUrl: String?, traceShow: Boolean) {
		if (traceShow) {
			traceManager?.traceInputPannelPicSelectedShow()
		}
		// The URL is stored before the load finishes, so it stays current even when loading fails
		// and the grey placeholder shows.
		this.currentImageUrl = imageUrl
		val greyDrawable = ColorDrawable(Color.parseColor("#EEEEEE"))
		val options = DisplayImageOptions.Builder().showImageOnFail(greyDrawable).showImageForEmptyUri(greyDrawable)
				.setScaleType(ImageView.ScaleType.CENTER_CROP).cacheInMemory(true).cacheOnDisk(true).setTapToRetryEnabled(false).build()
		val uri = Uri.parse(imageUrl)
		val scheme = uri.scheme
		if (scheme == null || scheme.length == 0) {
			CtripImageLoader.getInstance().displayImage("file://$imageUrl", imageView, options)
		} else {
			CtripImageLoader.getInstance().displayImage(imageUrl, imageView, options)
		}
	}
}
