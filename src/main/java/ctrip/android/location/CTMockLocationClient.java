/*
 * Replays one fixed coordinate in place of a real provider. startLocating waits 200 ms on the
 * inherited handler; then, if the coordinate's provider is "internal_mock" or "sys_mock", it
 * caches the coordinate through CTLocationUtil and reports it as a success. Results delivered by
 * the Baidu SDK callback are dropped.
 */
package ctrip.android.location;

import android.content.Context;

import com.baidu.location.BDLocation;

class CTMockLocationClient extends CTBaseLocationClient {
    private CTCoordinate2D mMockCoordinate;

    public CTMockLocationClient(Context context, CTCoordinate2D ctcoordinate2d) {
        super(context, ctcoordinate2d.provider);
        mMockCoordinate = ctcoordinate2d;
    }

    public static CTCoordinate2D readMockCoordinate(CTMockLocationClient ctmocklocationclient) {
        return ctmocklocationclient.mMockCoordinate;
    }

    /**
     * Left empty, so SDK results delivered here are discarded and only the mock coordinate can be
     * reported.
     */
    @Override
    public void onReceiveLocation(BDLocation bdlocation) {
    }

    public void processGpsLocation(CTCoordinate2D ctcoordinate2d) {
        LocationLogUtil.logDebug((new StringBuilder()).append("BaseLocationClient processGpsLocation coor:").append(ctcoordinate2d).toString());
        CTLocationUtil.setCachedCoordinate(ctcoordinate2d);
        notifyCoordinateSuccess(ctcoordinate2d, false);
    }

    @Override
    public void startLocating() {
        if (mMockCoordinate != null) {
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    LocationLogUtil.logDebug((new StringBuilder()).append("CTMockLocationClient startLocating provider:").append(mProvider).toString());
                    // Any other provider value makes the delayed task finish without caching or
                    // reporting anything.
                    if ("internal_mock".equals(mProvider) || "sys_mock".equals(mProvider)) {
                        processGpsLocation(readMockCoordinate(CTMockLocationClient.this));
                    }
                }
            }, 200L);
        }
    }

}
