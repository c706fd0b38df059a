package ctrip.android.basebusiness.sotp;

import ctrip.android.basebusiness.sotp.models.ResponseModel;
import ctrip.android.basebusiness.sotp.models.SenderResultModel;

/**
 * Told how a business service request goes: started, succeeded, failed or cancelled.
 */
public interface BaseServerInterface {
    /**
     * Implementations override these by their exact names, so renaming one breaks every
     * implementor.
     */
    void bussinessStar(SenderResultModel sendAppModel);

    void bussinessSuccess(String response, ResponseModel entityModel, boolean hitCache);

    void bussinessFail(String response, ResponseModel entityModel, boolean hitCache);

    void bussinessCancel(String response, ResponseModel entityModel);
}
