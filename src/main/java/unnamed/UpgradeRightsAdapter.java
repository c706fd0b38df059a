/*
 * Shows membership rights as cards in a RecyclerView, styled by a level number. bindData stores
 * the level and submits a copy of the page's items to an AsyncListDiffer, which diffs off the main
 * thread and then dispatches updates to this adapter; binding and item count both read the
 * differ's current list. parseRights builds items from JSON. Each bind picks card stroke, icon
 * background and tint colour from the level, then downloads the item's icon through Glide and
 * renders it as SVG with its shapes filled in the tint.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;
import com.norvavio.business.util.UBTUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpgradeRightsAdapter extends RecyclerView.Adapter<UpgradeRightsAdapter.ViewHolder> {
    /**
     * Set from pageInfo.getPages() in bindData; levels 3, 6 and 8 get their own styling and any
     * other value uses the default.
     */
    public int level;
    public final AsyncListDiffer<RightsItem> differ = new AsyncListDiffer<>(this, new DiffUtil.ItemCallback<RightsItem>() {
        @Override
        public boolean areItemsTheSame(@NonNull RightsItem item, @NonNull RightsItem otherItem) {
            // Two items count as the same when their hash codes are equal (Objects.hashCode gives
            // 0 for null), so identity follows RightsItem's hashCode.
            return Integer.valueOf(Objects.hashCode(item)).equals(Objects.hashCode(otherItem));
        }

        @Override
        public boolean areContentsTheSame(@NonNull RightsItem item, @NonNull RightsItem otherItem) {
            // A matched row is rebound only if system code, name or description differ; the icon
            // URL and the adapter's level are not compared.
            return Objects.equals(item.getSystemCode(), otherItem.getSystemCode()) && Objects.equals(item.getWealName(), otherItem.getWealName()) && Objects.equals(item.getBalanceWealDesc(), otherItem.getBalanceWealDesc());
        }
    });

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final CardView cardView;
        public final TextView descText;
        public final View iconBgView;
        public final SVGImageView iconView;
        public final TextView nameText;

        /**
         * requireViewById throws if any of these ids is missing, so the card layout must contain
         * all five.
         */
        public ViewHolder(@NonNull View view) {
            super(view);
            this.iconBgView = ViewCompat.requireViewById(view, com.norvavio.m.R.id.upgrade_rights_icon_bg_view);
            this.iconView = ViewCompat.requireViewById(view, com.norvavio.m.R.id.upgrade_rights_icon_view);
            this.nameText = ViewCompat.requireViewById(view, com.norvavio.m.R.id.upgrade_rights_name_tv);
            this.descText = ViewCompat.requireViewById(view, com.norvavio.m.R.id.upgrade_rights_desc_tv);
            this.cardView = ViewCompat.requireViewById(view, com.norvavio.m.R.id.upgrade_rights_bg_view);
        }
    }

    /**
     * Always returns a list, empty for a null or empty array; entries that are not JSON objects or
     * that have no keys are skipped.
     */
    @NonNull
    public static List<RightsItem> parseRights(@Nullable JSONArray rightsArray) {
        ArrayList rights = new ArrayList();
        if (rightsArray != null && rightsArray.length() > 0) {
            for (int i = 0; i < rightsArray.length(); i++) {
                JSONObject rightJson = rightsArray.optJSONObject(i);
                if (rightJson != null && rightJson.length() > 0) {
                    RightsItem item = new RightsItem();
                    // optString turns missing fields into empty strings. Upper-casing with
                    // Locale.ROOT keeps the code independent of the device locale, which matters
                    // in locales such as Turkish, where "i" upper-cases differently.
                    item.setSystemCode(rightJson.optString("systemCode").toUpperCase(Locale.ROOT));
                    item.setAppRightIcon(rightJson.optString("appRightIcon"));
                    item.setBalanceWealDesc(rightJson.optString("balanceWealDesc"));
                    item.setWealName(rightJson.optString("wealName"));
                    rights.add(item);
                }
            }
        }
        return rights;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        Drawable iconBackground;
        // Position indexes the differ's current list, the same list getItemCount measures.
        final RightsItem item = this.differ.getCurrentList().get(position);
        GradientDrawable gradientDrawable = new GradientDrawable();
        // -1 is opaque white; corner radius and stroke width are converted from dp for this
        // context.
        gradientDrawable.setColor(-1);
        gradientDrawable.setCornerRadius(ScreenDensityUtil.dpToPx(viewHolder.itemView.getContext(), 8.0f));
        // Tint colours are six hex digits without '#', because they go into the CSS fill rule and
        // also take an alpha prefix below.
        String color = "0B37A5";
        // Level 3 and the default branch add a 1dp stroke, while 6 and 8 do not; level 8 keeps the
        // initial tint. Example: level 0 gets the gold icon background, the stroke and tint
        // 6D4B02.
        if (this.level == 3) {
            iconBackground = ResourceUtils.getDrawable(viewHolder.itemView.getContext(), com.norvavio.m.R.drawable.upgrade_rights_card_icon_platinum_bg);
            gradientDrawable.setStroke(ScreenDensityUtil.dpToPx(viewHolder.itemView.getContext(), 1.0f), Color.parseColor("#f0f0f0"));
            color = "004B64";
        } else if (this.level == 6) {
            iconBackground = ResourceUtils.getDrawable(viewHolder.itemView.getContext(), com.norvavio.m.R.drawable.upgrade_rights_card_icon_diamond_bg);
            color = "44297E";
        } else if (this.level == 8) {
            iconBackground = ResourceUtils.getDrawable(viewHolder.itemView.getContext(), com.norvavio.m.R.drawable.upgrade_rights_card_icon_gold_diamond_bg);
        } else {
            iconBackground = ResourceUtils.getDrawable(viewHolder.itemView.getContext(), com.norvavio.m.R.drawable.upgrade_rights_card_icon_gold_bg);
            gradientDrawable.setStroke(ScreenDensityUtil.dpToPx(viewHolder.itemView.getContext(), 1.0f), Color.parseColor("#f0f0f0"));
            color = "6D4B02";
        }
        final String tintColor = color;
        viewHolder.cardView.setBackground(gradientDrawable);
        viewHolder.iconBgView.setBackground(iconBackground);
        // Clears the recycled view's last icon so it is not shown while the new one downloads, or
        // at all if this item has no icon.
        viewHolder.iconView.setImageDrawable(null);
        // Marks the load for this bind, so a result meant for an earlier item is not shown.
        final Object iconToken = new Object();
        viewHolder.iconView.setTag(iconToken);
        if (!DeeplinkUtils.isEmpty(item.getAppRightIcon())) {
            // downloadOnly fetches the raw file rather than a decoded image, because the file is
            // parsed as SVG below.
            Glide.with(viewHolder.itemView).downloadOnly().load(item.getAppRightIcon()).into(new FixedSizeTarget<File>() {
                // Appends a CSS rule that fills the given SVG element type with the tint colour.
                public final void processDomNode(StringBuilder sb, String elementType, String fillColor) {
                    sb.append(elementType);
                    sb.append(" {fill: #");
                    sb.append(fillColor);
                    sb.append("} ");
                }

                @Override
                public void onLoadCleared(@Nullable Drawable drawable) {
                }

                @Override
                public void onResourceReady(@NonNull File file, @Nullable Transition<? super File> transition) {
                    // Compared by reference: a newer bind has put a different token on the view,
                    // so this late result is dropped.
                    if (viewHolder.iconView.getTag() != iconToken) {
                        return;
                    }
                    try {
                        // Glide delivers this callback on the main thread, so parsing and setSVG
                        // run there.
                        SVG svg = SVG.getFromInputStream(viewHolder.itemView.getContext().getContentResolver().openInputStream(Uri.fromFile(file)));
                        if (svg != null) {
                            // With tint 004B64 the CSS reads "circle {fill: #004B64} ellipse
                            // {fill: #004B64} ..." through path, covering each shape type listed.
                            StringBuilder sb = new StringBuilder();
                            processDomNode(sb, "circle", tintColor);
                            processDomNode(sb, "ellipse", tintColor);
                            processDomNode(sb, "line", tintColor);
                            processDomNode(sb, "polyline", tintColor);
                            processDomNode(sb, "polygon", tintColor);
                            processDomNode(sb, "path", tintColor);
                            // setSVG applies that CSS when rendering, so the listed shapes take
                            // the tint colour.
                            viewHolder.iconView.setSVG(svg, sb.toString());
                        }
                    } catch (Exception e) {
                        // Any parse or read failure leaves the icon empty, reports the URL as an
                        // analytics event and logs the exception; a failure while reporting is
                        // ignored so that the log still runs.
                        try {
                            JSONObject logData = new JSONObject();
                            logData.put("url", item.getAppRightIcon());
                            UBTUtil.pushUBTEventDataV2("log_android_svg_exception", "index", logData);
                        } catch (Exception unused) {
                        }
                        AppLogger.error("Exception", e);
                    }
                }
            });
        }
        // Empty values are bound as "" so a recycled view never keeps the previous item's text.
        viewHolder.nameText.setText(DeeplinkUtils.isEmpty(item.getWealName()) ? "" : item.getWealName());
        viewHolder.nameText.setTextColor(Color.parseColor("#" + tintColor));
        viewHolder.descText.setText(!DeeplinkUtils.isEmpty(item.getBalanceWealDesc()) ? item.getBalanceWealDesc() : "");
        // Prefixing 99 makes an ARGB string, for example "#99004B64", so the description uses the
        // tint at alpha 0x99 (about 60%), while the name above is fully opaque.
        viewHolder.descText.setTextColor(Color.parseColor("#99" + tintColor));
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself; the parent is
        // passed only for layout params.
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(com.norvavio.m.R.layout.layout_home_upgrade_rights_dialog_card, viewGroup, false));
    }

    public void bindData(@NonNull PageInfo pageInfo) {
        // The level changes at once, while the new list arrives only after the diff, so rows bound
        // in between pair the new level with the old items.
        this.level = pageInfo.getPages();
        // A fresh list is submitted because AsyncListDiffer ignores a list that is the same
        // instance as its current one and expects submitted lists not to change afterwards.
        this.differ.submitList(new ArrayList(pageInfo.getItems()));
    }

    @Override
    public int getItemCount() {
        return this.differ.getCurrentList().size();
    }
}
