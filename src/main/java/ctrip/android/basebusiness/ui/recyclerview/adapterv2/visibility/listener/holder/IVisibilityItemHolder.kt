/*
 * Opt-in callback for ViewHolders that want per-item visibility updates from
 * HolderVisibilityListener.
 */
package ctrip.android.basebusiness.ui.recyclerview.adapterv2.visibility.listener.holder

import ctrip.android.basebusiness.ui.recyclerview.adapterv2.visibility.bean.VisibilityModel

/**
 * 可见性监听接口 如果需要处理可见性变化，在holder中实现该接口
 */
interface IVisibilityItemHolder {
    fun onVisibilityChanged(itemModel: VisibilityModel.ItemModel)
}
