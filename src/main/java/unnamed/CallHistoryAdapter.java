/*
 * Shows a list of call-history records in a RecyclerView where each row is either a month divider
 * or a call entry, chosen per position from the record's itemType. getItemViewType maps dividers
 * to view type 1 and everything else to 0, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills the holder. The bind step reads the record, the next record and the
 * localized labels prepared in the constructor. Delete, click and long-click taps go to the shared
 * OnCallHistoryActionListener, and delete and click also send a local broadcast.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.voip.uikit.bean.CallHistory;
import ctrip.voip.uikit.ui.adapter.VoipSwipeRelativeLayout;

import java.util.List;

public class CallHistoryAdapter extends RecyclerView.Adapter<CallHistoryAdapter.CallHistoryViewHolder> {

    /**
     * Callbacks receive the record captured at bind time and the holder's adapter position read at
     * the moment of the tap, not the position it was bound at.
     */
    public interface OnCallHistoryActionListener {
        void onDeleteClick(CallHistory callHistory, int position);
        void onItemClick(CallHistory callHistory, int position);
        void onItemLongClick(View view, CallHistory callHistory, int position);
    }

    public Context context;
    public OnCallHistoryActionListener listener;
    /**
     * The caller's list is stored as given, so later changes to it reach the adapter directly.
     */
    public List<CallHistory> records;
    public String recordTitleText;
    public String recordCalledText;
    public String recordMissedCallText;
    public String recordCallTitle1Text;
    public String recordCallUsText;
    public String recordCallTitleText;
    public String recordDateText;
    public String recordDeleteNotesText;

    public CallHistoryAdapter(Context context, List<CallHistory> records,
                              OnCallHistoryActionListener listener) {
        this.context = context;
        this.records = records;
        this.listener = listener;
        // All row labels are looked up once here through StringLookup, with the context's resource
        // string as the second argument, so binding reuses these fields instead of resolving
        // strings per row.
        this.recordTitleText = StringLookup.getString(StringRes.uikit_key_voip_record_title,
                context.getString(StringRes.uikit_voip_record_title));
        this.recordCalledText = StringLookup.getString(StringRes.uikit_key_voip_record_called,
                context.getString(StringRes.uikit_voip_record_called));
        this.recordMissedCallText = StringLookup.getString(StringRes.uikit_key_voip_record_missedcall,
                context.getString(StringRes.uikit_voip_record_missedcall));
        this.recordCallTitle1Text = StringLookup.getString(StringRes.uikit_key_voip_record_calltitle1,
                context.getString(StringRes.uikit_voip_record_calltitle1));
        this.recordCallUsText = StringLookup.getString(StringRes.uikit_key_voip_record_callus,
                context.getString(StringRes.uikit_voip_record_callus));
        this.recordCallTitleText = StringLookup.getString(StringRes.uikit_key_voip_record_calltitle,
                context.getString(StringRes.uikit_voip_record_calltitle));
        this.recordDateText = StringLookup.getString(StringRes.uikit_key_voip_record_date,
                context.getString(StringRes.uikit_voip_record_date));
        this.recordDeleteNotesText = StringLookup.getString(StringRes.uikit_key_voip_record_notes_delete,
                context.getString(StringRes.uikit_voip_record_notes_delete));
    }

    @NonNull
    @Override
    public CallHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // view type 1 is the month divider (see getItemViewType)
        if (viewType == 1) {
            return new CallHistoryViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(LayoutRes.uikit_call_history_divider,
                            parent, false));
        }
        return new CallHistoryViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(LayoutRes.uikit_call_history_item,
                        parent, false));
    }

    /**
     * Divider rows only restyle and set the month note, then return. Call rows derive the
     * direction, names, action label, colors, icon and subtitle, and decide whether to show the
     * bottom separator.
     */
    @Override
    public void onBindViewHolder(@NonNull final CallHistoryViewHolder holder, int position) {
        final CallHistory callHistory = records.get(position);
        // A null entry reports view type 0 and is left unbound here, so the row keeps whatever a
        // recycled holder last showed.
        if (callHistory == null) {
            return;
        }
        CallHistory nextCallHistory = null;
        if (position < records.size() - 1) {
            nextCallHistory = records.get(position + 1);
        }

        if (callHistory.itemType == CallHistory.ItemType.ITEM_TYPE_MONTH_DIVIDER) {
            if (FloatPermissionChecker.isTripBizType()) {
                // Views missing from the inflated layout come back null from findViewById, hence
                // the null checks on this path.
                if (holder.itemContainer != null) {
                    holder.itemContainer.setBackgroundColor(context.getColor(ColorRes3.uikit_trip_call_history_background));
                }
                if (holder.dividerSpaceLayout != null) {
                    holder.dividerSpaceLayout.setBackgroundColor(context.getColor(ColorRes3.uikit_trip_call_history_default_background));
                }
            }
            if (holder.monthNoteView != null) {
                holder.monthNoteView.setText(StringLookup.getString(StringRes.uikit_key_voip_record_month_note,
                        context.getString(StringRes.uikit_voip_record_month_note)));
                if (FloatPermissionChecker.isTripBizType()) {
                    holder.monthNoteView.setTextColor(context.getColor(ColorRes3.uikit_trip_call_history_info));
                }
            }
            return;
        }

        // Any value other than "O" in any letter case counts as incoming, including null, because
        // equalsIgnoreCase(null) returns false.
        final boolean incoming = !("O").equalsIgnoreCase(callHistory.callDirect);

        String displayName = callHistory.title;
        // userName falls back to the title when subTitle is empty. displayName is then replaced by
        // the caller number for incoming calls or the dialed number for outgoing ones only if the
        // title itself is empty.
        String userName = TextUtils.isEmpty(callHistory.subTitle)
                ? displayName : callHistory.subTitle;
        if (TextUtils.isEmpty(displayName)) {
            displayName = incoming ? callHistory.aniNo : callHistory.dnisNo;
        }

        // A timeAnswer of 0 or below means unanswered. Only incoming calls use this to pick
        // between the called and missed labels.
        boolean answered = callHistory.timeAnswer > 0;
        String actionName;
        String callTitle;
        if (incoming) {
            actionName = answered ? recordCalledText : recordMissedCallText;
            callTitle = recordCallTitle1Text;
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            actionName = recordCallUsText;
            callTitle = recordCallTitleText;
            holder.icon.setVisibility(View.GONE);
        }

        // Outgoing calls always take the answered styling. Their icon image is still set, but it
        // stays hidden.
        if (!answered && incoming) {
            if (FloatPermissionChecker.isTripBizType()) {
                holder.titleView.setTextColor(context.getColor(ColorRes3.uikit_trip_call_history_title_unanswer));
                holder.icon.setImageResource(DrawableResourceIds.uikit_incomming_call_unanser_trip);
            } else {
                holder.titleView.setTextColor(context.getColor(ColorRes3.uikit_call_history_title_unanswer));
                holder.icon.setImageResource(DrawableResourceIds.uikit_incomming_call_unanswer_ctrip);
            }
        } else {
            if (FloatPermissionChecker.isTripBizType()) {
                holder.titleView.setTextColor(context.getColor(ColorRes3.uikit_trip_call_history_title_answer));
                holder.icon.setImageResource(DrawableResourceIds.uikit_incomming_call_trip);
            } else {
                holder.titleView.setTextColor(context.getColor(ColorRes3.uikit_call_history_title_answer));
                holder.icon.setImageResource(DrawableResourceIds.uikit_incomming_call_ctrip);
            }
        }
        if (incoming) {
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        holder.titleView.setText(displayName);
        // The placeholder is replaced literally rather than through String.format, and a null
        // userName becomes empty. For example, callTitle "X %1$s" with userName "Ann" and
        // actionName "A" gives "X Ann", then "[A] X Ann", or "X Ann [A]" when isDimBackground() is
        // true.
        String subTitle = callTitle.replace("%1$s", userName != null ? userName : "");
        if (FloatPermissionChecker.isDimBackground()) {
            subTitle = String.format("%s [%s]", subTitle, actionName);
        } else {
            subTitle = String.format("[%s] %s", actionName, subTitle);
        }
        holder.subTitleView.setText(subTitle);
        holder.deleteView.setText(recordDeleteNotesText);
        holder.timeView.setText(CallTimeFormatter.format(callHistory.timeIn, recordDateText));
        if (FloatPermissionChecker.isTripBizType()) {
            holder.subTitleView.setTextColor(context.getColor(ColorRes3.uikit_trip_call_history_subtitle));
            // Large system font scales get room to wrap: a fontScale of 1.15 allows 4 lines, while
            // 1.0 or 1.1 keeps a single line.
            float fontScale = context.getResources().getConfiguration().fontScale;
            if (fontScale > 1.1f) {
                holder.subTitleView.setMaxLines(4);
            } else {
                holder.subTitleView.setMaxLines(1);
            }
            holder.timeView.setTextColor(context.getColor(ColorRes3.uikit_trip_call_history_time));
            if (holder.bottomLineLayout != null) {
                holder.bottomLineLayout.setBackgroundColor(context.getColor(ColorRes3.uikit_trip_call_history_divider));
            }
        }

        // The separator is hidden on the last row and above a divider. With rows [divider, call,
        // call, divider, call], row 1 shows it, row 2 hides it because the next row is a divider,
        // and row 4 hides it because it is last.
        if (position != records.size() - 1
                && !(nextCallHistory != null
                && nextCallHistory.itemType == CallHistory.ItemType.ITEM_TYPE_MONTH_DIVIDER)) {
            //不是最后一条
            holder.bottomLineLayout.setVisibility(View.VISIBLE);
        } else {
            holder.bottomLineLayout.setVisibility(View.GONE);
        }

        // New listeners are set on every bind so that they capture this row's record.
        // getAdapterPosition is read at tap time and can be RecyclerView.NO_POSITION while the row
        // is being removed.
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClick(callHistory, holder.getAdapterPosition());
                }
                // 顺便关掉
                if (AppContext.context != null) {
                    // The swipe-close action is broadcast locally through the application context,
                    // and nothing is sent if that context is null.
                    Intent intent = new Intent(VoipSwipeRelativeLayout.VOIP_HISTORY_SWIPE_CLOSE);
                    LocalBroadcaster.getInstance(AppContext.context).sendBroadcast(intent);
                }
            }
        });

        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(callHistory, holder.getAdapterPosition());
                }
                // 顺便关掉
                if (AppContext.context != null) {
                    Intent intent = new Intent(VoipSwipeRelativeLayout.VOIP_HISTORY_SWIPE_CLOSE);
                    LocalBroadcaster.getInstance(AppContext.context).sendBroadcast(intent);
                }
            }
        });
        // In the trip business type no long-click listener is registered on this bind. In the
        // other type one is attached that forwards the pressed view.
        if (FloatPermissionChecker.isTripBizType()) {
            holder.itemContainer.setBackgroundColor(context.getColor(ColorRes3.uikit_trip_call_history_background));
        } else {
            holder.itemContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null)
                        listener.onItemLongClick(v, callHistory, holder.getAdapterPosition());
                    // Returning true consumes the long press, so no ordinary click fires after it.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return records != null ? records.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // This reads the same list as onBindViewHolder, so the view type and the bound data agree
        // for a given position.
        CallHistory callHistory = records.get(position);
        if (callHistory == null) {
            return 0;
        }
        return callHistory.itemType == CallHistory.ItemType.ITEM_TYPE_MONTH_DIVIDER ? 1 : 0;
    }

    /**
     * Only the list reference is replaced. RecyclerView rebinds only after one of the adapter's
     * notify methods is called.
     */
    public void setRecords(List<CallHistory> records) {
        this.records = records;
    }

    /**
     * One holder class serves both layouts. Fields whose ids are absent from the inflated layout
     * stay null, so the divider and item paths each touch only the views their layout contains.
     */
    public static class CallHistoryViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout itemContainer;
        public ImageView icon;
        public TextView titleView;
        public TextView subTitleView;
        public TextView timeView;
        public RelativeLayout monthInfoLayout;
        public TextView monthNoteView;
        public RelativeLayout contentInfoLayout;
        public RelativeLayout bottomLineLayout;
        public TextView deleteView;
        public LinearLayout deleteLayout;
        public RelativeLayout dividerSpaceLayout;

        public CallHistoryViewHolder(View itemView) {
            super(itemView);
            itemContainer = itemView.findViewById(IdRes.ll_item_container);
            icon = itemView.findViewById(IdRes.iv_icon);
            titleView = itemView.findViewById(IdRes.tv_title);
            subTitleView = itemView.findViewById(IdRes.tv_sub_title);
            timeView = itemView.findViewById(IdRes.tv_time);
            // The id is used as spelled, and it must match the id declared in the layout.
            monthInfoLayout = itemView.findViewById(IdRes.rl_mounth_info);
            monthNoteView = itemView.findViewById(IdRes.tv_month_note);
            contentInfoLayout = itemView.findViewById(IdRes.rl_content_info);
            bottomLineLayout = itemView.findViewById(IdRes.rl_bottom_line);
            deleteView = itemView.findViewById(IdRes.tv_delete);
            deleteLayout = itemView.findViewById(IdRes.ll_delete);
            dividerSpaceLayout = itemView.findViewById(IdRes.rl_divider_space);
        }
    }
}
