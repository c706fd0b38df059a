/*
 * Finds every visible leaf TextView under rootView, decodes the keys hidden in its text as
 * zero-width characters and caches the parsed EditKeyStore lists in each view's tag. A collection
 * call must fill the shared list before onTouch can find anything. collectAndResetViews also
 * schedules revertViewDisplay about 500 ms later to parse and store the tags. On a touch down,
 * SharkEditor.findAllMode chooses between one dialog for all collected keys and a dialog for the
 * single view under the finger.
 */
package com.ctrip.ibu.localization.shark.sharkeditor

import android.content.Context
import android.graphics.RectF
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import com.ctrip.ibu.localization.shark.util.I18nViewUtil
import com.ctrip.ibu.localization.shark.widget.II18nView
import unnamed.Logger

/** <p>蓝眼睛编辑模式 */
public class SharkEditViewHandler(var context: Context, var rootView: ViewGroup) {
    /**
     * Holds the views from the last collection. While it is null, single mode finds no hit and all
     * mode passes an empty list.
     */
    private var list: List<TextView>? = null

    /** 处理所有控件 */
    private fun allMode() {
        I18nViewUtil.getInstance().showAllTranslateDialog(context, getAllEditKeyStoreList())
    }

    private fun collectViews(): List<TextView> {
        val textViews = ArrayList<TextView>()
        traversalView(rootView, textViews)
        return textViews
    }

    private fun getAllEditKeyStoreList(): List<EditKeyStore> {
        val keyStores = ArrayList<EditKeyStore>()
        // A view whose tag already holds a parsed list is reused. Any other view is decoded now
        // and the result is stored in its tag, so later calls skip decoding.
        list?.forEach { view ->
            val storeList: List<EditKeyStore>? =
                    if (ITagsParse.isEditKeyStoreList(view.tag))
                        view.tag as List<EditKeyStore>
                     else {
                        val key = ZeroWidthEncoder.decodePluginTranslate(view.text.toString())
                        val list = ITagsParse.parseAllKeysZeroWidth(key)
                        view.tag = list
                        list
                    }
            storeList?.let { keyStores.addAll(it) }
        }
        return keyStores;
    }

    /**  处理单个控件 */
    private fun singleMode(event: MotionEvent) {
        val x = event.rawX
        val y = event.rawY
        /** 命中的view */
        var hitView: TextView? = null
        // Every view is tested and the last match wins. Where views overlap, the one found later
        // in the depth-first traversal (a deeper view or a later sibling) is chosen.
        list?.forEach { textView ->
            val calcViewScreenLocation = calcViewScreenLocation(textView)
            if (calcViewScreenLocation.contains(x, y)) {
                Logger.debug(SHARK_EDIT, "point($x,$y) hit ${if (textView is II18nView) "II18nView" else "TextView"}(text: ${textView.getText()})")
                hitView = textView
            }
        }
        hitView?.let {

            /** get tag to string, parse tag to edit list */
            val editList: List<EditKeyStore>?
            val tag = it.tag
            // Decoding happens only when the tag is missing or is not yet a parsed list. The tag
            // is set only for a non-null result.
            if (tag == null || !ITagsParse.isEditKeyStoreList(tag)) {
                val key = ZeroWidthEncoder.decodePluginTranslate(it.text.toString())
                editList = ITagsParse.parseAllKeysZeroWidth(key)
                if (editList != null) {
                    it.tag = editList
                }
            }

            /** 展示弹窗 */
            if (ITagsParse.isEditKeyStoreList(tag)) I18nViewUtil.getInstance().showTranslateDialog(context, it)
        }
    }


    /**
     * traversal root view, find all textview
     *
     * @param root        root view
     * @param textViews   textview list
     */
    private fun traversalView(root: ViewGroup, textViews: MutableList<TextView>) {
        // Recurses into every ViewGroup whatever its visibility. It adds only non-group TextViews
        // that are themselves VISIBLE, and that includes subclasses such as EditText and Button.
        for (i in 0 until root.childCount) {
            val view = root.getChildAt(i)
            if (view is ViewGroup)
                traversalView(view, textViews)
            else if (view is TextView && view.visibility == View.VISIBLE) {
                textViews.add(view)
            }

        }
    }

    /**
     * After init, will collect views and revert view's display
     * 
     * @param delay        show views immediately or wait for views to draw
     */
    fun collectAndResetViews(delay: Boolean) {
        // The list is cleared first, so touches that arrive before collection finishes match
        // nothing from an older screen.
        list = ArrayList()
        Logger.debug(SHARK_EDIT, "collectAndResetViews")
        val observer = rootView.viewTreeObserver

        // When delay is true the views are collected right away. When it is false, collection
        // waits for the next global layout pass.
        if (delay) {
            Logger.debug(SHARK_EDIT, "collectAndResetViews direct")
            list = collectViews()
            // A Handler built with no arguments binds to the current thread's Looper. This method
            // must therefore be called on a thread that has one, normally the main thread.
            Handler().postDelayed(
                    { revertViewDisplay() },
                    500)
        } else {
            Logger.debug(SHARK_EDIT, "collectAndResetViews after views draw")
            observer.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    list = collectViews()
                    // The listener is removed on its first callback, so collection runs once per
                    // call and not on every later layout.
                    rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    Handler().postDelayed(
                            { revertViewDisplay() },
                            500)
                }
            })
        }
    }

    /** list all views identified by shark editor */
    fun getAllEditKeyStoreListWithCollectViews(): List<EditKeyStore>{
        list = ArrayList()
        list = collectViews()
        return getAllEditKeyStoreList()
    }


    public fun onTouch(event: MotionEvent): Boolean{
        // Only ACTION_DOWN opens a dialog. Returning true consumes every event, including moves
        // and ups.
        when(event.action){
            MotionEvent.ACTION_DOWN -> {
                if(SharkEditor.findAllMode){
                    allMode()
                }else{
                    singleMode(event)
                }
            }
        }
        return true
    }

    /**
     * parse the zero width encoded keys of the collected views and store them as tags
     */
    fun revertViewDisplay() {
        Logger.debug(SHARK_EDIT, "revertViewDisplay")
        list?.forEach { view ->
            if (view is TextView) {
                try {
                    val key = ZeroWidthEncoder.decodePluginTranslate(view.text.toString())
                    val list = ITagsParse.parseAllKeysZeroWidth(key)
                    // A tag is set only for a non-empty result. A failure is logged for that view,
                    // and the loop goes on to the next one.
                    if(list.isNotEmpty()){
                        view.tag = list
                    }else{
                        Logger.debug(SHARK_EDIT, "textview(id: " + view.id + ", text:" + key + ", setTag failed!")
                    }
                } catch (e : Exception) {
                    Logger.debug(SHARK_EDIT, "textview(id: " + view.id + ", " + e)
                }

            }
        }
    }

    companion object {
        private const val SHARK_EDIT = "sharkEdit"

        /** 根据控件获取其对于Window（Screen）的绝对坐标 */
        fun calcViewScreenLocation(view: View): RectF {
            // For a view whose top-left corner is at screen (10, 20) and whose size is 100x50, the
            // result is RectF(10, 20, 110, 70).
            val location = intArrayOf(0, 0)
            // 获取控件在屏幕中的位置，返回的数组分别为控件左顶点的 x、y 的值
            view.getLocationOnScreen(location)
            return RectF(location[0].toFloat(), location[1].toFloat(),
                    (location[0] + view.width).toFloat(), (location[1] + view.height).toFloat())
        }
    }
}
