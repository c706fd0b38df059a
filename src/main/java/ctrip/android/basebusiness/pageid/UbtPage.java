/*
 * Default behaviour for screens that take part in UBT page tracking. Only implementations whose
 * getUbtPageType() is PAGE create, end or reset page IDs through PageIdTest and UBTLogPrivateUtil;
 * VIEW and CONTAINER implementations only log. The create and end methods take a flag that chooses
 * between the switching and no-switch variants in PageIdTest.
 */
package ctrip.android.basebusiness.pageid;

import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogPrivateUtil;

public interface UbtPage {
    UbtPageType getUbtPageType();

    /**
     * Starts an unknown page ID for the given identifier only for PAGE types whose container is
     * not a CRN base activity; a null object is reported under the name "null".
     */
    default void checkSendUnknownPage(Object object, int pageViewIdentify){
        if(doUbtCLE() && needSendUnknownPageContainer(object)){
            UBTLogPrivateUtil.checkStartUnknownPageId(String.valueOf(pageViewIdentify), object == null ? "null" : object.getClass().getSimpleName());
        }else{
            LogUtil.d("UbtPage", "checkSendUnknownPage>" + object);
        }
    }

    /**
     * Returns the identifier to use for the new page; non-PAGE types get the passed identifier
     * back unchanged.
     */
    default int createUbtPage(Object object, int pageViewIdentify, boolean autoCreateSubPageId) {
        if (doUbtCLE()) {
            if(autoCreateSubPageId){
                return PageIdTest.createPage(object, pageViewIdentify);
            }else {
                return PageIdTest.createPageNoSwitch(object);
            }
        } else {
            LogUtil.d("UbtPage", "create exclude>" + object);
            return pageViewIdentify;
        }
    }

    default void endUbtPage(Object object, int pageViewIdentify, boolean autoEndSubPageId) {
        if (doUbtCLE()) {
            if(autoEndSubPageId){
                PageIdTest.endPage(object, pageViewIdentify);
            }else {
                PageIdTest.endPageNoSwitch(object, pageViewIdentify);
            }
        } else {
            LogUtil.d("UbtPage", "end exclude>" + object);
        }
    }

    default void resetPageIDToUnknown(Object object, String ubtCustomerPageID){
        if(doUbtCLE()){
            UBTLogPrivateUtil.resetPageIDToUnknown();
            LogUtil.d("UbtPage", "PageView$_resetPageIDToUnknown>" + object+">"+ubtCustomerPageID);

        }
    }


    default boolean doUbtCLE(){
        return UbtPageType.PAGE == getUbtPageType();
    }

    /**
     * 凡是不需要生成新子pvID而需要重置到unknown的container都应该返回true，crn基类及其直接子类返回false
     */
    default boolean needSendUnknownPageContainer(Object container){
        if(container == null) return true;
        try{
            String currentClassName = container.getClass().getSimpleName();
            // Matching is by simple class name. The three base classes themselves, and direct
            // subclasses of CRNBaseActivity or CRNBaseActivityV2, return false. A direct subclass
            // of CRNBaseActivityV2ForFold, or any deeper subclass, returns true.
            if("CRNBaseActivity".equals(currentClassName) || "CRNBaseActivityV2".equals(currentClassName) || "CRNBaseActivityV2ForFold".equals(currentClassName)){
                return false;
            }
            Class superClass = container.getClass().getSuperclass();
            if(superClass == null) return true;
            String superClassName = superClass.getSimpleName();
            if("CRNBaseActivity".equals(superClassName) || "CRNBaseActivityV2".equals(superClassName)){
                return false;
            }
        }catch (Exception e){
            e.printStackTrace();
            return true;
        }
        return true;
    }

    enum UbtPageType {
        PAGE(0), VIEW(1), CONTAINER(2);

        int pageId;

        UbtPageType(int pageId) {
            this.pageId = pageId;
        }
    }
}
