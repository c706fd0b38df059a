/*
 * Handles login while the client is not logged in. It marks the client as login-underway, fetches
 * SBC server addresses over HTTP, and calls phoneSDK.init against each address in turn. If no
 * server is returned or none succeeds, it falls back to the account's configured proxy. Everything
 * runs under the shared lock, so login calls are serialized. On success the address used is stored
 * in mPhoneClient.mPreLoginSipServer, and the state moves to CLIENT_LOGGED only if the client is
 * still login-underway or underway; otherwise updateCallStateToCurrent is called. Any exception
 * gives an RSN_ERROR_FUNCTION_CODE result with SIP error code 0.
 */
package com.ctrip.basebiz.phonesdk.wrap.core;

import android.text.TextUtils;

import com.ctrip.basebiz.phoneclient.ErrorCodeType;
import com.ctrip.basebiz.phoneclient.PhoneInfo;
import com.ctrip.basebiz.phoneclient.PhoneSDK;
import com.ctrip.basebiz.phoneclient.PhoneSDKInitResult;
import com.ctrip.basebiz.phonesdk.wrap.model.SBCServerInfo;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallStateEnum;

import java.util.ArrayList;
import java.util.List;

public class NoLoginState extends BaseCallState {
	public NoLoginState(PhoneClient phoneClient, PhoneSDK sdk) {
		super(phoneClient, sdk);
		callState = ClientCallStateEnum.CLIENT_NOLOGIN;
	}

	@Override
	public PhoneSDKInitResult login(PhoneInfo phoneInfo, boolean isForceRefresh) {
		synchronized (lock) {
			// Set before the lookup, because the promotion to CLIENT_LOGGED at the end is only
			// made from this state or CLIENT_UNDERWAY.
			updateCallState(createCallState(ClientCallStateEnum.CLIENT_LOGIN_UNDERWAY));
			PhoneSDKInitResult result = null;
			try {
				List<SBCServerInfo> sbcServerInfos = HttpHandler.getSBCServerInfo(phoneInfo.getSipAccountInfo().getAccount(),
						phoneInfo.getSipAccountInfo().getRegistrar(), "LOGIN", isForceRefresh);
				// With no SBC list, a non-empty proxy gets a single init attempt. An empty proxy
				// gets no attempt at all, and RSN_FUNCTION_TIMEOUT is returned.
				if (sbcServerInfos == null || sbcServerInfos.size() == 0) {
					// 远程获取sbc地址失败，使用备份proxy来登录。为防止备份地址异常，增加try...catch
					if (!TextUtils.isEmpty(phoneInfo.getSipAccountInfo().getProxy())) {
						try {
							LogWriter.i("action login start proxy is not empty");
							result = phoneSDK.init(phoneInfo);
							LogWriter.i("action login proxy is not empty errorCodeType = " + result.getErrorCode());
							if (result.getErrorCode() == ErrorCodeType.SUCCESS) {
								mPhoneClient.mPreLoginSipServer = phoneInfo.getSipAccountInfo().getProxy();
							}
							if (result.getErrorCode() == ErrorCodeType.SUCCESS
									&& (mPhoneClient.getCallState().getCallState() == ClientCallStateEnum.CLIENT_LOGIN_UNDERWAY || mPhoneClient
											.getCallState().getCallState() == ClientCallStateEnum.CLIENT_UNDERWAY)) {
								updateCallState(createCallState(ClientCallStateEnum.CLIENT_LOGGED));
							} else {
								updateCallStateToCurrent();
							}
						} catch (Exception e) {
							updateCallStateToCurrent();
							result = new PhoneSDKInitResult();
							result.setErrorCode(ErrorCodeType.RSN_ERROR_FUNCTION_CODE);
							result.setSipErrorCode(0);
						}
					} else {
						updateCallStateToCurrent();
						result = new PhoneSDKInitResult();
						result.setErrorCode(ErrorCodeType.RSN_FUNCTION_TIMEOUT);
						result.setSipErrorCode(0);
					}
					return result;
				}

				mPhoneClient.mSbcServerInfos = sbcServerInfos;
				String backupProxy = phoneInfo.getSipAccountInfo().getProxy();
				boolean isSuccess = false;
				List<String> mIpList = new ArrayList<String>();
				// Each server's address and time settings are written into phoneInfo before init,
				// and the keep-alive and timeout values are also written into mPhoneClient; the
				// loop stops at the first SUCCESS. For example, with three servers where the
				// second succeeds, mIpList holds only the first two addresses.
				for (int i = 0; i < sbcServerInfos.size(); i++) {
					String sbcIpAddress = sbcServerInfos.get(i).getPublicIp();
					mIpList.add(sbcIpAddress);
					int registerExpires = sbcServerInfos.get(i).getSdkTimeConfig().getRegisterExpire();
					int keepAliveInterval = sbcServerInfos.get(i).getSdkTimeConfig().getTcpKeepAliveInterval();
					int localRegTimeout = sbcServerInfos.get(i).getSdkTimeConfig().getRegisterSignalTimeout();
					phoneInfo.getSipAccountInfo().setProxy(sbcIpAddress);
					phoneInfo.setKeepAliveSend(keepAliveInterval);
					phoneInfo.setRegisterSignalTimeout(localRegTimeout);
					phoneInfo.setRegisterTime(registerExpires);
					mPhoneClient.setKeepAliveSend(keepAliveInterval);
					mPhoneClient.setRegisterSignalTimeout(localRegTimeout);
					LogWriter.i("action login start");
					result = phoneSDK.init(phoneInfo);
					LogWriter.i("action login errorCodeType = " + result.getErrorCode());
					if (result.getErrorCode() == ErrorCodeType.SUCCESS) {
						isSuccess = true;
						mPhoneClient.mPreLoginSipServer = sbcIpAddress;
						break;
					}
				}
				// The list holds the addresses actually tried, which need not be every server
				// returned.
				mPhoneClient.mIpList = mIpList;
				// 如果远程获取sbc都失败了，尝试备份Proxy
				if (!isSuccess) {
					// After the loop the proxy is the last server address tried, so the configured
					// backup proxy is restored before retrying.
					phoneInfo.getSipAccountInfo().setProxy(backupProxy);
					// If the backup proxy is empty, result keeps the failed result of the last
					// server tried in the loop.
					if (!TextUtils.isEmpty(phoneInfo.getSipAccountInfo().getProxy())) {
						try {
							LogWriter.i("action login start proxy is not empty");
							result = phoneSDK.init(phoneInfo);
							LogWriter.i("action login proxy is not empty errorCodeType = " + result.getErrorCode());
							if (result.getErrorCode() == ErrorCodeType.SUCCESS) {
								mPhoneClient.mPreLoginSipServer = phoneInfo.getSipAccountInfo().getProxy();
							}
						} catch (Exception e) {
							updateCallStateToCurrent();
							result = new PhoneSDKInitResult();
							result.setErrorCode(ErrorCodeType.RSN_ERROR_FUNCTION_CODE);
							result.setSipErrorCode(0);
						}
					}
				}
			} catch (Exception e) {
				// Catches any exception from the lookup, from reading the server time settings, or
				// from init. The state is reset, and no result from the loop is returned.
				updateCallStateToCurrent();
				PhoneSDKInitResult errorResult = new PhoneSDKInitResult();
				errorResult.setErrorCode(ErrorCodeType.RSN_ERROR_FUNCTION_CODE);
				errorResult.setSipErrorCode(0);
				return errorResult;
			}
			// 登录成功且仍处于登录中或通话中状态时，才将状态修改为已登录
			if (result != null && result.getErrorCode() == ErrorCodeType.SUCCESS
					&& (mPhoneClient.getCallState().getCallState() == ClientCallStateEnum.CLIENT_LOGIN_UNDERWAY || mPhoneClient
							.getCallState().getCallState() == ClientCallStateEnum.CLIENT_UNDERWAY)) {
				updateCallState(createCallState(ClientCallStateEnum.CLIENT_LOGGED));
			} else {
				updateCallStateToCurrent();
			}
			// On failure this is the result of the last attempt made, either the loop or the
			// backup proxy.
			return result;
		}
	}
}
