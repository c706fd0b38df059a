/*
 * Binds a list of share channels into a RecyclerView, one row per channel, each with an icon, a
 * name and a badge that is shown or hidden per channel. Tapping a row hands the channel's id to
 * the listener, not its list position.
 */
package com.norvavio.m;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import unnamed.ShareChannel;

public class ShareChannelAdapter extends RecyclerView.Adapter<ShareChannelAdapter.ChannelViewHolder> {

    /**
     * The list is held by reference, not copied; a null list gives zero rows.
     */
    public final List<ShareChannel> channels;
    public final OnChannelClickListener listener;

    public interface OnChannelClickListener {
        void onChannelSelected(int channel);
    }

    public ShareChannelAdapter(List<ShareChannel> channels, OnChannelClickListener listener) {
        this.channels = channels;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = inflater.inflate(R.layout.item_share_channel, parent, false);
        return new ChannelViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelViewHolder holder, int position) {
        ShareChannel channel = channels.get(position);
        holder.icon.setImageResource(channel.getIconRes());
        holder.name.setText(channel.getName());

        // 设置徽章
        holder.badge.setVisibility(channel.hasBadge() ? View.VISIBLE : View.GONE);

        // The click listener is set on every bind, so a recycled holder reports the channel it now
        // shows.
        holder.root.setOnClickListener(v -> onChannelClick(channel, v));
    }

    public final void onChannelClick(ShareChannel channel, View view) {
        // With no listener, a tap does nothing.
        if (listener != null) {
            listener.onChannelSelected(channel.getChannelId());
        }
    }

    @Override
    public int getItemCount() {
        return channels != null ? channels.size() : 0;
    }

    public static class ChannelViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout root;
        public ImageView icon;
        public TextView name;
        public TextView badge;

        public ChannelViewHolder(@NonNull View itemView) {
            super(itemView);
            // The item layout's root must be a LinearLayout, or this cast throws
            // ClassCastException.
            root = (LinearLayout) itemView;
            icon = itemView.findViewById(R.id.iv_channel_icon);
            name = itemView.findViewById(R.id.tv_channel_name);
            badge = itemView.findViewById(R.id.tv_badge);
        }
    }
}
