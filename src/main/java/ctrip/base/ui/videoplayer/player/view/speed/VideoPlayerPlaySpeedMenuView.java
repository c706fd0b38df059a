/*
 * Content of the speed popup: a titled vertical list of speed rows whose background, corner
 * rounding and layout follow the menu style. The inner adapter shares the outer speed field. Each
 * bind compares its row against that field to colour the current speed, and a click rewrites it,
 * rebinds all rows and calls the selection listener. The adapter starts empty, so setData must be
 * called after construction to fill the list.
 */
package ctrip.base.ui.videoplayer.player.view.speed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.base.ui.videoplayer.externalapi.VideoPlayerExternalApiProvider;
import ctrip.base.ui.videoplayer.language.CTVideoPlayerLanguageData;
import ctrip.base.ui.videoplayer.language.CTVideoPlayerLanguageManager;
import ctrip.foundation.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.LayoutRes;
import unnamed.ViewIds3;

public class VideoPlayerPlaySpeedMenuView extends FrameLayout {

    public final SpeedMenuStyle menuStyle;

    //当前播放速度
    public float speed = 1.0f;

    public VideoPlayerPlaySpeedMenuView(@NonNull Context context, @NonNull SpeedMenuStyle menuStyle, float playSpeed) {
        super(context);
        this.menuStyle = menuStyle;
        // Overwrites the 1.0 field default before init runs; the adapter reads it later when
        // binding rows.
        this.speed = playSpeed;
        init();
    }

    public SpeedAdapter adapter;

    public OnSpeedItemSelectedListener itemSelectedListener;

    public final Drawable createBackground() {
        GradientDrawable background = new GradientDrawable();
        background.setGradientType(GradientDrawable.RECTANGLE);

        // The fill colour depends on the special-style switch from the external API provider.
        background.setColor(VideoPlayerExternalApiProvider.isSpecialStyle() ? Color.parseColor("#21262B") : Color.parseColor("#1E1E1E"));

        int radius = DeviceUtil.getPixelFromDip(12);
        // Radii come as x,y pairs for top-left, top-right, bottom-right and bottom-left. The
        // bottom sheet rounds its two top corners by 12dp, and the right panel rounds its top-left
        // and bottom-left corners.
        if (menuStyle == SpeedMenuStyle.BOTTOM_ENTER) {
            background.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        } else {
            background.setCornerRadii(new float[]{radius, radius, 0, 0, 0, 0, radius, radius});
        }
        return background;
    }

    public void init() {

        View view = LayoutInflater.from(getContext()).inflate(LayoutRes.common_videoplayer_playspeed_menu_view, this, true);

        view.setBackground(createBackground());

        TextView title = (TextView) view.findViewById(ViewIds3.play_speed_title_tv);
        title.setText(CTVideoPlayerLanguageManager.getLanguageText(CTVideoPlayerLanguageData.getPlaySpeedTextData()));

        //速度列表
        RecyclerView recyclerView = (RecyclerView) view.findViewById(ViewIds3.play_speed_list_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        adapter = new SpeedAdapter();

        recyclerView.setAdapter(adapter);


        // Looked up after inflation; for the bottom style its layout stays as the layout file
        // defines it.
        RelativeLayout rootView = (RelativeLayout) findViewById(ViewIds3.play_speed_root_view);

        // The right-edge panel drops the title divider, centres its contents vertically and takes
        // a fixed 243dp width over the full height.
        if (menuStyle == SpeedMenuStyle.RIGHT_ENTER) {
            findViewById(ViewIds3.play_speed_title_line).setVisibility(View.GONE);
            rootView.setGravity(Gravity.CENTER_VERTICAL);

            //设置根
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootView.getLayoutParams();
            params.width = DeviceUtil.getPixelFromDip(243);
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            rootView.setLayoutParams(params);
        }
    }

    public void setData(List<SpeedItem> speedDataList) {
        adapter.setData(speedDataList);
        // The adapter's setData does not notify, so this call is what makes the list redraw.
        adapter.notifyDataSetChanged();
    }

    public void setOnSpeedItemSelectedListener(OnSpeedItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    public static class SpeedItemViewHolder extends RecyclerView.ViewHolder {

        public final TextView textView;

        public SpeedItemViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(ViewIds3.speed_tv);
        }
    }


    /**
     * An inner, non-static adapter, so it can read and write the menu's speed and listener
     * directly.
     */
    public class SpeedAdapter extends RecyclerView.Adapter<SpeedItemViewHolder> {

        public final List<SpeedItem> items = new ArrayList<>();

        @NonNull
        @Override
        public SpeedItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.common_videoplayer_playspeed_menu_view_item, parent, false);
            return new SpeedItemViewHolder(view);
        }


        @Override
        public void onBindViewHolder(@NonNull SpeedItemViewHolder holder, int position) {

            SpeedItem speedItem = items.get(position);

            String speedText = speedItem.speed + "x";

            holder.textView.setText(speedText);

            // Highlighting needs an exact float match. With speed 1.25 and rows 1.0, 1.25 and 1.5,
            // only the 1.25 row gets the accent colour, whose shade depends on the special style;
            // the others are white.
            int textColor = speed == speedItem.speed ? (VideoPlayerExternalApiProvider.isSpecialStyle() ? Color.parseColor("#84A2FF") : Color.parseColor("#006FF6")) : Color.WHITE;
            holder.textView.setTextColor(textColor);
            // A new click listener is set on every bind, replacing the one from the holder's
            // previous row.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    speed = speedItem.speed;
                    // Rebinding every row moves the highlight to the clicked speed before the
                    // listener runs; in the popup, that listener dismisses the window.
                    notifyDataSetChanged();
                    if (itemSelectedListener != null) {
                        itemSelectedListener.onItemSelected(speed);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void setData(List<SpeedItem> speedDataList) {
            // Replaces the list rather than appending to it; the caller must notify the adapter
            // afterwards.
            items.clear();
            items.addAll(speedDataList);
        }
    }

}
