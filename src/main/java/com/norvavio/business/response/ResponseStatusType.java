package com.norvavio.business.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import unnamed.JsonKey;
import unnamed.ParsedField;

/**
 * 產生一個提供後端回覆相關資訊的參數類別。
 */
public class ResponseStatusType implements Serializable
{
    @ParsedField
    @JsonKey("Ack")
    protected AckCodeType ack;
    @ParsedField
    @JsonKey("Build")
    protected String build;
    @ParsedField
    @JsonKey("Errors")
    protected List<ErrorDataType> errors;
    @ParsedField
    @JsonKey("Extension")
    protected List<ExtensionType> extension;
    @ParsedField
    @JsonKey("Timestamp")
    protected DateTime timestamp;
    @ParsedField
    @JsonKey("Version")
    protected String version;

    /**
     * 指示此呼叫是否已成功完成。
     */
    public AckCodeType getAck() {
        return ack;
    }

    /**
     * 取得 build 屬性的值。
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getBuild() {
        return build;
    }

    /**
     * 取得 errors 屬性的值。
     *
     * <p>
     * 這個方法的呼叫傳回實際物件的「求值參考」。
     * 任何對傳回 list 的修改，都會直接對「真實模型」(live model) 造成影響。
     *
     * <p>
     * 例如，若要新增屬性名稱「errors」，請使用下列程式碼。
     * <pre>
     *    getErrors().add(xxx);
     * </pre>
     *
     *
     * <p>
     * 這個列表由 {@link ErrorDataType } 物件所組成。
     *
     *
     */
    public List<ErrorDataType> getErrors() {
        // Created lazily, so callers never get null and additions stick to this object.
        if (errors == null) {
            errors = new ArrayList<>();
        }
        return this.errors;
    }

    /**
     * 取得 extension 屬性的值。
     *
     * <p>
     * 這個方法的呼叫傳回實際物件的「求值參考」。
     * 任何對傳回 list 的修改，都會直接對「真實模型」(live model) 造成影響。
     *
     * <p>
     * 例如，若要新增屬性名稱「extension」，請使用下列程式碼。
     * <pre>
     *    getExtension().add(xxx);
     * </pre>
     *
     *
     * <p>
     * 這個列表由 {@link ExtensionType } 物件所組成。
     *
     *
     */
    public List<ExtensionType> getExtension() {
        // Same lazy creation as getErrors; the returned list is the live one.
        if (extension == null) {
            extension = new ArrayList<>();
        }
        return this.extension;
    }

    /**
     * 取得 version 屬性的值。
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getVersion() {
        return version;
    }

    /**
     * 設定 ack 屬性值。
     *
     * @param value
     *     allowed object is
     *     {@link AckCodeType }
     *
     */
    public void setAck(AckCodeType value) {
        this.ack = value;
    }

    /**
     * 設定 build 屬性值。
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setBuild(String value) {
        this.build = value;
    }

    /**
     * 設定 version 屬性值。
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setVersion(String value) {
        this.version = value;
    }

    @Override
    public String toString() {
        // Lists never fetched through their getters print as null, and as [] once fetched.
        return "Ack = " + (ack == null ? null : ack.name()) + "; errors = " + errors + "; extension = " + extension + "; version = " + version + "; build = " + build;
    }
}
