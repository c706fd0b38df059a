package ctrip.base.ui.sidetoolbox.model;

/**
 * The customer service entry of the side toolbox: the page it opens.
 */
public class CTSideToolBoxCustomerServiceModel {
    /**
     * The page the entry opens; null until set.
     */
    private String jumpUrl;

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
