/*
 * Contract for checking location permission, with results reported through a listener: granted,
 * handled without asking, cancelled by the user, or blocked by a time restriction. The
 * time-restricted listener extends the basic one, so an implementation may call any of the four
 * callbacks.
 */
package ctrip.business.basecomponent.module;

import android.app.Activity;

public interface ILocationPermissionModule {
    interface OnHandleLocationPermissionListener {
        /**
         * 定位权限已经获取，可以进行定位操作
         */
        void onPermissionGranted();

        /**
         * 处理了定位权限，出于某种情况没有申请定位权限等情況
         */
        void onHandled();

        /**
         * 用户在权限申请界面点击了取消，此回调保留为空实现，由外部定制完成气泡提示
         */
        void onCanceled();
    }

    interface OnHandleLocationPermissionWithTimeRestrictListener extends OnHandleLocationPermissionListener {
        /**
         * 在一段时间内，不能进行定位(post)操作， 同时弹出一段提示语
         */
        void onWithinTimeRestrict();
    }


    void handleLocationPermissionWithTimeRestrict(Activity activity, boolean forceNotShow, final int timerestrict,
												  final OnHandleLocationPermissionWithTimeRestrictListener callback);
}
