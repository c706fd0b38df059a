/*
 * Shows a dialog for editing a localized text by hand. One setData overload fills it from the list
 * of EditKeyStore entries kept in a TextView's tag, and the other from a single EditKeyStore. Each
 * overload writes the key, app id, locale and original value into the inflated layout, puts the
 * original value in the edit box and wires the clear, cancel and preview buttons. Every
 * constructor sets the content view, so findViewById can find the layout's views by the time
 * setData runs.
 */
package com.ctrip.ibu.localization.shark.sharkeditor

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.SpannableString
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import unnamed.LayoutIds
import unnamed.Logger
import unnamed.ResourceIds

/**
 * <p>手动修改local翻译对话框
 */
public class SharkEditPopView : Dialog{

    /**
     * Only the list overload of setData fills these fields. It appends to them instead of
     * replacing them, starting from empty strings.
     */
    private var originValue = ""
    private var newValue = ""
    private var sharkKey = ""
    private var appId = ""
    private var locale = ""

    public constructor(context: Context) : super(context){
        initView(context)
    }

    public constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        initView(context)
    }

    public constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?)
            : super(context, cancelable, cancelListener) {
        initView(context)
    }

    private fun initView(context: Context) {
        val view = View.inflate(context, LayoutIds.localization_editor_pop_view, null);
        setContentView(view)
    }

    /**
     * Returns the separator that goes after an entry: nothing for the last entry and a newline
     * otherwise, so the joined text has no trailing newline.
     */
    public fun appendSuffix(needColon : Boolean) : String {
        return if (needColon) {
            ""
        }else{
            "\n"
        }
    }


    fun setData(textView: TextView) {
        try {
            if (!ITagsParse.isEditKeyStoreList(textView.tag)) return
            val editKeyStoreList = textView.tag as List<EditKeyStore>
            var index = 0
            for (store in editKeyStoreList) {
                // For two stores with keys "a" and "b", index 0 gets a newline and index 1 gets
                // none, giving "a\nb". App ids and values are joined the same way.
                sharkKey = sharkKey + store.sharkKey +appendSuffix(index==editKeyStoreList.size -1)
                appId = appId + store.appid +appendSuffix(index==editKeyStoreList.size -1)
                originValue = originValue + store.sharkValue +appendSuffix(index==editKeyStoreList.size -1)
                index++
            }

            // Only the first entry's locale is used. An empty list makes get(0) throw, and the
            // catch below turns that into IllegalArgumentException.
            locale = editKeyStoreList.get(0).locale

            findViewById<TextView>(ResourceIds.tvSharkKey)!!.setText(sharkKey)
            findViewById<TextView>(ResourceIds.tvOriginValue)!!.setText(originValue)
            newValue = originValue
            findViewById<EditText>(ResourceIds.etContent)!!.setText(newValue)
            findViewById<TextView>(ResourceIds.tvAppId)!!.setText(appId)
            findViewById<TextView>(ResourceIds.tvLocale)!!.setText(locale)
            findViewById<Button>(ResourceIds.btnClear)!!.setOnClickListener(View.OnClickListener {
                findViewById<EditText>(ResourceIds.etContent)!!.setText("")
            })

            findViewById<Button>(ResourceIds.btnCancel)!!.setOnClickListener(View.OnClickListener{
                dismiss()
            })
            findViewById<Button>(ResourceIds.btnPreview)!!.setOnClickListener(View.OnClickListener{
                dismiss()
                // Preview writes the edited text back into the source TextView as plain text,
                // replacing what it showed before.
                textView.setText(SpannableString(findViewById<EditText>(ResourceIds.etContent)!!.text.toString()))
            })

        } catch (e: Exception) {
            // Any failure here is logged and rethrown as IllegalArgumentException without the
            // original cause. Examples are a layout missing one of the ids, which makes a !!
            // throw, or a tag that is not the expected list.
            Logger.error("SharkEdit", "SharkEdit",e)
            throw IllegalArgumentException("set data error")
        }

    }


    /**
     * Shows one EditKeyStore directly and leaves the fields above untouched. Here the preview
     * button only closes the dialog, and nothing is written back to a view.
     */
    fun setData(editKeyStore: EditKeyStore) {
        try {
            findViewById<TextView>(ResourceIds.tvSharkKey)!!.setText(editKeyStore.sharkKey)
            findViewById<TextView>(ResourceIds.tvAppId)!!.setText(editKeyStore.appid)
            findViewById<TextView>(ResourceIds.tvOriginValue)!!.setText(editKeyStore.sharkValue.toString())
            findViewById<EditText>(ResourceIds.etContent)!!.setText(editKeyStore.sharkValue.toString())
            findViewById<TextView>(ResourceIds.tvLocale)!!.setText(editKeyStore.locale)
            findViewById<Button>(ResourceIds.btnClear)!!.setOnClickListener(View.OnClickListener {
                findViewById<EditText>(ResourceIds.etContent)!!.setText("")

            })

            findViewById<Button>(ResourceIds.btnCancel)!!.setOnClickListener(View.OnClickListener{
                dismiss()
            })
            findViewById<Button>(ResourceIds.btnPreview)!!.setOnClickListener(View.OnClickListener{
                dismiss()

            })

        } catch (e: Exception) {
            Logger.error("SharkEdit", "SharkEdit",e)
            throw IllegalArgumentException("set data error")
        }

    }


}
