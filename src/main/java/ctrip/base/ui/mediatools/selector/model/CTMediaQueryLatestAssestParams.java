package ctrip.base.ui.mediatools.selector.model;

import ctrip.foundation.ProguardKeep;

/**
 * 查询最近资源接口请求参数
 */
@ProguardKeep
public class CTMediaQueryLatestAssestParams {

    /**
     * 最近时长
     */
    public float latestDuration;
}
