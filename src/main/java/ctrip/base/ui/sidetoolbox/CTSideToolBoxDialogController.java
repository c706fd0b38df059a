package ctrip.base.ui.sidetoolbox;

import ctrip.base.ui.sidetoolbox.data.CTSideToolBoxCallback;
import ctrip.base.ui.sidetoolbox.data.CTSideToolBoxDataSource;
import ctrip.base.ui.sidetoolbox.data.CTSideToolBoxDeleteFavoritesManager;
import ctrip.base.ui.sidetoolbox.data.CTSideToolBoxDeleteHistoryManager;
import ctrip.base.ui.sidetoolbox.data.CTSideToolBoxProductModel;
import ctrip.base.ui.sidetoolbox.widget.CTSideToolBoxTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the browsing history and favorites shown in the side tool box, chooses the tabs, and
 * deletes products on request.
 */
public class CTSideToolBoxDialogController {

    public static final String TAB_HISTORY = "history";
    public static final String TAB_FAVORITE = "favorite";

    public final CTSideToolBoxDialog dialog;
    public final CTSideToolBoxDataSource dataSource = new CTSideToolBoxDataSource();
    public String currentTab = TAB_HISTORY;

    public CTSideToolBoxDialogController(CTSideToolBoxDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Shows the loading view, then the tabs that have products: both as a tab bar opened on
     * defaultTab, one as a single title, none hides the products area.
     */
    public void start(final String defaultTab) {
        dialog.showProductsLoadingView();
        dataSource.getHistoryAndCollectData(new CTSideToolBoxDataSource.Callback() {
            @Override
            public void onResult(List<CTSideToolBoxProductModel> history, List<CTSideToolBoxProductModel> collect) {
                if (!dialog.isShowing()) {
                    return;
                }
                boolean hasHistory = CTSideToolBoxUtils.isNotEmpty(history);
                boolean hasFavorite = CTSideToolBoxUtils.isNotEmpty(collect);
                if (hasHistory && hasFavorite) {
                    List<CTSideToolBoxTabLayout.Model> tabs = new ArrayList<>();
                    tabs.add(historyTab());
                    tabs.add(favoriteTab());
                    int index = TAB_FAVORITE.equals(defaultTab) ? 1 : 0;
                    currentTab = tabs.get(index).key;
                    dialog.showTabs(tabs, index);
                    dialog.showList(index == 1 ? collect : history);
                } else if (hasHistory) {
                    currentTab = TAB_HISTORY;
                    dialog.showTab(historyTab());
                    dialog.showList(history);
                } else if (hasFavorite) {
                    currentTab = TAB_FAVORITE;
                    dialog.showTab(favoriteTab());
                    dialog.showList(collect);
                } else {
                    dialog.hideProductsView();
                }
            }
        });
    }

    private static CTSideToolBoxTabLayout.Model historyTab() {
        return new CTSideToolBoxTabLayout.Model(TAB_HISTORY, "浏览历史");
    }

    private static CTSideToolBoxTabLayout.Model favoriteTab() {
        return new CTSideToolBoxTabLayout.Model(TAB_FAVORITE, "我的收藏");
    }

    public void getDataByTab(String key) {
        currentTab = key;
        dialog.showList(TAB_FAVORITE.equals(key) ? dataSource.favoriteList : dataSource.historyList);
    }

    public void onDeleteClick(CTSideToolBoxProductModel product, final int index) {
        if (product == null) {
            return;
        }
        if (TAB_FAVORITE.equals(currentTab)) {
            dataSource.deleteCollect(product, new CTSideToolBoxCallback<CTSideToolBoxDeleteFavoritesManager.Response>() {
                @Override
                public void onSuccess(CTSideToolBoxDeleteFavoritesManager.Response data) {
                    dialog.removeItemFromList(index);
                }

                @Override
                public void onFail() {
                    dialog.deleteFailed();
                }
            });
        } else {
            dataSource.deleteHistory(product, new CTSideToolBoxCallback<CTSideToolBoxDeleteHistoryManager.Response>() {
                @Override
                public void onSuccess(CTSideToolBoxDeleteHistoryManager.Response data) {
                    dialog.removeItemFromList(index);
                }

                @Override
                public void onFail() {
                    dialog.deleteFailed();
                }
            });
        }
    }

    public void stop() {
        dataSource.cancelAll();
    }
}
