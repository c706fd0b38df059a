/*
 * Packs outgoing requests into framed binary packets and unpacks response packets, supporting a
 * fixed-width header layout (version 5) and a serialized header with key/value extensions (version
 * 6). On the request side, buileRequest picks the layout, builds the header, places it before the
 * body, compresses the pair and then optionally encrypts or XORs it. It then adds a 14-byte prefix
 * carrying length, handling type and version. On the response side, buileResponse reads a 6-byte
 * type/version prefix, reverses the handling type, then splits head from body according to the
 * version and decodes error details when the response code is 1. Helper methods append extension
 * entries and copy selected values into the request entity's log map.
 */
package ctrip.business.comm;

import android.text.TextUtils;
import android.util.Pair;

import ctrip.business.BusinessRequestEntity;
import ctrip.business.handle.Serialize;
import ctrip.business.handle.SerializeReader;
import ctrip.business.handle.SerializeWriter;
import ctrip.business.ipstrategyv2.AccelerationManager;
import ctrip.business.model.header.Extention;
import ctrip.business.model.header.RequestHead;
import ctrip.business.model.header.ResponseHead;
import ctrip.business.model.header.SerializeCode;
import ctrip.business.util.ListUtil;
import ctrip.foundation.BaseInfoProvider;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.sign.BaseSign;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.EncodeUtil;
import ctrip.foundation.util.GzipUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.SOTPEncodeUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogPrivateUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import unnamed.BnLabelSwitch;

/**
 * 协议打包和拆包
 *
 */
public class ProcoltolHandle {
    private static Random random = new Random();
	/**
	 * Counter appended to the millisecond time by getSerialNumber; it is only incremented inside
	 * that synchronized method.
	 */
	private static volatile long serialNumber = 1;


	/**
	 * 打包协议数据
	 * Build the request data
	 * @param pagination
	 * @param body
	 * @return
	 */
	public static RequestDataBean buileRequest(String traceId, long pagination,
											   String serverEntry, byte[] body, BusinessRequestEntity businessRequestEntity) {
		// Entities without extension support always get the fixed-width version 5 layout, whatever
		// the cookie manager setting is.
		if (!businessRequestEntity.isSupportExtention()) {
			return getRequestDataBean(pagination, body, businessRequestEntity);
		}

		// The version 6 layout is used only when the entity supports extensions and the TCP head
		// switch is on; otherwise the version 5 layout is the fallback.
		if (CookieManager.getInstance().getTcpHeadEnable()){
			return getRequestDataBeanV6( traceId, pagination, serverEntry, body, businessRequestEntity);
		}
		return getRequestDataBean(pagination, body, businessRequestEntity);
	}

	/**
	 * Builds a version 5 packet, where only handling types 1, 2 and 3 can occur: 1 is gzip only, 2
	 * is gzip then EncodeUtil, 3 is gzip then XOR.
	 */
	private static RequestDataBean getRequestDataBean(long pagination, byte[] body, BusinessRequestEntity businessRequestEntity){
		//Get real businessCode
		String businessCode = businessRequestEntity.getRequestBean().getRealServiceCode();

		RequestDataBean dataBean = new RequestDataBean();

		byte[] head = buileRequestHead(businessRequestEntity, pagination);
		byte[] needSendByte = null;
		int dataHandleType = 0;
		// Encryption applies when the service code is configured for it or when the entity asks
		// for it; either condition is enough.
		if (CommConfig.isNeedCtripEnc(businessCode)
				|| businessRequestEntity.isNeedEncrypted()) {
			byte[] innerData = GzipUtil.compress(head, body);
			needSendByte = EncodeUtil.Encode(innerData);
			dataHandleType = 2;
		} else {
			//如果不是加密的话需要判断是否启用SOTP简单异或加密
			if(CommConfig.getInstance().openSOTPEncode()){
				needSendByte = GzipUtil.compress(head,body);
				needSendByte = SOTPEncodeUtil.encodeByXor(needSendByte);
				dataHandleType = 3;
			}else{
				needSendByte = GzipUtil.compress(head,body);
				dataHandleType = 1;
			}
		}
		// The length counts the 4-byte type field and the 2-byte version field as well as the
		// payload, but not the 8-byte length field. For example, a 100-byte payload gives 106, and
		// the total packet is 8 + 106 = 114 bytes.
		int contentLength = needSendByte.length + 6;
		//整个包的头
		byte[] headPrefix = buileRequestHeadOfPrefix(contentLength, dataHandleType);

		dataBean.head = head;
		dataBean.body = body;
		dataBean.dataHandleType = dataHandleType;
		dataBean.headPrefix = headPrefix;
		dataBean.headAndBody = needSendByte;
		// The prefix and the payload are joined into the bytes that are actually sent, while head,
		// body and payload are also kept separately on the bean.
		dataBean.totelData = ListUtil.combineByteArr(headPrefix, needSendByte);
		dataBean.charsetName = CommConfig.getCharsetByRequestEntity(businessRequestEntity);
		return dataBean;
	}

	/**
	 * Builds a version 6 packet. Handling types 4 and 5 replace gzip with the configured compress
	 * provider, but only when a provider exists and openNewCompress allows this service and
	 * operation.
	 */
	private static RequestDataBean getRequestDataBeanV6( String traceId, long pagination,
														 String serverEntry, byte[] body,
														 BusinessRequestEntity businessRequestEntity){
		//Get real businessCode
		String businessCode = businessRequestEntity.getRequestBean().getRealServiceCode();

		RequestDataBean dataBean = new RequestDataBean();

		byte[] head = buileRequestHeadV6( traceId, businessRequestEntity, pagination, serverEntry ,body);
		byte[] needSendByte = null;
		int dataHandleType = 0;
		// The same encryption rule as version 5 applies. Compression is chosen first, and
		// EncodeUtil is applied afterwards to whichever result was produced.
		if (CommConfig.isNeedCtripEnc(businessCode)
				|| businessRequestEntity.isNeedEncrypted()) {
			if (CommConfig.getInstance().getCompressProvider() != null
					&&CommConfig.openNewCompress(businessCode, businessRequestEntity.getHttpOperation())) {
				// byteMerge places the head before the body, the same order that
				// GzipUtil.compress(head, body) is given in the other branches.
				needSendByte = CommConfig.getInstance().getCompressProvider().compress(byteMerge(head, body));
				dataHandleType = 4;
			} else {
				needSendByte = GzipUtil.compress(head, body);
				dataHandleType = 2;
			}
			needSendByte = EncodeUtil.Encode(needSendByte);
		} else {
			//如果不是加密的话需要判断是否启用SOTP简单异或加密
			if(CommConfig.getInstance().openSOTPEncode()){
				if (CommConfig.getInstance().getCompressProvider() != null
						&&CommConfig.openNewCompress(businessCode, businessRequestEntity.getHttpOperation())) {
					needSendByte = CommConfig.getInstance().getCompressProvider().compress(byteMerge(head, body));
					dataHandleType = 5;
				} else {
					needSendByte = GzipUtil.compress(head, body);
					dataHandleType = 3;
				}
				// Whichever compressor ran, the XOR step comes last, so the response side must
				// undo the XOR before decompressing.
				needSendByte = SOTPEncodeUtil.encodeByXor(needSendByte);
			}else{
				needSendByte = GzipUtil.compress(head, body);
				dataHandleType = 1;
			}
		}
		// This uses the same length rule as version 5: the payload size plus the 6 bytes of type
		// and version.
		int contentLength = needSendByte.length + 6;
		//整个包的头
		byte[] headPrefix = buileRequestHeadOfPrefixV6(contentLength, dataHandleType);

		dataBean.head = head;
		dataBean.body = body;
		dataBean.dataHandleType = dataHandleType;
		dataBean.headPrefix = headPrefix;
		dataBean.headAndBody = needSendByte;
		dataBean.totelData = ListUtil.combineByteArr(headPrefix, needSendByte);
		dataBean.charsetName = CommConfig.getCharsetByRequestEntity(businessRequestEntity);
		return dataBean;
	}

	/**
	 * Build request packet header
	 * @return
	 */
	private static byte[] buileRequestHeadOfPrefix(int contentLength , int encodingType){
		// The three widths 8, 4 and 2 add up to the 14-byte buffer: content length, handling type,
		// then the protocol version 5.
		SerializeWriter writer = new SerializeWriter(14, "ASCII");
		writer.writeInt(contentLength, 8);
		writer.writeInt(encodingType, 4);
		writer.writeInt(5, 2);
		return writer.toByteArr();
	}

	private static byte[] buileRequestHeadOfPrefixV6(int contentLength , int encodingType){
		SerializeWriter writer = new SerializeWriter(14, "ASCII");
		writer.writeInt(contentLength, 8);
		writer.writeInt(encodingType, 4); // 数据压缩或者加密方式
		// This prefix differs from the version 5 one only in the version value, which the response
		// side reads to choose the head parser.
		writer.writeInt(6, 2);
		return writer.toByteArr();
	}

	/**
	 * Build request header data
	 * @return
	 */
	private static byte[] buileRequestHead(BusinessRequestEntity businessRequestEntity,long pagination){
		//Get real businessCode
		String businessCode = businessRequestEntity.getRequestBean().getRealServiceCode();

		// Every field is written at a fixed width, so the receiver can locate each one by offset
		// alone.
		SerializeWriter writer = new SerializeWriter(118, "ASCII");
		// The encoding enum's ordinal minus one is sent as the serialization code. Version 6
		// converts the same number through SerializeCode.fromInt.
		writer.writeString(String.valueOf(businessRequestEntity.getCommEncodingType().ordinal()-1),2);

		writer.writeString(AppInfoConfig.getSystemCode(), 2);
		writer.writeString(AppInfoConfig.getAppLanguage(), 2);
		writer.writeString(AppInfoConfig.getUserId(), 20);
		writer.writeString(AppInfoConfig.getClientId(), 20);
		writer.writeString(CommConfig.getInstance().getClientIDProvider().getClientIDCreateByClient(), 20);
		writer.writeString(AppInfoConfig.getAppInnerVersionCode(), 8);
		writer.writeString(AppInfoConfig.getSourceId(), 8);
		// If no params provider is set, an empty string is written in the 8-wide extended source
		// field.
		writer.writeString(CommConfig.getInstance().getSotpParamsProvider()==null?"":CommConfig.getInstance().getSotpParamsProvider().getValidExtSourceStr(), 8);
		writer.writeString(businessCode, 8);
		writer.writeString(""+pagination, 20);
		writer.writeString(""+AppInfoConfig.getUserAuth(), 64);
		return  writer.toByteArr();
	}
	//请求头打包, 每个字段不固定长度,前面添加4字节长度
	private static byte[] buileRequestHeadV6( String traceId, BusinessRequestEntity businessRequestEntity,
											 long pagination, String serverEntry,byte[] body) {
		// Any failure while building the head, checked or not, is rethrown unchanged through
		// sneakyThrow, so callers can receive an IOException that is not declared here.
		try {
			//Get real businessCode
			String businessCode = businessRequestEntity.getRequestBean().getRealServiceCode();
			int encode = businessRequestEntity.getCommEncodingType().ordinal() - 1;
			SerializeCode serializeCode = SerializeCode.fromInt(encode);
			// An encoding with no matching SerializeCode stops the build here, before any
			// extension is collected.
			if (serializeCode == null) {
				throw new IOException("Encoding"+encode+"encoding mode is not support");
			}
			RequestHead requestHeadDto = new RequestHead();
			requestHeadDto.serializeCode = serializeCode;
			requestHeadDto.systemCode = AppInfoConfig.getSystemCode(); // 系统编码
			requestHeadDto.language = AppInfoConfig.getAppLanguage(); // 客户端语言版本
			requestHeadDto.userId = AppInfoConfig.getUserId(); //用户ID
			requestHeadDto.clientId = AppInfoConfig.getClientId(); //客户端ID
			requestHeadDto.clientToken = CommConfig.getInstance().getClientIDProvider().getClientIDCreateByClient();
			requestHeadDto.clientVersion = AppInfoConfig.getAppInnerVersionCode(); // 客户端版本号
			requestHeadDto.sourceId = AppInfoConfig.getSourceId(); // source id"
			requestHeadDto.exSourceId = CommConfig.getInstance().getSotpParamsProvider()==null?"":CommConfig.getInstance().getSotpParamsProvider().getValidExtSourceStr(); // 扩展 source id"
			requestHeadDto.serviceCode = businessCode; // 请求的serviceCode
			requestHeadDto.messageNumber = ""+pagination; // 请求编号
			requestHeadDto.authToken = AppInfoConfig.getUserAuth(); // 会员登陆后产生的用户验证Token
			// The cookie manager supplies the list that every later step appends to, so it has to
			// be a non-null, modifiable list.
			requestHeadDto.extentionList = CookieManager.getInstance().getCookieToExtentionsForService(businessCode);
			if (!TextUtils.isEmpty(traceId)){
				Extention traceIdExtention = new Extention();
				traceIdExtention.Key = "x-traceID";
				traceIdExtention.Value = traceId;
				requestHeadDto.extentionList .add(traceIdExtention);
			}
			String clientIp = CookieManager.getInstance().getClientSourceIP();
			if (!TextUtils.isEmpty(clientIp)) {
				Extention clientIpExtention = new Extention();
				clientIpExtention.Key = "x-client-ip";
				clientIpExtention.Value = clientIp;
				requestHeadDto.extentionList.add(clientIpExtention);
			}

			// The x-via entry is added only when acceleration information exists for this server
			// entry, and it carries the second value of the pair.
			Pair<Boolean, String> accelerationInfo = AccelerationManager.getAcceleration(serverEntry);
			if (accelerationInfo != null) {
				Extention accelerationEx = new Extention();
				accelerationEx.Key = "x-via";
				accelerationEx.Value = accelerationInfo.second;
				requestHeadDto.extentionList.add(accelerationEx);
			}

			String duid,udl;
			duid = FoundationLibConfig.getBaseInfoProvider().getDUID();
			if (!TextUtils.isEmpty(duid)){
				Extention duidEx = new Extention();
				duidEx.Key = "DUID";
				duidEx.Value = duid;
				requestHeadDto.extentionList.add(duidEx);
			}

			udl = FoundationLibConfig.getBaseInfoProvider().getUDL();
			if (!TextUtils.isEmpty(udl)){
				Extention udlEx = new Extention();
				udlEx.Key = "udl";
				udlEx.Value = udl;
				requestHeadDto.extentionList.add(udlEx);
			}

			// The server entry and UA suffix entries are added whatever their values, unlike the
			// DUID and udl entries, which are skipped when empty.
			Extention logHostEx = new Extention();
			logHostEx.Key = "x-tcp-server-entry";
			logHostEx.Value = serverEntry;
			requestHeadDto.extentionList.add(logHostEx);

			//x-ua
			Extention passportEx = new Extention();
			passportEx.Key ="x-ua";
			passportEx.Value = DeviceUtil.getUASuffix();
			requestHeadDto.extentionList.add(passportEx);

			// Customer entries come after the fixed entries and before the currency, unit, locale,
			// region and group entries.
			addCustomerExtensionListKV(requestHeadDto);

			if (FoundationLibConfig.getBaseInfoProvider() != null) {
				BaseInfoProvider provider = FoundationLibConfig.getBaseInfoProvider();

				if (!TextUtils.isEmpty(provider.getCurrency())) {
					Extention authEx = new Extention();
					authEx.Key = "sotpCurrency";
					authEx.Value = provider.getCurrency();
					requestHeadDto.extentionList.add(authEx);
				}

				if (!TextUtils.isEmpty(provider.getUnit())) {
					Extention authEx = new Extention();
					authEx.Key = "sotpUnit";
					authEx.Value = provider.getUnit();
					requestHeadDto.extentionList.add(authEx);
				}

				if (!TextUtils.isEmpty(provider.getLocale())) {
					Extention authEx = new Extention();
					authEx.Key = "sotpLocale";
					authEx.Value = provider.getLocale();
					requestHeadDto.extentionList.add(authEx);
				}

				if (!TextUtils.isEmpty(provider.getRegion())) {
					Extention authEx = new Extention();
					authEx.Key = "sotpRegion";
					authEx.Value = provider.getRegion();
					requestHeadDto.extentionList.add(authEx);
				}

				if (!TextUtils.isEmpty(provider.getGroup())) {
					Extention authEx = new Extention();
					authEx.Key = "sotpGroup";
					authEx.Value = provider.getGroup();
					requestHeadDto.extentionList.add(authEx);
				}
			}
			// The payload signature is the signed lowercase MD5 of the uncompressed body. It is
			// skipped when there is no body or the service is marked as fake.
			if (body != null && !(CommConfig.isFakeSotp(businessCode))) {
				String md5 = StringUtil.getMD5(body).toLowerCase(Locale.ENGLISH);
				// A step marker is written before and after each signing call, so the last marker
				// stored shows which call was reached.
				addTestInfoToLog(businessRequestEntity, "1");
				String signStr = BaseSign.simpleSign(md5);
				addTestInfoToLog(businessRequestEntity, "2");
				LogUtil.d("BaseSign Network Sotp", "md5:" + md5 + ";signStr:"+signStr+";businessCode:"+businessCode);
				Extention sigStrEx = new Extention();
				sigStrEx.Key = "x-payload-source";
				sigStrEx.Value = signStr;
				requestHeadDto.extentionList.add(sigStrEx);
			}

			// The token is added only for service codes listed in the configured sign list; a null
			// or empty list adds nothing.
			if (CommConfig.getInstance().getSotpSignList() != null &&
					CommConfig.getInstance().getSotpSignList().size() > 0 &&
					CommConfig.getInstance().getSotpSignList().contains(businessCode)) {
				addTestInfoToLog(businessRequestEntity, "3");
				String simpleSignStr = BaseSign.getTokenV2();
				addTestInfoToLog(businessRequestEntity, "4");
				Extention sigStrEx = new Extention();
				sigStrEx.Key = "x-payload-bnlabel";
				sigStrEx.Value = simpleSignStr;
				requestHeadDto.extentionList.add(sigStrEx);
			}

			// The label entry is added only when the switch is enabled globally and also for this
			// service code, and it is stored under the switch's own key name.
			if (BnLabelSwitch.isEnabled() && BnLabelSwitch.isEnabledFor(true, businessCode)) {
				addTestInfoToLog(businessRequestEntity, "5");
				String bnlabelV2Str = BaseSign.bnGetLabelV2();
				addTestInfoToLog(businessRequestEntity, "6");
				Extention bnlabelV2StrEx = new Extention();
				bnlabelV2StrEx.Key = BnLabelSwitch.LABEL_KEY;
				bnlabelV2StrEx.Value = bnlabelV2Str;
				requestHeadDto.extentionList.add(bnlabelV2StrEx);
			}

			// 个性化推荐配置
			Extention personNoraml = new Extention();
			// All three preference flags are always sent, as "1" or "0", taken from the base info
			// provider.
			personNoraml.Key = "sotpCtxpersonal-recommend";
			personNoraml.Value = FoundationLibConfig.getBaseInfoProvider().getPersonRecommendConfig() ? "1":"0";
			requestHeadDto.extentionList.add(personNoraml);

			// 各种广告的个性化推荐配置
			Extention personADS = new Extention();
			personADS.Key = "sotpCtxpersonal-ads-recommend";
			personADS.Value = FoundationLibConfig.getBaseInfoProvider().getPersonADSRecommendConfig() ? "1":"0";
			requestHeadDto.extentionList.add(personADS);

			// 隐私限制模式
			Extention privacyRestrictedMode = new Extention();
			privacyRestrictedMode.Key = "sotpCtxprivacyRestrictedMode";
			privacyRestrictedMode.Value = FoundationLibConfig.getBaseInfoProvider().getPrivacyRestrictedMode() ? "1":"0";
			requestHeadDto.extentionList.add(privacyRestrictedMode);

			// Page tracking entries and the replay entry are appended after the flags, so they
			// come near the end of the extension list.
			addHeaderExtensionUBTInfo(requestHeadDto.extentionList);

			// sotp 放流
			addReplayHead(businessCode, requestHeadDto, businessRequestEntity.getTripTraceId());

			// The app id is set after the extension list is built, and it is not part of that
			// list.
			requestHeadDto.appId = AppInfoConfig.getAppId();

			//打标上报
			if (businessRequestEntity.isMarketTrack()) {
				// Market tracking receives the finished extension list, so it sees every entry
				// added above.
				CookieManager.getInstance().trackMarketData(requestHeadDto.extentionList, businessCode);
			}

			// Log info is filled from the completed head, so it reflects the same values that are
			// serialized.
			addExtensionInfoToLog(businessRequestEntity, requestHeadDto);

			// The serialized head gets a 4-byte size field in front of it. For example, a 300-byte
			// head becomes 304 bytes, and the body follows only after compression joins them.
			byte[] requestHeadByteMsg = Serialize.writeMessage(requestHeadDto);
			int headSize = requestHeadByteMsg.length;
			SerializeWriter writer = new SerializeWriter(4, "ASCII");
			writer.writeInt(headSize, 4);
			byte[] headSize4Byte = writer.toByteArr();

			addRequestLengthToLog(businessRequestEntity, headSize);

			return ListUtil.combineByteArr(headSize4Byte,requestHeadByteMsg);
		} catch (Throwable e){
			// sneakyThrow never returns. Writing "throw" in front of it only tells the compiler
			// that this path ends.
			throw sneakyThrow(e);
		}
	}

	// 不声明受检异常，原样抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast erases to Throwable, so the original exception is thrown as is, with
		// no wrapping and no checked declaration needed.
		throw (T) thrown;
	}

	/**
	 * Adds entries from two sources, the customer header map and the params provider map. Each
	 * source has its own try block, so a failure in the first does not stop the second.
	 */
	private static void addCustomerExtensionListKV(RequestHead requestHeadDto) {
		if (requestHeadDto==null || requestHeadDto.extentionList == null)return;
		try {
			//中台传递的扩展参数
			Map<String, String> customerSotpHeader = CommConfig.getInstance().getCustomerSotpHeader();
			if (customerSotpHeader!=null && !customerSotpHeader.isEmpty()) {
				for (Map.Entry<String, String> entry : customerSotpHeader.entrySet()) {
					// Entries with an empty key are skipped, while a null value is still added.
					if (entry!=null && !TextUtils.isEmpty(entry.getKey())) {
						Extention extention = new Extention();
						extention.Key=entry.getKey();
						extention.Value=entry.getValue();
						requestHeadDto.extentionList.add(extention);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}


		try {
			//业务方自定义的扩展参数遍可以提供给中台
			if (CommConfig.getInstance().getSotpParamsProvider()!=null){
				Map<String, String> extensionListKV = CommConfig.getInstance().getSotpParamsProvider().getExtensionListKV();
				if (extensionListKV!=null && !extensionListKV.isEmpty()) {
					for (Map.Entry<String, String> entry : extensionListKV.entrySet()) {
						if (entry!=null && !TextUtils.isEmpty(entry.getKey())) {
							Extention extention = new Extention();
							extention.Key=entry.getKey();
							extention.Value=entry.getValue();
							requestHeadDto.extentionList.add(extention);
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Stores the step marker in the entity's ext info under one fixed key. Errors are printed and
	 * then ignored, so logging can never break the request build.
	 */
	private static void addTestInfoToLog(BusinessRequestEntity businessRequest, String value){
		if (businessRequest == null) {
			return;
		}
		try {
			businessRequest.putExtInfo("bnlabelStatus", value);
		}catch (Throwable e){
			e.printStackTrace();
		}
	}

	/**
	 * Records the serialized head size, without the 4-byte size field, in the log map, creating
	 * the map if the entity has none.
	 */
	private static void addRequestLengthToLog(BusinessRequestEntity businessRequestEntity, long headLength) {
		if (businessRequestEntity == null) {
			return;
		}
		try {
			// 在businessRequest中添加extInfo，用于打日志
			HashMap<String,String> extInfo = businessRequestEntity.getLogExtInfo();
			extInfo =  extInfo == null ? new HashMap<String, String>() :extInfo;
			extInfo.put("requestHeadLength", String.valueOf(headLength));
			businessRequestEntity.setLogExtInfo(extInfo);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the auth token, the market-track flag and five chosen extension values into the
	 * entity's log map. Other extension keys are not copied.
	 */
	private static void addExtensionInfoToLog(BusinessRequestEntity businessRequestEntity, RequestHead requestHeadDto) {
		if (businessRequestEntity == null || requestHeadDto == null)  {
			return;
		}
		try {
			// 在businessRequest中添加extInfo，用于打日志
			HashMap<String,String> extInfo = businessRequestEntity.getLogExtInfo();
			extInfo =  extInfo == null ? new HashMap<String, String>() :extInfo;
			// The token is logged under the key "cticket" only when it is not empty.
			if (!TextUtils.isEmpty(requestHeadDto.authToken)) {//Sotp协议中authToken
				extInfo.put("cticket", requestHeadDto.authToken);//Key:extInfo[cticket:authTokenValue]
			}
			extInfo.put("isMarketTrack", businessRequestEntity.isMarketTrack() ? "1" : "0");

			// An extension is copied only when both its key and its value are non-empty.
			if(requestHeadDto.extentionList != null && requestHeadDto.extentionList.size() > 0) {
				for (int i = 0; i < requestHeadDto.extentionList.size(); i++) {
					Extention extension = requestHeadDto.extentionList.get(i);
					if (extension != null
							&& !TextUtils.isEmpty(extension.Key)
							&& !TextUtils.isEmpty(extension.Value)) {
						if ("DUID".equals(extension.Key)) {
							extInfo.put("DUID", extension.Value);
						} else if ("udl".equals(extension.Key)) {
							extInfo.put("udl", extension.Value);
						} else if ("x-client-ip".equals(extension.Key)) {
							extInfo.put("x-client-ip", extension.Value);
						} else if ("x-via".equals(extension.Key)) {
							extInfo.put("x-via", extension.Value);
						} else if ("x-tcp-server-entry".equals(extension.Key)) {
							extInfo.put("x-tcp-server-entry", extension.Value);
						}
					}
				}
			}
			businessRequestEntity.setLogExtInfo(extInfo);
		}catch (Throwable e){
			e.printStackTrace();
		}
	}

	/**
	 * Build a reply packet
	 * @return
	 * @throws IOException
	 */
	public static ResponseDataBean buileResponse(byte[] responseData) throws IOException{
		// The first 6 bytes are handling type (4) and version (2). This means the data passed in
		// starts after the 8-byte length field that the request prefix carries.
		ResponseDataBean dataBean = new ResponseDataBean();
		byte[] headPrefixData = ListUtil.subByteArr(responseData, 0, 6); // 0-5，6
		byte[] headAndBody = ListUtil.subByteArr(responseData,6);
		// 生成数据全包头
		buileResponseHeadOfPrefix(headPrefixData, dataBean);

		// Timing starts just before decoding, so the recorded time covers decryption and
		// decompression only.
		long startTime= System.currentTimeMillis();
		// 如果数据是出于加密压缩，则进行解密解压
		if (dataBean.getDataHandleType() == 2) {
			// Type 2 is reversed in the opposite order to how it was built: decode first, then
			// gunzip.
			headAndBody = EncodeUtil.Decode(headAndBody);
			headAndBody = GzipUtil.uncompress(headAndBody);
		} else if (dataBean.getDataHandleType() == 1) {
			headAndBody = GzipUtil.uncompress(headAndBody);
		}else if(dataBean.getDataHandleType() == 3){
			// Types 3 and 5 reapply the same XOR routine, relying on XOR with the same key undoing
			// itself, and then decompress.
			headAndBody = SOTPEncodeUtil.encodeByXor(headAndBody);
			headAndBody = GzipUtil.uncompress(headAndBody);
		} else if (dataBean.getDataHandleType() == 4) {
			// Type 4 decompresses only when a compress provider is configured. Any type value
			// other than 1 to 5 leaves the bytes as they were received.
			headAndBody = EncodeUtil.Decode(headAndBody);
			if (CommConfig.getInstance().getCompressProvider() != null) {
				headAndBody = CommConfig.getInstance().getCompressProvider().uncompress(headAndBody);
			}
		} else if(dataBean.getDataHandleType() == 5){
			headAndBody = SOTPEncodeUtil.encodeByXor(headAndBody);
			if (CommConfig.getInstance().getCompressProvider() != null) {
				headAndBody = CommConfig.getInstance().getCompressProvider().uncompress(headAndBody);
			}
		}
		dataBean.setDataHandleTypeTime(System.currentTimeMillis()-startTime);//放在这里，包含了解压缩对应的时间

		// Version 6 uses the size-prefixed serialized head, and every other version value falls
		// back to the fixed 73-byte head.
		if(dataBean.getVersion() ==6 ){
			return getResponseDataBeanV6(dataBean , headPrefixData , headAndBody );
		}
		return getResponseDataBean(dataBean , headPrefixData , headAndBody );
	}

	private static ResponseDataBean getResponseDataBean(ResponseDataBean dataBean , byte[] headPrefixData , byte[] headAndBody) {
		// 73 is the sum of the fixed head widths 2 + 2 + 20 + 8 + 20 + 20 + 1, and everything
		// after them is the body.
		byte[] headData = ListUtil.subByteArr(headAndBody, 0 ,73);
		byte[] body = ListUtil.subByteArr(headAndBody, 73);

		dataBean.setHeadPrefixData(headPrefixData);
		dataBean.setHeadData(headData);
		dataBean.setBodyData(body);

		// 生成包头
		buileResponseHead(headData, dataBean);
		// A response code of 1 means the body holds error fields instead of business data.
		if (dataBean.getResponseCode() == 1){
			buileResponseErrorInfo(dataBean, body);
		}
		return dataBean;
	}

	private static ResponseDataBean getResponseDataBeanV6( ResponseDataBean dataBean , byte[] headPrefixData , byte[] headAndBody ) {
		// The first 4 bytes give the head size. That size must fit in what remains after those 4
		// bytes, otherwise an IOException is thrown.
		SerializeReader reader = new SerializeReader(headAndBody, "ASCII");
		int headSize = reader.readInt(4);	//头部大小
		if (headSize < 0 || headSize > headAndBody.length - 4) {
			throw sneakyThrow(new IOException("Invalid response head size:" + headSize));
		}
		// The head is taken from offset 4, and the body starts at offset 4 + headSize. For
		// example, with a headSize of 120, the body begins at byte 124.
		byte[] headData = ListUtil.subByteArr(headAndBody, 4 ,headSize);
		byte[] body = ListUtil.subByteArr(headAndBody, 4 + headSize);

		dataBean.setHeadPrefixData(headPrefixData);
		dataBean.setHeadData(headData);
		dataBean.setBodyData(body);

		// 生成包头
		buileResponseHeadV6(headData, dataBean);
		if (dataBean.getResponseCode() == 1){
			buileResponseErrorInfo(dataBean, body);
		}

		return dataBean;
	}

	/**
	 * 生成包头
	 * @return
	 */
	private static void buileResponseHead(byte[] headData, ResponseDataBean dataBean)  {
		// Fields are read in the fixed order and widths that the legacy head layout uses, with no
		// length markers between them.
		SerializeReader reader = new SerializeReader(headData, "ASCII");
		int encodingCode = reader.readInt(2);
		int responseCode = reader.readInt(2);
		String token = reader.readString(20);
		String serviceCode = reader.readString(8);
		String messageNumber = reader.readString(20);
		String clientId = reader.readString(20);
		int isLast = reader.readInt(1);

		dataBean.setEncodingCode(encodingCode);
		dataBean.setResponseCode(responseCode);
		dataBean.setToken(token);
		dataBean.setServiceCode(serviceCode);
		dataBean.setMessageNumber(messageNumber);
		dataBean.setClientId(clientId);
		// Only the value 1 counts as the last packet, and any other value means more packets
		// follow.
		dataBean.setIsLast(isLast == 1 ? true : false);
	}

	private static void buileResponseHeadV6(byte[] headData, ResponseDataBean dataBean)  {
		// The serialized head is decoded, and its extension list also supplies the gateway time
		// and region.
		ResponseHead response = Serialize.readMessage(headData, ResponseHead.class);
		dataBean.setEncodingCode(response.serializeCode.getValue());
		dataBean.setResponseCode(response.responseCode);
		dataBean.setToken(response.clientToken);
		dataBean.setServiceCode(response.serviceCode);
		dataBean.setMessageNumber(response.messageNumber);
		dataBean.setClientId(response.clientId);
		dataBean.setIsLast(response.isLast);

		String gatewayTime = CookieManager.getInstance().getGatewayTime(response.extentionList);
		dataBean.setGatewayTime(gatewayTime);
		String gateRegion = CookieManager.getInstance().getGateRegion(response.extentionList);
		dataBean.setGateRegion(gateRegion);
		dataBean.setResponseHeadExtensionList(response.extentionList);
	}

	/**
	 * 解析包头前缀
	 * @return
	 */
	private static void buileResponseHeadOfPrefix(byte[] headPrefixData, ResponseDataBean dataBean){
		// Only the handling type and the version are read here, and both later choices depend on
		// them.
		SerializeReader reader = new SerializeReader(headPrefixData, "ASCII");
		int dataHandleType = reader.readInt(4);
		int version = reader.readInt(2);

		dataBean.setDataHandleType(dataHandleType);
		dataBean.setVersion(version);
	}

	/**
	 * 处理错误码
	 * @param dataBean
	 * @param body
	 */
	private static void buileResponseErrorInfo(ResponseDataBean dataBean, byte[] body) {
		// Error text is decoded with the charset already stored on the bean, not with ASCII.
		String charset = dataBean.getCharsetName();
		SerializeReader reader = new SerializeReader(body, charset);

		// The layout is a 10-wide error code, then a 4-wide debug length and the debug text, then
		// a 4-wide error length and the error text.
		int errorCode = reader.readInt(10);
		int debugInfoLength = reader.readInt(4);
		// Each length is checked before its string is read. The limit is the whole body length,
		// and a negative value is rejected.
		checkFieldLength(debugInfoLength, body);
		String debugInfo = reader.readString(debugInfoLength);
		int errorInfoLength = reader.readInt(4);
		checkFieldLength(errorInfoLength, body);
		String errorInfo = reader.readString(errorInfoLength);

		dataBean.setErrorCode(errorCode);
		dataBean.setDebugInfor(debugInfo);
		dataBean.setErrorInfor(errorInfo);
	}

	/**
	 * A null array also fails this check, so the IOException is thrown before any read is
	 * attempted.
	 */
	private static void checkFieldLength(int length, byte[] data) {
		if (length < 0 || data == null || length > data.length) {
			throw sneakyThrow(new IOException("Invalid response field length:" + length));
		}
	}

	/**
	 * 拼接两个byte数组
	 * @param byte1
	 * @param byte2
	 * @return
	 */
	public static byte [] byteMerge (byte [] byte1 , byte [] byte2){
		// The result is the first array followed by the second. Passing a null array throws
		// NullPointerException.
		byte [] byteMerge = new byte[byte1.length + byte2.length];
		System.arraycopy(byte1, 0, byteMerge, 0, byte1.length);
		System.arraycopy(byte2, 0, byteMerge, byte1.length, byte2.length);

		return byteMerge;
	}

	public synchronized static long getSerialNumber() {
		// The time is multiplied by 10000 to leave room for the counter. For example, time 5 with
		// counter 3 gives 50003.
		return System.currentTimeMillis() * 10000 + serialNumber++;
	}

	/**
	 * Adds the vid, page, sid and pvid entries only when the page info map is non-empty. A missing
	 * key gives a null value.
	 */
	private static void addHeaderExtensionUBTInfo(ArrayList<Extention> extentionList){
		if(extentionList == null){
			return;
		}

		Map<String, String> pageInfo = UBTLogPrivateUtil.getCurrentPageInfo();
		if(pageInfo != null && pageInfo.size() > 0){
			Extention vidKV = new Extention();
			vidKV.Key = "sotpCtxubt-vid";
			vidKV.Value = pageInfo.get("vid");
			extentionList.add(vidKV);

            Extention pageIdKV = new Extention();
            pageIdKV.Key = "sotpCtxubt-pageid";
            pageIdKV.Value = pageInfo.get("page");
            extentionList.add(pageIdKV);

			Extention sidKV = new Extention();
			sidKV.Key = "sotpCtxubt-sid";
			sidKV.Value = pageInfo.get("sid");
			extentionList.add(sidKV);

			Extention pvidKV = new Extention();
			pvidKV.Key = "sotpCtxubt-pvid";
			pvidKV.Value = pageInfo.get("pvid");
			extentionList.add(pvidKV);
		}
	}

	private static void addReplayHead(String serviceCode, RequestHead requestHeadDto, String traceId) {
		// Fake services get no replay entry. Every other service gets exactly one entry.
		if(CommConfig.isFakeSotp(serviceCode)) {
			return;
		}
		BaseInfoProvider provider = FoundationLibConfig.getBaseInfoProvider();
		Extention extention = new Extention();
		// In replay mode the mock id for this service is sent; otherwise the entity's trip trace
		// id is sent under the replay key.
		if (provider != null && provider.isReplay()){
			String value = provider.getReplayMockId(serviceCode, "");
			extention.Key = "sotpCtxmockId";
			extention.Value = value;
			LogUtil.e("UbtCollect", "stop增加head:" + extention);
		}else{
			extention.Key = "sotpCtxReplayTraceId";
			extention.Value = traceId;
		}
		// The entry is added directly to the head's list, so the list must already exist when this
		// is called.
		requestHeadDto.extentionList.add(extention);
	}
}
