/*
 * Rows are built in code rather than inflated. Each row is one TextView that is also the holder's
 * itemView and carries an id, and the holder finds the text by that id. setData copies the given
 * list and redraws every row. The click handler reads the listener field when the click happens,
 * so a listener set after binding still receives clicks.
 */
package ctrip.base.ui.report.view.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.base.ui.report.model.CTReportModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.ResourceIds;

/**
 * The report options, one text row each; a click hands the row's model to the listener.
 */
public class CTReportViewAdapter extends RecyclerView.Adapter<CTReportViewAdapter.ReportViewHolder> {

    /**
     * The adapter owns this copy, so later changes to the caller's list show only after setData is
     * called again.
     */
    private final List<CTReportModel> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public void setData(List<CTReportModel> models) {
        data.clear();
        // A null list clears all rows.
        if (models != null) {
            data.addAll(models);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ReportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        textView.setId(ResourceIds.common_report_item_name_tv);
        float density = parent.getResources().getDisplayMetrics().density;
        // The 50dp row height is converted to px and rounded. At density 3 this is 150.5, which
        // becomes 150 px.
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density + 0.5f)));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (16 * density + 0.5f);
        textView.setPadding(padding, 0, padding, 0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(Color.parseColor("#333333"));
        return new ReportViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull ReportViewHolder holder, int position) {
        final CTReportModel model = data.get(position);
        // A null entry shows an empty row, and clicking it still calls the listener, with null.
        holder.nameTv.setText(model != null ? model.getTitle() : null);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read on every click rather than captured at bind time, so
                // setOnItemClickListener can replace or remove the listener at any moment.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ReportViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTv;

        public ReportViewHolder(@NonNull View itemView) {
            super(itemView);
            // itemView is the TextView built in onCreateViewHolder, so the lookup by id returns
            // that same view.
            nameTv = itemView.findViewById(ResourceIds.common_report_item_name_tv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(CTReportModel model);
    }
}
