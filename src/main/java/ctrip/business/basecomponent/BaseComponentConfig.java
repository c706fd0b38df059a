/*
 * Collects the six host-supplied module implementations that base components call into. Setters
 * store modules on the nested Builder. build replaces each one left null with a local default and
 * passes the Builder to the private constructor, which copies every field once. Because only build
 * reaches that constructor, every getter on a built config returns a non-null module. A built
 * config is what BaseComponent.init stores and getConfig returns.
 */
package ctrip.business.basecomponent;

import android.app.Activity;
import android.content.Context;

import ctrip.business.basecomponent.module.IAppWorkInfoModule;
import ctrip.business.basecomponent.module.ICityMappingModule;
import ctrip.business.basecomponent.module.ILocationPermissionModule;
import ctrip.business.basecomponent.module.IRouterModule;
import ctrip.business.basecomponent.module.IShareModule;
import ctrip.business.basecomponent.module.ISharkModule;
import ctrip.foundation.ProguardKeep;

import org.json.JSONArray;

@ProguardKeep
public class BaseComponentConfig {

    /**
     * Final and assigned once from the Builder, so replacing a module means building and
     * initialising a new config.
     */
    private final IRouterModule mRouterModule;
    private final ILocationPermissionModule mLocationPermissionModule;
    private final ICityMappingModule mCityMappingModule;
    private final IShareModule mShareModule;
    private final IAppWorkInfoModule mAppWorkInfoModule;
    private final ISharkModule mSharkModule;

    private BaseComponentConfig(Builder builder) {
        mRouterModule = builder.mRouterModule;
        mLocationPermissionModule = builder.mLocationPermissionModule;
        mCityMappingModule = builder.mCityMappingModule;
        mShareModule = builder.mShareModule;
        mAppWorkInfoModule = builder.mAppWorkInfoModule;
        mSharkModule = builder.mSharkModule;
    }

    /**
     * Mutable holder for module choices: setters return this for chaining and accept null, which
     * build treats as "use the default".
     */
    public static class Builder {
        private IRouterModule mRouterModule;
        private ILocationPermissionModule mLocationPermissionModule;
        private ICityMappingModule mCityMappingModule;
        private IShareModule mShareModule;
        private IAppWorkInfoModule mAppWorkInfoModule;
        private ISharkModule mSharkModule;

        public Builder() {
        }

        public Builder setRouterModule(IRouterModule module) {
            mRouterModule = module;
            return this;
        }

        public Builder setLocationPermissionModule(ILocationPermissionModule module) {
            mLocationPermissionModule = module;
            return this;
        }

        public Builder setCityMappingModule(ICityMappingModule module) {
            mCityMappingModule = module;
            return this;
        }

        public Builder setShareModule(IShareModule module) {
            mShareModule = module;
            return this;
        }

        public Builder setAppWorkInfoModule(IAppWorkInfoModule module) {
            mAppWorkInfoModule = module;
            return this;
        }

        public Builder setSharkModule(ISharkModule module) {
            mSharkModule = module;
            return this;
        }

        /**
         * Fills gaps in the Builder's own fields, so a second build reuses the same default
         * instances; a setter called afterwards affects only later builds.
         */
        public BaseComponentConfig build() {
            // Default router ignores every request, so openUrl and goToH5AdvContainer do nothing.
            if (mRouterModule == null) {
                mRouterModule = new IRouterModule() {
                    @Override
                    public void openUrl(Context context, String url, String title) {

                    }

                    @Override
                    public void goToH5AdvContainer(Context context, String url, String token, String title, boolean firstLaunch) {

                    }
                };
            }


            // Default handler shows no prompt and reports onPermissionGranted at once, ignoring
            // the activity, the flag and the time restriction; with a null callback it does
            // nothing.
            if (mLocationPermissionModule == null) {
                mLocationPermissionModule = new ILocationPermissionModule() {

                    @Override
                    public void handleLocationPermissionWithTimeRestrict(Activity activity, boolean isBackground, int timerestrict, OnHandleLocationPermissionWithTimeRestrictListener callback) {
                        if (callback != null) {
                            callback.onPermissionGranted();
                        }
                    }
                };
            }

            // Default mapping returns the fixed identifiers "base" and "gs_district".
            if (mCityMappingModule == null) {
                mCityMappingModule = new ICityMappingModule() {
                    @Override
                    public String getCityBaseType() {
                        return "base";
                    }

                    @Override
                    public String getCityGsType() {
                        return "gs_district";
                    }
                };
            }

            // Default share action does nothing.
            if (mShareModule == null) {
                mShareModule = new IShareModule() {
                    @Override
                    public void callShareAction(Context context, Object jsonObject, JSONArray groupSetting,
                                                String businessCode, boolean isSys, String defaultPolicy) {

                    }
                };
            }

            // Default work info reports version 0, an empty session key, no filter feature, no
            // loaded library and a null resource path, so callers must handle null from
            // loadSTFilterRes.
            if (mAppWorkInfoModule == null) {
                mAppWorkInfoModule = new IAppWorkInfoModule() {
                    @Override
                    public int getGrayReleaseVersion() {
                        return 0;
                    }

                    @Override
                    public String getLoginSessionForKey() {
                        return "";
                    }

                    @Override
                    public boolean hasSTFilterFeature() {
                        return false;
                    }

                    @Override
                    public boolean isSTFilterSOLoaded() {
                        return false;
                    }

                    @Override
                    public String loadSTFilterRes() {
                        return null;
                    }
                };
            }

            // Default lookup returns null for every identifier, so callers need their own fallback
            // text.
            if (mSharkModule == null) {
                mSharkModule = new ISharkModule() {
                    @Override
                    public String getStringWithAppid(String testFiledExtra, String appId, Object... objsExtra) {
                        return null;
                    }
                };
            }
            return new BaseComponentConfig(this);
        }
    }

    /**
     * Never null on a config made by build, since build filled each unset field.
     */
    public IAppWorkInfoModule getAppWorkInfoModule() {
        return mAppWorkInfoModule;
    }

    public ICityMappingModule getCityMappingModule() {
        return mCityMappingModule;
    }

    public ILocationPermissionModule getLocationPermissionModule() {
        return mLocationPermissionModule;
    }

    public IRouterModule getRouterModule() {
        return mRouterModule;
    }

    public IShareModule getShareModule() {
        return mShareModule;
    }

    public ISharkModule getSharkModule() {
        return mSharkModule;
    }
}
