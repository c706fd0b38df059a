/*
 * Inflates a search bar layout into this LinearLayout and wires up its edit field, search icon and
 * clear icon. Every text change passes through an inner TextWatcher, which forwards each callback
 * to the one outside watcher, if any, and after each change updates the clear icon's visibility.
 * Tapping the clear icon empties the field, which runs that same watcher path, and then calls the
 * right-image listener. The setters only store values that are read when events fire, so they can
 * be called at any time after construction.
 */
package ctrip.android.devtools.console.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import ctrip.android.basebusiness.iconfont.IconFontView
import ctrip.foundation.util.StringUtil
import unnamed.LayoutRes
import unnamed.ViewIds

class SearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private var alwaysShowClear = 0
    /**
     * Non-empty text always shows the clear icon. For null text, or text that
     * StringUtil.emptyOrNull reports as empty, the icon is shown only when alwaysShowClear is
     * nonzero and is GONE otherwise. For example, "ab" gives VISIBLE, and "" with alwaysShowClear
     * at 0 gives GONE. The !! throws if the inflated layout had no clear icon id.
     */
    fun updateClearVisibility(editable: Editable?) {
        if (editable == null || StringUtil.emptyOrNull(
                editable.toString()
            )
        ) {
            if (alwaysShowClear != 0) {
                clearImg!!.visibility = View.VISIBLE
            } else {
                clearImg!!.visibility = View.GONE
            }
        } else {
            clearImg!!.visibility = View.VISIBLE
        }
    }

    private var searchEditText: EditText? = null
    private var searchImg: IconFontView? = null
    private var clearImg: IconFontView? = null
    private var textWatcher: TextWatcher? = null
    private var rightImgClickListener: OnClickListener? = null
    private val searchClickListener: SearchClickListener? = null
    /**
     * Reads the live field contents on each access, and throws if init found no edit field.
     */
    val searchText: String
        get() = searchEditText!!.text.toString()

    fun setSearchClickListener(clickListener: SearchClickListener) {}
    fun setSearchRightImgClickListener(clickListener: OnClickListener) {
        rightImgClickListener = clickListener
    }

    fun setSearchTextHint(hint: String?) {
        searchEditText!!.hint = hint
    }

    /**
     * Holds only one outside watcher, so a second call replaces the first. It gets each callback
     * after the inner watcher has started handling it.
     */
    fun setSearchTextWatcherListener(textWatcher: TextWatcher) {
        this.textWatcher = textWatcher
    }

    interface SearchClickListener {}

    init {
        val inflater = LayoutInflater.from(context)
        val searchLayout = inflater.inflate(LayoutRes.console_search_view, this)
        searchEditText = searchLayout.findViewById<EditText>(ViewIds.search_edittext)
        searchImg = searchLayout.findViewById<IconFontView>(ViewIds.search_img)
        clearImg = searchLayout.findViewById<IconFontView>(ViewIds.search_clear_img)
        // The text is cleared before the listener runs, so the listener sees an empty field and
        // the clear icon already updated by afterTextChanged.
        clearImg?.setOnClickListener { v ->
            searchEditText?.setText("")
            if (rightImgClickListener != null) {
                rightImgClickListener!!.onClick(v)
            }
        }
        // Starts INVISIBLE, which keeps its layout space, while updateClearVisibility later uses
        // GONE, which collapses it.
        clearImg?.visibility = INVISIBLE
        searchEditText?.setOnEditorActionListener(
            TextView.OnEditorActionListener { textView, actionId, keyEvent ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // the search listener declares no callback, so it is only read here
                    searchClickListener
                }
                // Returning false leaves the action unconsumed, so the keyboard's default handling
                // for it still runs.
                false
            })
        searchEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
                if (textWatcher != null) {
                    textWatcher!!.beforeTextChanged(charSequence, start, count, after)
                }
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                if (textWatcher != null) {
                    textWatcher!!.onTextChanged(charSequence, start, before, count)
                }
            }

            override fun afterTextChanged(editable: Editable) {
                // Visibility is updated before forwarding, so the outside watcher already sees the
                // icon state that matches the new text.
                updateClearVisibility(editable)
                if (textWatcher != null) {
                    textWatcher!!.afterTextChanged(editable)
                }
            }
        })
    }
}
