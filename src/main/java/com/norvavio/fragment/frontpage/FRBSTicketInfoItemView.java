/*
 * Builds a compound row view by inflating a ticket-item layout into itself and filling its three
 * text views from a UserProfile. Each constructor runs initView, so the text fields exist before
 * setData is called.
 */
package com.norvavio.fragment.frontpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norvavio.m.R;

import unnamed.UserProfile;

/**
 * - 座位號碼
 * - 車廂座位
 * - 乘客姓名
 */
public class FRBSTicketInfoItemView extends androidx.constraintlayout.widget.ConstraintLayout {
    public TextView seatNumberText, seatClassText, passengerNameText;

    public UserProfile ticketInfo;

    public FRBSTicketInfoItemView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Needs a non-null profile, because its getters are called without a check; the profile is
     * also kept in ticketInfo.
     */
    public void setData(UserProfile ticketInfo) {
        this.ticketInfo = ticketInfo;

        seatNumberText.setText(this.ticketInfo.getToken()+" "+this.ticketInfo.getAvatarUrl());
        seatClassText.setText(ticketInfo.getNickname());
        passengerNameText.setText(ticketInfo.getId());
    }

    private void initView(Context context) {
        // With attachToRoot set to true, the inflated layout is added as children of this view, so
        // the findViewById calls below search it.
        LayoutInflater.from(context).inflate(R.layout.layout_home_trip_frbs_ticket_item, this, true);

        seatNumberText = findViewById(R.id.tvSeatNumber);
        seatClassText = findViewById(R.id.tvSeatClass);
        passengerNameText = findViewById(R.id.tvPassengerName);

    }

    public FRBSTicketInfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FRBSTicketInfoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
