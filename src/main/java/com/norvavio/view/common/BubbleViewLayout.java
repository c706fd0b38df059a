/*
 * Inflates a question-mark tips layout into itself and passes an offset on to the bubble view
 * inside it.
 */
package com.norvavio.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.norvavio.m.R;
import com.norvavio.view.component.BubbleView;

public class BubbleViewLayout extends LinearLayout {

    public View tipsView;

    public BubbleView bubbleView;

    public BubbleViewLayout(Context context) {
        // Delegates to the two-argument constructor, so the layout is inflated once.
        this(context, null);

    }

    public BubbleViewLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateTips(context);
    }

    public final void inflateTips(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null root, inflate attaches the layout to this view and returns this view, so
        // tipsView is this layout and the bubble is found among its children.
        tipsView = layoutInflater.inflate(R.layout.question_mark_tips, this);
        bubbleView = (BubbleView) tipsView.findViewById(R.id.bubble_view);
    }


    public void setOffset(int width) {
        bubbleView.setOffset(width);
    }

}
