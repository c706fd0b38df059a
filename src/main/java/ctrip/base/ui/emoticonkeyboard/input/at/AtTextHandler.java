/*
 * Manages "@user" mentions in a bound EditText. Typing a lone '@' opens a picker page through
 * CTRouter, tagged with a fresh jumpSource. The picker's event-center reply is accepted only with
 * that tag and is inserted at the caret as an AtSpan. After edits, spanByOffset and userInfoByText
 * are rebuilt from the live AtSpans, and refreshAtSpans colors every other occurrence of a known
 * mention text. onKeyListener and the SelectionSpanWatcher installed by bindEditText make deletion
 * and caret movement treat a mention as one unit.
 */
package ctrip.base.ui.emoticonkeyboard.input.at;

import android.app.Activity;
import android.net.Uri;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.ArrayMap;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.activity.ComponentActivity;

import com.alibaba.fastjson.JSON;

import ctrip.android.basebusiness.eventbus.CtripEventCenter;
import ctrip.base.ui.emoticonkeyboard.input.BaseTextHandler;
import ctrip.base.ui.emoticonkeyboard.input.config.AtConfig;
import ctrip.foundation.crouter.CTRouter;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ArraySet2;

public class AtTextHandler extends BaseTextHandler {

    /**
     * refreshAtSpans, addAtUser and onTextChanged use it without a null check, so bind it before
     * they run.
     */
    public EditText editText;

    public Activity activity;
    /**
     * setAtConfig builds it to end in an empty source parameter, and openUserListPage supplies
     * that value by appending jumpSource.
     */
    public String atListUrl;
    /**
     * A selection event is accepted only when its source equals this tag; isJumpSelectAtUser
     * clears it.
     */
    public String jumpSource;

    /**
     * Keyed by span start offset; refreshAtSpans adds no new span at an offset listed here.
     */
    public final SparseArray<AtSpan> spanByOffset = new SparseArray<>();
    public final Map<String,AtUserInfo> userInfoByText = new ArrayMap<>();

    @Override
    public boolean onKeyListener(Spannable editable, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 如果不是选择内容
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            AtSpan[] spans = editable.getSpans(selectionStart, selectionEnd, AtSpan.class);
            if (spans != null && spans.length != 0) {
                int start = editable.getSpanStart(spans[0]);
                int end = editable.getSpanEnd(spans[0]);
                // With a bare caret at a mention's end, the first delete selects the mention and
                // consumes the key, so the next delete removes it whole; e.g. with "@Ann " at 0..5
                // and the caret at 5, the selection becomes 0..5.
                if (end == selectionStart && selectionStart == selectionEnd) {
                    Selection.setSelection(editable, start, end);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onTextChanged(Spannable editable, int start, int before, int count) {
        // typing a single '@' opens the user picker
        if (count == 1 && editable.length() > start && editable.charAt(start) == '@'){
            // If the picker opens, this returns true at once and skips the span cleanup below.
            if (openUserListPage(2, false)){
                return true;
            }
        }
        // 删除与原色彩范围重叠的色彩
        if (count > 0) {
            int end = start + count;
            try {
                // Only the first overlapping color span is checked. An AtSpan survives only if the
                // inserted text, read from the bound EditText, holds its whole mention text, so
                // typing inside "@Ann " drops the color. Any other color span is removed outright.
                ForegroundColorSpan[] spans = editable.getSpans(start, end, ForegroundColorSpan.class);
                if (spans != null && spans.length >= 1) {
                    if (spans[0] instanceof AtSpan) {
                        AtSpan foregroundColorSpan = (AtSpan) spans[0];
                        String spanText = editText.getText().toString().substring(start, end);
                        if (!spanText.contains(foregroundColorSpan.getSpanText())) {
                            editable.removeSpan(spans[0]);
                        }
                    } else {
                        editable.removeSpan(spans[0]);
                    }
                }
                // This also colors inserted text that matches a known mention.
                updateAtSpans(editable);
            } catch (Exception e) {
            }
        }
        return false;
    }

    public void bindEditText(EditText editText){
        // Null restores the default factory and unbinds. Otherwise each Editable created from now
        // on gets a SelectionSpanWatcher over all of its text, inclusive at both ends so it keeps
        // covering text added at the edges.
        if (editText == null){
            if (this.editText != null){
                this.editText.setEditableFactory(Editable.Factory.getInstance());
                this.editText = null;
            }
            return;
        }
        editText.setEditableFactory(new Editable.Factory() {
            @Override
            public Editable newEditable(CharSequence source) {
                final SpannableStringBuilder builder = SpannableStringBuilder.valueOf(source);
                builder.setSpan(new SelectionSpanWatcher(), 0, source.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                return builder;
            }
        });
        this.editText = editText;
    }

    public final void refreshAtSpans(){
        Spannable spannable = editText.getEditableText();
        String s = spannable.toString();
        for (Map.Entry<String, AtUserInfo> stringAtUserInfoEntry : userInfoByText.entrySet()) {
            String key = stringAtUserInfoEntry.getKey();
            int atTextStart = s.indexOf(key);
            while (atTextStart != -1){
                AtSpan atSpan = this.spanByOffset.get(atTextStart);
                if (atSpan == null){
                    spannable.setSpan(new AtSpan(stringAtUserInfoEntry.getValue()),
                            atTextStart, atTextStart+key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                atTextStart = s.indexOf(key, atTextStart+key.length());
            }
        }
    }

    public final void registerSelectListener(){
        CtripEventCenter.getInstance().register(this, "CTInputPannel_select_at_user_event", new CtripEventCenter.OnInvokeResponseCallback() {
            @Override
            public void invokeResponseCallback(String s, JSONObject jsonObject) {
                handleSelectUserEvent(jsonObject);
            }
        });
    }

    public final void updateAtSpans(Spannable editable){
        // Empty text, or text with no AtSpan, leaves both maps as they were. Otherwise both maps
        // are rebuilt from the live spans, and a later span with equal text replaces the earlier
        // user.
        if (editable.length() <= 0){
            return;
        }
        AtSpan[] spans = editable.getSpans(0, editable.length(), AtSpan.class);
        if (spans.length == 0){
            return;
        }
        this.spanByOffset.clear();
        this.userInfoByText.clear();
        for (AtSpan span : spans) {
            this.spanByOffset.put(editable.getSpanStart(span), span);
            this.userInfoByText.put(span.getSpanText(), span.getUserInfo());
        }
        refreshAtSpans();
    }

    /**
     * Returns null when unbound and an empty list when there is no mention. Otherwise it returns
     * each span's user in getSpans order, passed through ArraySet2 before copying, where
     * AtUserInfo equality is on id and name.
     */
    public List<AtUserInfo> getAtUserList() {
        if (editText == null) {
            return null;
        }
        Editable text = this.editText.getText();
        AtSpan[] spans = text.getSpans(0, text.length(), AtSpan.class);
        if (spans == null || spans.length == 0) {
            return new ArrayList<>(0);
        }
        ArraySet2<AtUserInfo> atList = new ArraySet2<>(spans.length);
        for (AtSpan span : spans) {
            atList.add(span.getUserInfo());
        }
        return new ArrayList<>(atList);
    }

    public void setAtUserList(List<AtUserInfo> atUserInfoList){
        // A null or empty list changes nothing. Otherwise the maps hold only the mention texts of
        // named users, and matching text already in the field is colored.
        if (atUserInfoList == null || atUserInfoList.isEmpty()){
            return;
        }
        this.spanByOffset.clear();
        this.userInfoByText.clear();
        for (AtUserInfo userInfo : atUserInfoList) {
            if (userInfo == null || TextUtils.isEmpty(userInfo.name)){
                continue;
            }
            this.userInfoByText.put(AtSpan.genarateAtSpanText(userInfo), userInfo);
        }
        refreshAtSpans();
    }

    /**
     * Returns true at most once per opening; once jumpSource is cleared, handleSelectUserEvent
     * drops events until openUserListPage sets a new tag.
     */
    public boolean isJumpSelectAtUser() {
        if (!TextUtils.isEmpty(this.jumpSource)){
            this.jumpSource = null;
            return true;
        }
        return false;
    }

    public final void handleSelectUserEvent(final JSONObject jsonObject){
        // Posted to the UI thread because it edits the EditText. Replies from an earlier opening
        // or with another tag, users without a name, and parse errors are all dropped silently.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (editText == null){
                    return;
                }
                try {
                    AtEventMessageBody eventMessage = JSON.parseObject(jsonObject.toString(), AtEventMessageBody.class);
                    if (jumpSource == null || !jumpSource.equals(eventMessage.source)){
                        return;
                    }
                    if (eventMessage.userInfo == null || TextUtils.isEmpty(eventMessage.userInfo.name)){
                        return;
                    }
                    int selectionStart = editText.getSelectionStart();
                    Editable text = editText.getEditableText();
                    String input = text.toString();
                    // The '@' just before the caret, which opened the picker, is removed so the
                    // mention takes its place.
                    if (selectionStart > 0 && input.length() > 0 && input.charAt(selectionStart - 1) == '@'){
                        text.delete(selectionStart - 1, selectionStart);
                    }
                    addAtUser(eventMessage.userInfo);
                } catch (Exception e){
                }
            }
        });
    }

    public void addAtUser(AtUserInfo userInfo){
        if (userInfo == null){
            return;
        }
        Editable text = editText.getEditableText();
        int selectionStart = editText.getSelectionStart();
        int selectionEnd = editText.getSelectionEnd();
        // The selection getters return -1 when there is no selection, so the mention is then
        // inserted at the start.
        if (selectionStart < 0){
            selectionStart = 0;
        }
        if (selectionEnd < 0){
            selectionEnd = 0;
        }
        CharSequence atSpan = AtSpan.newSpannable(userInfo);
        // Replaces the selection, or inserts at the caret; the next line collapses any selection
        // to its end.
        text.replace(selectionStart, selectionEnd, atSpan);
        editText.setSelection(editText.getSelectionEnd());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerSelectListener();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CtripEventCenter.getInstance().unregisterAll(this);
    }

    public boolean setAtConfig(AtConfig config){
        try {
            Uri.Builder builder = Uri.parse(config.atListUrl).buildUpon();
            builder.appendQueryParameter("source", "");
            atListUrl = builder.toString();
            return true;
        }catch (Exception e){
            return false;
        }
    }

    public void setActivity(ComponentActivity activity) {
        this.activity = activity;
    }

    public boolean openUserListPage(int traceSource, boolean registerListener){
        if (activity == null || TextUtils.isEmpty(atListUrl)){
            return false;
        }
        if (registerListener){
            registerSelectListener();
        }
        // The millis suffix makes each opening's tag new. Appended to atListUrl, it becomes the
        // source value, e.g. "...?source=InputPannel" followed by the millis.
        this.jumpSource = "InputPannel"+System.currentTimeMillis();
        CTRouter.openUri(activity, atListUrl + this.jumpSource);
        if (traceManager != null) {
            traceManager.traceInputPannelAtPageShow(traceSource);
        }
        return true;
    }
}
