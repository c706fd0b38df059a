/*
 * Builds the rows of a share panel and binds each one to a RecyclerView cell. The constructor
 * picks the row source by display style: style 1 gives recent IM conversations plus a trailing
 * "more" entry, style 2 gives a short fixed list for image sharing, and any other value gives
 * every enabled channel filtered by the shareTypes bit mask. Each row is a HashMap with string
 * keys such as "sharetype", "item", "image" and "imagePath". onBindViewHolder reads those keys to
 * set the icon, label and optional marker badge, then copies the row's values into view tags. A
 * click hands the whole cell view to the registered OnItemClickListener, so everything about the
 * row is reachable from that view.
 */
package ctrip.business.share;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ctrip.business.share.channelmarker.CTShareChannelMarkerModel;
import ctrip.business.share.util.CTShareConfig;
import ctrip.business.share.util.CTShareImageLoader;
import ctrip.business.share.util.CTShareUtil;
import ctrip.business.share.util.CTShareViewCalculateUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CTShareRecyclerAdapter
        extends RecyclerView.Adapter<CTShareRecyclerAdapter.ViewHolder> {

    /**
     * Holds one cell's icon, label and marker views, looked up once when the holder is created so
     * binding does not search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView mText;
        TextView mMarkerTv;

        public ViewHolder(View view) {
            super(view);
            this.mImg = (ImageView) findViewByIdWrapper(view, R.id.item_imageView_share_sdk);
            this.mText = (TextView) findViewByIdWrapper(view, R.id.item_textView_share_sdk);
            this.mMarkerTv = (TextView) findViewByIdWrapper(view, R.id.item_marker_tv);
        }

        /**
         * Throws a RuntimeException as soon as the inflated layout lacks one of the three ids,
         * instead of storing a null that would only fail later during binding.
         */
        private final View findViewByIdWrapper(View view, int id) {
            View find = view.findViewById(id);
            if (find == null) {
                throw new RuntimeException("view is not find");
            } else {
                return find;
            }
        }
    }

    /**
     * Caller-supplied custom entries, read only when the all-channels list is built.
     */
    private ArrayList<CTShareCustomItem> customItems;
    /**
     * Rows shown by the adapter. It stays null when style 1 is chosen but the user is not an IM
     * user, or when the context or its resources are null; getItemCount then reports 0.
     */
    private ArrayList<HashMap<String, Object>> datas;
    private Context mContext;
    /**
     * When true, cells fill their grid span. Otherwise each cell gets the width from
     * CTShareViewCalculateUtil.
     */
    private boolean mIsGridStyle;
    private OnItemClickListener onItemClickListener;
    /**
     * Bit mask of channels to offer. The bit for each CTShareType is the constant tested next to
     * it in initAllShareButton and initImageShareButton.
     */
    private int shareTypes;
    /**
     * Marker badges keyed by share-type name. It is null when no shareMeta is given, and then only
     * custom rows can show a badge.
     */
    private Map<String, CTShareChannelMarkerModel> channelMarkersMap;

    public CTShareRecyclerAdapter(Context c, int shareTypes, int shareDisplayStyle,
                                  ArrayList<CTShareCustomItem> customItems,
                                  boolean isGridStyle, CTShareMeta shareMeta) {
        this.mContext = c;
        this.shareTypes = shareTypes;
        this.customItems = customItems;
        this.mIsGridStyle = isGridStyle;
        this.channelMarkersMap = shareMeta != null ? shareMeta.channelMarkers : null;
        if (shareDisplayStyle == 1){
            CTShareConfig.IShareConfigSource shareConfigSource =
                    CTShareConfig.getInstance().getShareConfigSource();
            if(shareConfigSource != null && shareConfigSource.isIMUser()){
                // Up to four conversations are requested. If more than four come back, the loop
                // condition is false from the start, so no conversation row is added and only the
                // "more" entry remains.
                JSONArray friendList = shareConfigSource.getIMList(4);
                try {
                    datas = new ArrayList<HashMap<String, Object>>();
                    for (int i =0;i<friendList.length() && friendList.length() <= 4;i++){
                        JSONObject jsonObject = friendList.getJSONObject(i);
                        HashMap<String, Object> hashMap  = new HashMap<String, Object>();
                        hashMap.put("sharetype",CTShare.CTShareType.CTShareTypeIMDetail);
                        hashMap.put("imagePath",jsonObject.getString("avatarUrl"));
                        hashMap.put("item",jsonObject.getString("displayTitle"));
                        hashMap.put("imID",jsonObject.getString("conversationId"));
                        datas.add(hashMap);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The "more" entry is always last, and its imID is the literal "more" instead of a
                // conversation id.
                HashMap<String, Object> moreIMMap  = new HashMap<String, Object>();
                moreIMMap.put("sharetype",CTShare.CTShareType.CTShareTypeIMFriend);
                moreIMMap.put("image",R.drawable.ico_share_sdk_more_im);
                moreIMMap.put("item",mContext.getResources().getString(R.string.share_sdk_more_im));
                moreIMMap.put("imID","more");
                datas.add(moreIMMap);
            }
        } else if (shareDisplayStyle == 2) {
            datas = initImageShareButton();
        }else {
            datas = initAllShareButton();
        }
    }

    /**
     * Walks every CTShareType in enum declaration order, so the enum order sets the button order.
     * A type is first dropped if CTShareUtil hides it, and then its mask bit is checked. Most
     * types use "shareTypes > 0 && bit missing", so a mask of 0 lets them through.
     * WeiboSuperGroup, Custom and BuildPic also reject a mask of 0, so those three appear only
     * when their bit is set. A negative mask fails both tests, so every type the util allows is
     * kept.
     */
    private ArrayList<HashMap<String, Object>> initAllShareButton() {
        if (this.mContext == null) {
            return null;
        }
        Resources res = mContext.getResources();
        if (res == null) {
            return null;
        }
        ArrayList<HashMap<String, Object>> datas = new ArrayList<HashMap<String, Object>>();
        CTShare.CTShareType allShareType[] = CTShare.CTShareType.values();
        ArrayList<HashMap<String, Object>> customItemDatas = null;
        for (CTShare.CTShareType shareType : allShareType) {
            if ((!CTShareUtil.getInstance().isShowShareBtWithShareType(shareType))) {
                continue;
            }
            HashMap<String, Object> data = null;
            switch (shareType) {
                case CTShareTypeWeixinFriend:
                    // Example: shareTypes = 0x1003 keeps WeixinFriend (bit 1), WeixinCircle (bit
                    // 2) and BuildPic (0x1000). SinaWeibo is skipped because 0x1003 & 4 is 0.
                    if (shareTypes > 0 && ((shareTypes & 1) != 1)) {
                        break;
                    }
                    data = new HashMap<String, Object>();
                    data.put("image", R.drawable.ico_share_sdk_wechat);
                    data.put("item", res.getString(R.string.share_sdk_wechat));
                    data.put("sharetype", CTShare.CTShareType.CTShareTypeWeixinFriend);
                    break;
                case CTShareTypeWeixinCircle:
                    if (shareTypes > 0 && ((shareTypes & 2) != 2)) {
                        break;
                    }
                    data = new HashMap<String, Object>();
                    data.put("image", R.drawable.ico_share_sdk_friends);
                    data.put("item", res.getString(R.string.share_sdk_wechat_friend));
                    data.put("sharetype", CTShare.CTShareType.CTShareTypeWeixinCircle);
                    break;
                case CTShareTypeSinaWeibo:
                    if (shareTypes > 0 && ((shareTypes & 4) != 4)) {
                        break;
                    }
                    data = new HashMap<String, Object>();
                    data.put("image", R.drawable.ico_share_sdk_sina);
                    data.put("item", res.getString(R.string.share_sdk_sina));
                    data.put("sharetype", CTShare.CTShareType.CTShareTypeSinaWeibo);
                    break;
                case CTShareTypeWeiboSuperGroup:
                    // Unlike the channels above, a zero mask hides this one, because it needs bit
                    // 0x8000 set.
                    if (shareTypes == 0 || (shareTypes > 0 && ((shareTypes & 0x8000) != 32768))) {
                        break;
                    }
                    data = new HashMap<String, Object>();
                    data.put("image", R.drawable.icon_share_wb_supergroup);
                    data.put("item", res.getString(R.string.share_sdk_wb_supergroup));
                    data.put("sharetype", CTShare.CTShareType.CTShareTypeWeiboSuperGroup);
                    break;
                case CTShareTypeQQ:
                    if (shareTypes > 0 && ((shareTypes & 8) != 8)) {
                        break;
                    }
                    data = new HashMap<String, Object>();
                    data.put("image", R.drawable.ico_share_sdk_qq);
                    data.put("item", res.getString(R.string.share_sdk_qq));
                    data.put("sharetype", CTShare.CTShareType.CTShareTypeQQ);
                    break;
                case CTShareTypeQQZone:
                    if (shareTypes > 0 && ((shareTypes & 0x10) != 16)) {
                        break;
                    }
                    data = new HashMap<String, Object>();
                    data.put("image", R.drawable.ico_share_sdk_qzone);
                    data.put("item", res.getString(R.string.share_sdk_qzone));
                    data.put("sharetype", CTShare.CTShareType.CTShareTypeQQZone);
                    break;
                case CTShareTypeSMS:
                    if (shareTypes > 0 && ((shareTypes & 0x20) != 32)) {
                        break;
                    }
                    data = new HashMap<String, Object>();
                    data.put("image", R.drawable.ico_share_sdk_message);
                    data.put("item", res.getString(R.string.share_sdk_sms));
                    data.put("sharetype", CTShare.CTShareType.CTShareTypeSMS);
                    break;
                case CTShareTypeEmail:
                    if (shareTypes > 0 && ((shareTypes & 0x40) != 64)) {
                        break;
                    }
                    data = new HashMap<String, Object>();
                    data.put("image", R.drawable.ico_share_sdk_email);
                    data.put("item", res.getString(R.string.share_sdk_email));
                    data.put("sharetype", CTShare.CTShareType.CTShareTypeEmail);
                    break;
                case CTShareTypeCopy:
                    if (shareTypes > 0 && ((shareTypes & 0x80) != 128)) {
                        break;
                    }
                    data = new HashMap<String, Object>();
                    data.put("image", R.drawable.ico_share_sdk_clipboard);
                    data.put("item", res.getString(R.string.share_sdk_copy));
                    data.put("sharetype", CTShare.CTShareType.CTShareTypeCopy);
                    break;
                case CTShareTypeOSMore:
                    if (shareTypes > 0 && ((shareTypes & 0x100) != 256)) {
                        break;
                    }
                    data = new HashMap<String, Object>();
                    data.put("image", R.drawable.ico_share_sdk_more);
                    data.put("item", res.getString(R.string.share_sdk_more_info_button_text));
                    data.put("sharetype", CTShare.CTShareType.CTShareTypeOSMore);
                    break;
                case CTShareTypeIMFriend:
                    if (shareTypes > 0 && ((shareTypes & 0x400) != 1024)) {
                        break;
                    }
                    // Even when its bit allows it, the IM entry is added only if a config source
                    // exists and reports an IM user.
                    CTShareConfig.IShareConfigSource shareConfigSource =
                            CTShareConfig.getInstance().getShareConfigSource();
                    if(shareConfigSource != null && shareConfigSource.isIMUser()){
                        data = new HashMap<String, Object>();
                        data.put("image", R.drawable.ico_share_sdk_im);
                        data.put("item", res.getString(R.string.share_sdk_im));
                        data.put("sharetype", CTShare.CTShareType.CTShareTypeIMFriend);
                    }
                    break;
                case CTShareTypeCustom:
                    if (shareTypes == 0 || (shareTypes > 0 && ((shareTypes & 0x2000) != 8192))) {
                        break;
                    }
                    // Custom items missing an icon, a title or a type are skipped. Only the first
                    // ten valid items are kept, and later ones are still checked but dropped.
                    if (this.customItems != null && this.customItems.size() > 0) {
                        customItemDatas = new ArrayList<HashMap<String,Object>>();
                        for (CTShareCustomItem customItem:
                             this.customItems) {
                            if (StringUtil.emptyOrNull(customItem.customIcon) ||
                                    StringUtil.emptyOrNull(customItem.customTitle) ||
                                    StringUtil.emptyOrNull(customItem.customType)
                            ) {
                                continue;
                            }
                            HashMap<String, Object> data1 = new HashMap<String, Object>();
                            data1.put("sharetype", CTShare.CTShareType.CTShareTypeCustom);
                            data1.put("imagePath", customItem.customIcon);
                            data1.put("item", customItem.customTitle);
                            data1.put("type", customItem.customType);
                            data1.put("link", customItem.customLink);
                            data1.put("channelMarker", customItem.channelMarker);
                            if (customItemDatas.size() < 10) {
                                customItemDatas.add(data1);
                            }
                        }
                    }
                    break;
                case CTShareTypeBuildPic:
                    if (shareTypes == 0 || (shareTypes > 0 && ((shareTypes & 0x1000) != 4096))) {
                        break;
                    }
                    data = new HashMap<String, Object>();
                    data.put("image", R.drawable.ico_share_sdk_images);
                    data.put("item", res.getString(R.string.share_sdk_images));
                    data.put("sharetype", CTShare.CTShareType.CTShareTypeBuildPic);
                    break;
                default:
                    break;
            }
            // Custom rows are inserted right where the Custom type falls in enum order. They are
            // added without the ten-row check applied below, so they still enter when datas
            // already holds ten rows. Resetting to null keeps them from being added twice.
            if(customItemDatas != null && customItemDatas.size() > 0){
                datas.addAll(customItemDatas);
                customItemDatas = null;
            }
            // limit 10 btn
            if (data != null && datas.size() < 10) {
                datas.add(data);
            }
        }

        // Stores each row's final index 0..n-1 under "position". The other two row sources do not
        // set this key.
        int position = 0;
        for (HashMap<String, Object> hashMap : datas) {
            hashMap.put("position", position);
            position++;
        }
        // Sends the complete row list, positions included, as a dev trace under "SupportList".
        HashMap<String, Object> logMap = new HashMap<>();
        logMap.put("SupportList",datas);
        UBTLogUtil.logDevTrace("o_bbz_share_is_support",logMap);
        return datas;
    }



    /**
     * Returns a fixed sequence: save photo (BuildPic, bit 0x1000), WeixinFriend, WeixinCircle,
     * SinaWeibo and QQ. Each entry needs both its mask bit and CTShareUtil's approval. Unlike the
     * all-channels list, a mask of 0 gives an empty list here, and there is no ten-row cap or
     * "position" key. The BuildPic row uses the save-photo icon and label instead of the images
     * ones.
     */
    private ArrayList<HashMap<String, Object>> initImageShareButton() {
        if (this.mContext == null) {
            return null;
        }
        Resources res = mContext.getResources();
        if (res == null) {
            return null;
        }
        ArrayList<HashMap<String, Object>> datas = new ArrayList<HashMap<String, Object>>();

        if ((shareTypes & 0x1000) == 4096 && CTShareUtil.getInstance().isShowShareBtWithShareType(CTShare.CTShareType.CTShareTypeBuildPic)) {
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("image", R.drawable.ico_share_sdk_save_photo);
            data.put("item", res.getString(R.string.share_sdk_save_photo));
            data.put("sharetype", CTShare.CTShareType.CTShareTypeBuildPic);
            datas.add(data);
        }
        if ((shareTypes & 1) == 1 && CTShareUtil.getInstance().isShowShareBtWithShareType(CTShare.CTShareType.CTShareTypeWeixinFriend)) {
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("image", R.drawable.ico_share_sdk_wechat);
            data.put("item", res.getString(R.string.share_sdk_wechat));
            data.put("sharetype", CTShare.CTShareType.CTShareTypeWeixinFriend);
            datas.add(data);
        }
        if ((shareTypes & 2) == 2 && CTShareUtil.getInstance().isShowShareBtWithShareType(CTShare.CTShareType.CTShareTypeWeixinCircle)) {
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("image", R.drawable.ico_share_sdk_friends);
            data.put("item", res.getString(R.string.share_sdk_wechat_friend));
            data.put("sharetype", CTShare.CTShareType.CTShareTypeWeixinCircle);
            datas.add(data);
        }

        if ((shareTypes & 4) == 4 && CTShareUtil.getInstance().isShowShareBtWithShareType(CTShare.CTShareType.CTShareTypeSinaWeibo)) {
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("image", R.drawable.ico_share_sdk_sina);
            data.put("item", res.getString(R.string.share_sdk_sina));
            data.put("sharetype", CTShare.CTShareType.CTShareTypeSinaWeibo);
            datas.add(data);
        }

        if ((shareTypes & 8) == 8 && CTShareUtil.getInstance().isShowShareBtWithShareType(CTShare.CTShareType.CTShareTypeQQ)) {
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("image", R.drawable.ico_share_sdk_qq);
            data.put("item", res.getString(R.string.share_sdk_qq));
            data.put("sharetype", CTShare.CTShareType.CTShareTypeQQ);
            datas.add(data);
        }

        return datas;
    }

    /**
     * A null list counts as zero rows, so RecyclerView never asks to bind a position in it.
     */
    @Override
    public int getItemCount() {
        if (null != this.datas){
            return this.datas.size();
        }
        return 0;
    }

    //定义接口
    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    /**
     * The listener is shared by every cell created after this call, because onCreateViewHolder's
     * click handler reads the field when the click happens.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the cell itself. The parent is still
        // passed so layout params are created for it.
        View root = LayoutInflater.from(this.mContext).inflate(R.layout.alter_share_sdk_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(root);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Receives the cell's root view, which carries the tags written in
                // onBindViewHolder. It does not receive an adapter position.
                onItemClickListener.onItemClick(view);
            }
        });
        return viewHolder;
    }

    /**
     * Delegating to super sends payload updates to the two-argument overload, so every partial
     * update rebinds the whole cell.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // set layout content width
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // The width is set on every bind because holders are recycled and would otherwise keep the
        // width from their previous row.
        lp.width = mIsGridStyle ? ViewGroup.LayoutParams.MATCH_PARENT : CTShareViewCalculateUtil.calculateItemWidth();
        holder.itemView.setLayoutParams(lp);

        HashMap<String, Object> data = this.datas.get(position);
        String text = "";
        if (data.get("item") != null) {
            text = (String) data.get("item");
        }
        // A row without "sharetype" is treated as CTShareTypeNone, which goes to the drawable
        // branch below.
        CTShare.CTShareType shareType = CTShare.CTShareType.CTShareTypeNone;
        if (data.get("sharetype") != null) {
            shareType = (CTShare.CTShareType) data.get("sharetype");
        }

        String imagePath = "";
        // Custom and IM-conversation rows carry a remote image path and load it through the config
        // source's image loader. Every other row carries a drawable resource id under "image".
        switch (shareType) {
            case CTShareTypeCustom:
            case CTShareTypeIMDetail:
                if (data.get("imagePath") != null) {
                    imagePath = (String) data.get("imagePath");
                }
                CTShareConfig.getInstance().getShareConfigSource().displayImage(imagePath, holder.mImg,CTShareImageLoader.getDefaultImageLoaderOptions(),null);
                break;
            default:
                int sourceId = 0;
                if (data.get("image") != null) {
                    sourceId = (Integer) data.get("image");
                }
                imagePath = "drawable://" + sourceId;
                holder.mImg.setImageResource(sourceId);
                break;
        }
        holder.mText.setText(text);

        // Custom rows carry their own marker model. Other rows look theirs up in channelMarkersMap
        // by the share type's name.
        CTShareChannelMarkerModel channelMarkerModel = null;
        if(shareType == CTShare.CTShareType.CTShareTypeCustom){
            if (data.get("channelMarker") != null) {
                channelMarkerModel = (CTShareChannelMarkerModel) data.get("channelMarker");
            }
        }else {
            if (this.channelMarkersMap != null && shareType.getName() != null) {
                channelMarkerModel = this.channelMarkersMap.get(shareType.getName());
            }
        }
        String markerTitle = channelMarkerModel != null ? channelMarkerModel.marker : null;
        // A null or empty marker hides the badge. This must be set explicitly because a recycled
        // holder may still show a previous row's badge.
        if (TextUtils.isEmpty(markerTitle)) {
            holder.mMarkerTv.setVisibility(View.GONE);
        } else {
            holder.mMarkerTv.setVisibility(View.VISIBLE);
            // Limits the badge to the measured width of the fixed three-character sample string,
            // plus 1 px for rounding, plus the left and right padding. Longer marker text is held
            // to that width.
            holder.mMarkerTv.setMaxWidth((int) CTShareViewCalculateUtil.getTextViewLength(
                            holder.mMarkerTv, "领红包") + 1
                    + holder.mMarkerTv.getPaddingLeft() + holder.mMarkerTv.getPaddingRight());
            holder.mMarkerTv.setText(markerTitle);
        }


        // Missing keys become empty strings, so every tag below is non-null. Built-in rows get ""
        // for imID, type and link.
        String imId = "";
        if (data.get("imID") != null) {
            imId = (String) data.get("imID");
        }
        String type = "";
        if (data.get("type") != null) {
            type = (String) data.get("type");
        }
        String link = "";
        if (data.get("link") != null) {
            link = (String) data.get("link");
        }
        String title = "";
        if (data.get("item") != null) {
            title = (String) data.get("item");
        }
        // All row details are written as view tags, because the click listener only receives this
        // view.
        holder.itemView.setTag(R.id.share_type, shareType);
        holder.itemView.setTag(R.id.share_im_id, imId);
        holder.itemView.setTag(R.id.share_custom_item_type, type);
        holder.itemView.setTag(R.id.share_custom_item_link, link);
        holder.itemView.setTag(R.id.share_custom_item_title, title);
        holder.itemView.setTag(R.id.share_custom_item_icon, imagePath);
    }
}
