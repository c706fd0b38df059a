/*
 * Turns raw share-panel data into lists ready for display. Template items come from a list the
 * caller passes in, and IM users are pulled from the share config source. Both paths cap how many
 * entries are shown and give the last slot to a "more" entry when there is overflow or a more-type
 * template. Both methods are static and keep no state between calls apart from the two limit
 * fields.
 */
package ctrip.business.share.content;

import android.text.TextUtils;

import ctrip.business.share.CTShare;
import ctrip.business.share.R;
import ctrip.business.share.content.bean.CTShareIMUserItem;
import ctrip.business.share.content.bean.CTShareTemplateItem;
import ctrip.business.share.util.CTShareConfig;
import ctrip.foundation.FoundationContextHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CTShareContentDataManager {

    // ================================================ Template ================================================

    // 模板最多显示的个数
    private static int TEMPLATE_MAX_COUNT_LIMIT = 6;


    // template列表最终数据处理
    public static ArrayList<CTShareTemplateItem> filterTemplateData(ArrayList<CTShareTemplateItem> originDataList) {
        // A null input gives back null, not an empty list, so callers must check for null.
        if (originDataList == null) {
            return null;
        }
        ArrayList<CTShareTemplateItem> temDataList = new ArrayList<>();

        CTShareTemplateItem shareTemplateItemWithMore = null;

        // 去除标题或链接为空的数据
        for (CTShareTemplateItem model : originDataList) {

            // Items with an empty title or link are dropped here, and that includes a more-type
            // item.
            if ( !TextUtils.isEmpty(model.templateTitle) && !TextUtils.isEmpty(model.templateLinkUrl)) {

                // 单独处理"more"类型数据，不添加到列表中
                if (CTShareTemplateItem.CTSHARE_TEMPLATE_MORE_TYPE_NAME.equals(model.templateType)) {
                    // If several more-type items pass the check, the last one seen wins and the
                    // others are discarded.
                    shareTemplateItemWithMore = model;
                    continue;
                }

                // 模板数量已达上限时，不再添加
                if (temDataList.size() < TEMPLATE_MAX_COUNT_LIMIT) {
                    // Valid items past the sixth are discarded, so the first six are kept in their
                    // original order.
                    temDataList.add(model);
                }
            }
        }

        // 处理更多Model【注意：添加“更多”的Model，需要去除最后一个，以保证展示长度是6个】
        if (shareTemplateItemWithMore != null) {
            // Example: eight valid items plus a more item gives six kept, the sixth is removed,
            // and "more" is appended, for six in all. With three items nothing is removed, giving
            // four.
            if (temDataList.size() > 0 && temDataList.size() >= TEMPLATE_MAX_COUNT_LIMIT) {
                temDataList.remove(temDataList.size() - 1);
            }
            temDataList.add(shareTemplateItemWithMore);
        }
        return temDataList;
    }

    // ================================================ IM用户 ================================================

    // IM 用户数据：最多展示 10 个，超出时展示 9 个+更多
    private static int IM_MAX_COUNT_LIMIT = 10;

    public static List<CTShareIMUserItem> getIMUserListWithShareTypes(int sharePlatformTypes) {

        // 1.判断需要拉取IM用户
        CTShare.CTShareType IM_DETAIL_TYPE = CTShare.CTShareType.CTShareTypeIMDetail;
        CTShare.CTShareType IM_FRIEND_TYPE = CTShare.CTShareType.CTShareTypeIMFriend;

        // The types are treated as bit flags. The method goes on only when the IMDetail bit is set
        // and the IMFriend bit is clear, so a value with both bits set returns null.
        if ((sharePlatformTypes & IM_DETAIL_TYPE.getValue()) != IM_DETAIL_TYPE.getValue()
                || (sharePlatformTypes & IM_FRIEND_TYPE.getValue()) == IM_FRIEND_TYPE.getValue()) {
            return null;
        }

        // 2.拉取IM用户，且不大于最大限制个数+1
        CTShareConfig.IShareConfigSource shareSource = CTShareConfig.getInstance().getShareConfigSource();
        if (shareSource == null || !shareSource.isIMUser()) {
            return null;
        }

        // The limit plus one (11) is requested, so the code can tell when more than ten users
        // exist and a "more" cell is needed.
        JSONArray imListJsonArray = shareSource.getIMList(IM_MAX_COUNT_LIMIT + 1);

        if (imListJsonArray == null) {
            return null;
        }

        ArrayList<CTShareIMUserItem> imUserList = new ArrayList<>();
        for (int index = 0; index < imListJsonArray.length(); index ++) {
            JSONObject userIMJson = null;
            try {
                // An entry that is not a JSON object is logged and skipped.
                userIMJson = imListJsonArray.getJSONObject(index);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (userIMJson != null) {
                try {
                    // getString throws when a key is missing, so that user is skipped while the
                    // others are still added.
                    String userIcon = userIMJson.getString("avatarUrl");
                    String userName = userIMJson.getString("displayTitle");
                    String imUserId = userIMJson.getString("conversationId");

                    CTShareIMUserItem temModel = new CTShareIMUserItem();
                    temModel.iconUrl = userIcon;
                    temModel.title = userName;
                    temModel.imID = imUserId;

                    imUserList.add(temModel);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // 3.处理数据为指定显示个数
        if (imUserList.size() > 0 && imUserList.size() > IM_MAX_COUNT_LIMIT) {
            // subList is a view backed by imUserList, so the add below inserts into the backing
            // list at index 9, and the view itself is what gets returned.
            List<CTShareIMUserItem> sublist = imUserList.subList(0, IM_MAX_COUNT_LIMIT - 1);
            CTShareIMUserItem lastModel = new CTShareIMUserItem();
            lastModel.iconUrl = "res://" + FoundationContextHolder.getContext().getPackageName() + "/" + R.drawable.ico_share_sdk_more;
            lastModel.title = FoundationContextHolder.getContext().getResources().getString(R.string.share_sdk_more_im);
            // The marker constant lets click handlers tell the "more" cell apart from real
            // conversations.
            lastModel.imID = CTShareIMUserItem.CTSHARE_IMUSER_MORE_TYPE_NAME;
            sublist.add(lastModel);

            return sublist;
        }
        return imUserList;
    }
}
