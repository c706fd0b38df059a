/*
 * Bundles start-up settings for the phone SDK: proxy and domain, jitter-buffer parameters, a log
 * writer, UBT mode, client environment, an audio-stream timeout and an ability bit mask built from
 * the nested Ability flags. The six-argument constructor leaves audioStreamTimeout at 0 and sets
 * ability to IVR|SelOrder = 1|2 = 3, while the eight-argument one takes both from the caller.
 */
package com.ctrip.basebiz.phonesdk.wrap.model;

import com.ctrip.basebiz.phonesdk.wrap.callback.BasePhoneLogWriter;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientEnvironment;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.UBTModeType;

public class ConfigInfo {

    public final ClientEnvironment clientEnvironment;//环境类型
    public final JetterBufferConfig jbConfig;//jb参数
    public final String proxy;//地址
    public final String domain;//域名
    public final UBTModeType ubtModeType;// ubt type,客户端日志ubt
    public final BasePhoneLogWriter writer; //日志接口
    /**
     * This and ability are not final, unlike the fields above, so they can be changed after
     * construction.
     */
    public int audioStreamTimeout; //音频流量超时时间
    public int ability; //能力值

    public ConfigInfo(String proxy, String domain, JetterBufferConfig jbConfig, BasePhoneLogWriter writer,
                      UBTModeType ubtModeType, ClientEnvironment clientEnvironment ) {
        this.ability = Ability.IVR.val | Ability.SelOrder.val;
        this.proxy = proxy;
        this.domain = domain;
        this.jbConfig = jbConfig;
        this.writer = writer;
        this.ubtModeType = ubtModeType;
        this.clientEnvironment = clientEnvironment;
    }

    public ConfigInfo(String proxy, String domain, JetterBufferConfig jbConfig, BasePhoneLogWriter writer,
                      UBTModeType ubtModeType, ClientEnvironment clientEnvironment, int audioStreamTimeout,int ability) {
        this.ability = Ability.IVR.val | Ability.SelOrder.val;
        this.proxy = proxy;
        this.domain = domain;
        this.jbConfig = jbConfig;
        this.writer = writer;
        this.ubtModeType = ubtModeType;
        this.clientEnvironment = clientEnvironment;
        this.audioStreamTimeout = audioStreamTimeout;
        // Replaces the default set at the top of this constructor, so the caller's mask wins; e.g.
        // passing 5 gives IVR|MultiRound.
        this.ability = ability;
    }

    public enum Ability {
        /**
         * Values are distinct powers of two, so flags combine with |; Basic is 0 and adds no bit,
         * so a mask of 0 carries no flag.
         */
        Basic(0), IVR(1), SelOrder(2), MultiRound(4);

        public final int val;

        Ability(int val) {
            this.val = val;
        }
    }
}
