/*
 * Keeps the caret out of mention text. AtTextHandler attaches it over the whole Editable, where it
 * hears selection span moves and pushes any that land inside an AtSpan to the nearer edge. A caret
 * resting on an edge that is hit again within 300ms selects the whole mention.
 */
package ctrip.base.ui.emoticonkeyboard.input.at;

import android.text.Selection;
import android.text.SpanWatcher;
import android.text.Spannable;

import ctrip.foundation.util.threadUtils.ThreadUtils;

public class SelectionSpanWatcher  implements SpanWatcher {
    /**
     * Last seen point of each selection span; an event that repeats it returns early, before any
     * snapping.
     */
    public int selectionStart = 0, selectionEnd = 0;
    public int retryCount = 0;
    public Runnable resetRetryRunnable = new Runnable() {
        @Override
        public void run() {
            retryCount = 0;
        }
    };
    @Override
    public void onSpanAdded(Spannable editable, Object o, int start, int end) {
    }

    @Override
    public void onSpanRemoved(Spannable editable, Object o, int start, int end) {

    }

    @Override
    public void onSpanChanged(Spannable editable, Object o, int oldStart, int oldEnd, int newStart, int newEnd) {
        if (o == Selection.SELECTION_START){
            if (this.selectionStart == newStart){
                return;
            }
            this.selectionStart = newStart;
        }else if (o == Selection.SELECTION_END){
            if (this.selectionEnd == newStart){
                return;
            }
            this.selectionEnd = newStart;
        }else{
            return;
        }
        if (oldStart == newStart && oldEnd == newEnd){
            return;
        }
        AtSpan[] spans = editable.getSpans(newStart, newEnd, AtSpan.class);
        if (spans != null && spans.length != 0){
            int spanStart = editable.getSpanStart(spans[0]);
            int spanEnd = editable.getSpanEnd(spans[0]);
            // The nearer edge wins and ties go to the end; e.g. for a span at 3..8, a caret at 5
            // snaps to 3 (distances 3 vs 2) and a caret at 6 snaps to 8.
            int target = Math.abs(newStart-spanEnd) > Math.abs(newStart - spanStart) ? spanStart : spanEnd;
            if (o == Selection.SELECTION_START){
                Selection.setSelection(editable, target, Selection.getSelectionEnd(editable));
            }else if (newStart == Selection.getSelectionStart(editable) && newEnd == target){
                // a second hit within 300ms selects the whole span
                if (retryCount < 1){
                    // The first hit arms one retry with a 300ms reset and leaves the selection
                    // where it already is.
                    retryCount ++;
                    ThreadUtils.postDelayed(resetRetryRunnable, 300);
                    Selection.setSelection(editable, Selection.getSelectionStart(editable), target);
                }else{
                    ThreadUtils.removeCallback(this.resetRetryRunnable);
                    retryCount = 0;
                    Selection.setSelection(editable, spanStart, spanEnd);
                }
            }else{
                // An end point moved inside a span snaps to the nearer edge, and the start is
                // kept.
                Selection.setSelection(editable, Selection.getSelectionStart(editable), target);
            }
        }
    }
}
