/*
 * Fetches browsing history and favorites in parallel, caches both as UI product lists, and deletes
 * single items from them. getHistoryAndCollectData fires both requests. Each response sets its
 * loaded flag and calls deliverCachedResult, which only reports once both flags are true, so the
 * callback runs after the later of the two. The flags are never reset here, so later calls are
 * answered from the cache without a new request. The delete methods guard each product with
 * isRemoving and drop it from the cached list only after the server reports success.
 */
package ctrip.base.ui.sidetoolbox.data;

import ctrip.base.ui.sidetoolbox.CTSideToolBoxUtils;
import ctrip.foundation.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 数据源，负责预取 History & Collect 数据 & 数据缓存
 */
public class CTSideToolBoxDataSource {
    /**
     * Stays null until a response carries at least one entry; a failed or empty response leaves
     * the earlier value in place.
     */
    public List<CTSideToolBoxProductModel> historyList = null;
    public List<CTSideToolBoxProductModel> favoriteList = null;
    /**
     * Set on both success and failure, so a failed request still lets the result be delivered.
     */
    public boolean historyLoaded = false;
    public boolean favoritesLoaded = false;

    public CTSideToolBoxGetHistoryManager historyManager;
    public CTSideToolBoxGetMyFavoritesManager favoritesManager;
    public CTSideToolBoxDeleteHistoryManager deleteHistoryManager;
    public CTSideToolBoxDeleteFavoritesManager deleteFavoritesManager;

    /**
     * Stops the two fetch requests; the delete managers are not cancelled here.
     */
    public void cancelAll() {
        if (favoritesManager != null) {
            favoritesManager.cancel();
        }
        if (historyManager != null) {
            historyManager.cancel();
        }
    }

    public interface Callback {
        void onResult(List<CTSideToolBoxProductModel> history,
                      List<CTSideToolBoxProductModel> collect);
    }

    /**
     * Returns without calling the callback when nothing has been loaded or the product is already
     * being deleted, so a second tap during a pending delete is ignored.
     */
    public void deleteHistory(final CTSideToolBoxProductModel product,
                              final CTSideToolBoxCallback<CTSideToolBoxDeleteHistoryManager.Response> callback) {
        if (historyList == null) {
            return;
        }
        if (product.isRemoving) {
            return;
        }

        // Set before sending so that a repeat call is dropped; every failure path clears it again
        // so the item can be retried.
        product.isRemoving = true;

        if (deleteHistoryManager == null) {
            deleteHistoryManager = new CTSideToolBoxDeleteHistoryManager();
        }
        // The product id is sent as the only key, and the shared manager keeps it until the next
        // setParams.
        deleteHistoryManager.setParams(Collections.singletonList(product.id));
        deleteHistoryManager.sendRequest(new CTSideToolBoxCallback<CTSideToolBoxDeleteHistoryManager.Response>() {
            @Override
            public void onSuccess(CTSideToolBoxDeleteHistoryManager.Response data) {
                // data is non-null here because the base manager sends a null bean to onFail; a
                // missing result still counts as failure.
                if (data.result != null && data.result.resultCode == 0) {
                    historyList.remove(product);
                    callback.onSuccess(data);
                } else {
                    product.isRemoving = false;
                    callback.onFail();
                }
            }

            @Override
            public void onFail() {
                product.isRemoving = false;
                callback.onFail();
            }
        });
    }

    public void deleteCollect(final CTSideToolBoxProductModel product,
                              final CTSideToolBoxCallback<CTSideToolBoxDeleteFavoritesManager.Response> callback) {
        if (favoriteList == null) {
            return;
        }
        if (product.isRemoving) {
            return;
        }

        product.isRemoving = true;

        if (deleteFavoritesManager == null) {
            deleteFavoritesManager = new CTSideToolBoxDeleteFavoritesManager();
        }
        deleteFavoritesManager.setParams(Collections.singletonList(product.id));
        deleteFavoritesManager.sendRequest(new CTSideToolBoxCallback<CTSideToolBoxDeleteFavoritesManager.Response>() {
                                               @Override
                                               public void onSuccess(CTSideToolBoxDeleteFavoritesManager.Response response) {
                                                   // Success needs ResultCode 0; any other code
                                                   // restores the product for another attempt.
                                                   if (response.ResultCode == 0) {
                                                       favoriteList.remove(product);
                                                       callback.onSuccess(response);
                                                   } else {
                                                       product.isRemoving = false;
                                                       callback.onFail();
                                                   }
                                               }

                                               @Override
                                               public void onFail() {
                                                   product.isRemoving = false;
                                                   callback.onFail();
                                               }
                                           }
        );
    }

    public void getHistoryAndCollectData(final Callback callback) {
        // Once both lists have loaded, the cached lists are returned at once and no request is
        // sent.
        if (deliverCachedResult(callback)) {
            return;
        }
        if (historyManager == null) {
            historyManager = new CTSideToolBoxGetHistoryManager();
        } else {
            // Cancels the earlier fetch before reusing the manager, whose request field
            // sendRequest then replaces.
            historyManager.cancel();
        }
        historyManager.sendRequest(new CTSideToolBoxCallback<CTSideToolBoxGetHistoryManager.Response>() {
            @Override
            public void onSuccess(CTSideToolBoxGetHistoryManager.Response data) {
                historyLoaded = true;
                if (data != null && CTSideToolBoxUtils.isNotEmpty(data.historyInfos)) {
                    historyList = new ArrayList<>();
                    for (CTSideToolBoxProductHistoryModel historyInfo : data.historyInfos) {
                        // Entries whose pageType is exactly List become list models; every other
                        // value, null included, becomes a detail model.
                        final CTSideToolBoxProductModel productModel = "List".equals(historyInfo.pageType) ?
                                CTSideToolBoxUtils.historyToList(historyInfo) : CTSideToolBoxUtils.historyToDetail(historyInfo);
                        historyList.add(productModel);
                    }

                    // A More entry is appended last, so a response with 3 entries gives 4 list
                    // items.
                    CTSideToolBoxProductModel moreModel = new CTSideToolBoxProductMoreModel();
                    moreModel.jmpUrl = "/rn_history/_crn_config?CRNModuleName=CtripApp&CRNType=1";
                    historyList.add(moreModel);
                }
                // Delivers only if the favorites request has also finished; otherwise the
                // favorites callback delivers.
                deliverCachedResult(callback);
                if (data != null) {
                    LogUtil.d("CTSideToolBoxDataSource", data.toString());
                }
            }

            @Override
            public void onFail() {
                historyLoaded = true;
                deliverCachedResult(callback);
            }
        });

        if (favoritesManager == null) {
            favoritesManager = new CTSideToolBoxGetMyFavoritesManager();
        } else {
            favoritesManager.cancel();
        }
        favoritesManager.sendRequest(new CTSideToolBoxCallback<CTSideToolBoxGetMyFavoritesManager.Response>() {
            @Override
            public void onSuccess(CTSideToolBoxGetMyFavoritesManager.Response data) {
                favoritesLoaded = true;
                if (data != null && CTSideToolBoxUtils.isNotEmpty(data.ResultList)) {
                    favoriteList = new ArrayList<>();
                    // Favorites always map to detail models, followed by a More entry that links
                    // to the favorites page.
                    for (CTSideToolBoxProductFavoriteModel favoriteInfo : data.ResultList) {
                        CTSideToolBoxProductDetailModel productModel = CTSideToolBoxUtils.favoriteToDetail(favoriteInfo);
                        favoriteList.add(productModel);
                    }

                    CTSideToolBoxProductModel moreModel = new CTSideToolBoxProductMoreModel();
                    moreModel.jmpUrl = "https://m.ctrip.com/webapp/favorite/index";
                    favoriteList.add(moreModel);
                }
                deliverCachedResult(callback);
                if (data != null) {
                    LogUtil.d("CTSideToolBoxDataSource", data.toString());
                }
            }

            @Override
            public void onFail() {
                favoritesLoaded = true;
                deliverCachedResult(callback);
            }
        });
    }

    /**
     * Returns true after handing over the cached lists, either of which may be null when its
     * request failed or returned nothing.
     */
    public final boolean deliverCachedResult(Callback callback) {
        if (!historyLoaded || !favoritesLoaded) {
            return false;
        }
        callback.onResult(historyList, favoriteList);
        return true;
    }
}
