/*
 * Builds and shows a modal dialog where the user picks a dialling prefix, enters a mobile number,
 * asks for an SMS code and then submits the number and code to claim a coupon. One click listener,
 * dispatched by view id, drives everything. The send button checks the number's length against the
 * selected PhoneCode, starts the countdown and posts to the send endpoint. The claim button
 * validates through CouponScreenCenter and posts to the verify endpoint; on errcode 0 with a
 * positive memberId it chains a post to the coupon receive endpoint. The prefix, number and code
 * live in static fields that the spinner and both handlers share.
 */
package com.norvavio.business.coupon;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.norvavio.business.request.VolleyController;
import com.norvavio.component.spinner.NiceSpinner;
import com.norvavio.m.R;
import com.norvavio.view.component.CornerImageView;
import com.norvavio.view.component.CountDownTextView;
import com.norvavio.view.component.TextClearSupportEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import unnamed.BannerCache;
import unnamed.ByteEncoder;
import com.norvavio.h5.plugin.H5Plugin;
import unnamed.RsaEncryptor;
import unnamed.ServerConfig;
import unnamed.StringUtil;

/*
* 功能：优惠券更新手机号码弹窗
*/
public class CouponScreenUpdatePhone {
	/**
	 * One Volley queue, taken at class load, carries all three requests this dialog can make.
	 */
	private static RequestQueue mQueue = VolleyController.getInstance().getRequestQueue();
	/**
	 * Static, so every dialog this class creates shares these values; each handler refreshes them
	 * from the input fields before use.
	 */
	private static String phoneNumber, verificationCode;
	/**
	 * Reset to HK on every showUpdatePhone call, then replaced whenever the spinner selection
	 * changes.
	 */
	private static PhoneCode phoneCode;

	/**
	 * Private so the class is used only through its static method.
	 */
	private CouponScreenUpdatePhone() {
		
	}
	
	/*
	 * 显示更新手机号码的弹窗
	 * h5Plugin			webview实例
	 * originalActivity	h5Plugin为空时使用的activity
	 * jsCallback		与js通信的回调method名称
	 * imageUrl			ad area图片地址
	 * memberId			用户id
	 * couponCode		优惠券code
	 * channel			渠道名称
	 */
	public static Dialog showUpdatePhone(
			final H5Plugin h5Plugin,
			final Activity originalActivity,
			final String jsCallback,
			String imageUrl,
			final int memberId,
			final String couponCode,
			final String channel) {
		// The plugin's activity wins when a plugin is given; everything below (strings, inflater,
		// dialog, display metrics) needs this to be non-null.
		final Activity activity = (h5Plugin == null ? originalActivity : h5Plugin.getActivity());
		//set the default phone code
		phoneCode = PhoneCode.HK;
		// Generic failure text shown whenever a response is missing, unparsable or fails at
		// network level.
		final String systemErrorMessage = activity.getString(R.string.coupon_failed_text);
		//set the dialog style
        final Dialog dlg = new Dialog(activity, R.style.dialog_loading_style); 
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);   
        final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.coupon_update_phone, null);
        // A minimum width far above any screen width makes the layout stretch to the full width
        // the dialog window allows.
        layout.setMinimumWidth(10000);
        final TextClearSupportEditText etPhoneNumber = (TextClearSupportEditText) layout.findViewById(R.id.et_phone_number);
        final TextClearSupportEditText etVerificationCode = (TextClearSupportEditText) layout.findViewById(R.id.et_verification_code);
        final TextView tvErrorDisplay = (TextView) layout.findViewById(R.id.tv_error_display);
        final CountDownTextView countDownTextView = (CountDownTextView) layout.findViewById(R.id.tv_verify_send);
        // Countdown length in milliseconds: 120000 ms is 120 seconds before the send button can be
        // used again.
        countDownTextView.setCountDownMillis(120000L);
    	countDownTextView.setCountDownColor(R.drawable.selector_yellow_corner, R.drawable.shape_grey_corner_button);
        // One listener serves the claim button, the send button and the close icon, told apart by
        // view id.
        View.OnClickListener onClickListener = new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				switch(view.getId()){
					case R.id.tv_get_coupon:{
						//hide input method
						CouponScreenCenter.hideInputMethod(etVerificationCode, activity);
						
						//phone number
						if(etPhoneNumber != null) {
							// A null Editable stores null, which validateData then receives as the
							// number.
							phoneNumber = (etPhoneNumber.getText() == null ? null : etPhoneNumber.getText().toString());
						}
						//verification code
						if(etVerificationCode != null) {
							verificationCode = (etVerificationCode.getText() == null ? null : etVerificationCode.getText().toString());
						}
						//validate the input data firstly
						ResultStatusInfo resultInfo = CouponScreenCenter.validateData(activity, true, phoneCode, phoneNumber, null, verificationCode);
						if(resultInfo != null && !resultInfo.getIsSuccess()) {
							if(tvErrorDisplay != null) {
								tvErrorDisplay.setText(resultInfo.getMessage());
								tvErrorDisplay.setVisibility(View.VISIBLE);
							}
							return;
						}
						// Clears any earlier error so a stale message does not stay visible during
						// the request.
						if(tvErrorDisplay != null) {
							tvErrorDisplay.setText("");
							tvErrorDisplay.setVisibility(View.GONE);
						}
						//verify the phone number with the verification code
						final Dialog loadingDialog = CouponScreenCenter.showLoadingDialog(activity);
						String url = ServerConfig.getBaseUrl() + "api/member/Verify/VerifyMobilePhone";
						
						// Base parameters come from CouponScreenCenter, and the fields for this
						// request are nested under "data".
						JSONObject jsonObject = CouponScreenCenter.buildRequestParameters(activity);
						try {
							JSONObject dataObject = new JSONObject();
							dataObject.put("CountryCode", phoneCode.getCode());
							// The number is ByteEncoder-encoded, then passed to
							// RsaEncryptor.encrypt with the two inline hex arguments; an empty
							// number is sent as "". The verification code goes in plain text.
							dataObject.put("MobilePhone", (StringUtil.isEmpty(phoneNumber) ? "" : RsaEncryptor.encrypt(ByteEncoder.encode(phoneNumber.getBytes()).getBytes(), "D1310D64F8790FF3ADC9772F78611D5C640079B6F90108868D3534B347183DB6B085DC5B6748263F6981DCBC2CA0FCB407C0ECC640A73667BDFDD925C6A071B813F4C15B2494CFF47D877E71DFF86E20E9CD864CB4ADE4A2E9ED3E98D977F91F6AD015CE5E0C4B9A2828C4B6778EA5C1B8846CA75B94DDD849248C11F7133E9D", "010001")));
							dataObject.put("VerifyNo", verificationCode);
							jsonObject.put("data", dataObject);
						}
						catch (Exception ex) {
							ex.printStackTrace();
						}
						
						JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, 
								new Response.Listener<JSONObject>() {
									@Override
									public void onResponse(JSONObject jsonObject) {
										// Expected reply: a "head" object holding int errcode and
										// string errmessage, where 0 means success; a missing key
										// throws and falls to the catch, which shows the generic
										// message.
										if(jsonObject != null) {
											try {
												JSONObject headObject = jsonObject.getJSONObject("head");
												if(headObject != null) {
													int errcode = headObject.getInt("errcode");
													String errmessage = headObject.getString("errmessage");
													if(errcode != 0) {
														CouponScreenCenter.showDisplayError(loadingDialog, tvErrorDisplay, errmessage);
													}
													else {
														// Only a positive memberId goes on to claim the
														// coupon; zero or negative shows the generic error
														// even though verification passed.
														if(memberId > 0) {
															//according to the member, receive coupon
															String receiveUrl = ServerConfig.getBaseUrl() + "api/market/v2/coupon-activities/receive";
															// Fresh base parameters, with only the coupon's
															// activity code under "data".
															JSONObject receiveObject = CouponScreenCenter.buildRequestParameters(activity);
															
															try {
																JSONObject dataObject = new JSONObject();
																dataObject.put("activityCode", couponCode);
																receiveObject.put("data", dataObject);
															}
															catch(Exception ex) {
																ex.printStackTrace();
															}
															
															JsonObjectRequest receiveRequest = new JsonObjectRequest(Request.Method.POST, receiveUrl, receiveObject, 
																new Response.Listener<JSONObject>() {
																@Override
																public void onResponse(JSONObject receiveJSONObject) {
																	// Dismissed before parsing, so the spinner goes away
																	// on every receive reply.
																	loadingDialog.dismiss();
																	if(receiveJSONObject != null) {
																		try {
																			JSONObject headObject = receiveJSONObject.getJSONObject("head");
																			if(headObject != null) {
																				int errcode = headObject.getInt("errcode");
																				String errmessage = headObject.getString("errmessage");
																				// The main dialog closes once head parses;
																				// showResult then reports success, or failure with
																				// the server's errmessage.
																				dlg.dismiss();
																				if(errcode == 0) {
																					CouponScreenCenter.showResult(h5Plugin, originalActivity, jsCallback, true, null, channel, false);
																				}
																				else {
																					CouponScreenCenter.showResult(h5Plugin, originalActivity, jsCallback, false, errmessage, channel, false);
																				}
																			}
																			else {
																				CouponScreenCenter.showDisplayError(loadingDialog, tvErrorDisplay, systemErrorMessage);
																			}
																		}
																		catch (Exception ex) {
																			CouponScreenCenter.showDisplayError(loadingDialog, tvErrorDisplay, systemErrorMessage);
																		}
																	}
																	else {
																		CouponScreenCenter.showDisplayError(loadingDialog, tvErrorDisplay, systemErrorMessage);
																	}
																}
															}, 	new Response.ErrorListener() {
																@Override
																public void onErrorResponse(VolleyError volleyError) {
																	// The network error is shown inline and logged; the
																	// main dialog stays open so the user can retry.
																	CouponScreenCenter.showDisplayError(loadingDialog, tvErrorDisplay, systemErrorMessage);
																	Log.e("Crm Request", "Receive coupon first discount failed: " + volleyError.getMessage());
																}
															});
															mQueue.add(receiveRequest);
														}
														else {
															CouponScreenCenter.showDisplayError(loadingDialog, tvErrorDisplay, systemErrorMessage);
														}
													}
												}
												else {
													CouponScreenCenter.showDisplayError(loadingDialog, tvErrorDisplay, systemErrorMessage);
												}
											}
											catch (Exception ex) {
												CouponScreenCenter.showDisplayError(loadingDialog, tvErrorDisplay, systemErrorMessage);
											}
										}
										else {
											CouponScreenCenter.showDisplayError(loadingDialog, tvErrorDisplay, systemErrorMessage);
										}
									}
								}, 	new Response.ErrorListener() {
									@Override
									public void onErrorResponse(VolleyError volleyError) {
										CouponScreenCenter.showDisplayError(loadingDialog, tvErrorDisplay, systemErrorMessage);
										if(volleyError != null) {
											Log.e("Request Error", "request to verify mobile failed!");
										}
									}
								});
						// Volley delivers these callbacks on the main thread by default, which is
						// why the listeners can update views directly.
						mQueue.add(jsonRequest);
					}
					break;
					// Send-code path: checks only the number's presence and length locally, then
					// asks the server to send the SMS.
					case R.id.tv_verify_send:{
						//hide input method
						CouponScreenCenter.hideInputMethod(etPhoneNumber, activity);
						// Stops silently, with no message shown, if the prefix or the number field
						// is missing.
						if(phoneCode == null || etPhoneNumber == null) {
							return;
						}
						phoneNumber = (etPhoneNumber.getText() == null ? null : etPhoneNumber.getText().toString());
						//validate local relative phone number
						if(StringUtil.isEmpty(phoneNumber)) {
							// The warning is chosen by prefix code: "852" gives the HK text,
							// "853", "886" and "86" their own texts, and any other code the
							// generic text.
							if("852".equals(phoneCode.getCode())) {
								tvErrorDisplay.setText(activity.getString(R.string.valid_phone_warning_HK));
							}
							else if("853".equals(phoneCode.getCode())) {
								tvErrorDisplay.setText(activity.getString(R.string.valid_phone_warning_AM));
							}
							else if("886".equals(phoneCode.getCode())) {
								tvErrorDisplay.setText(activity.getString(R.string.valid_phone_warning_TW));
							}
							else if("86".equals(phoneCode.getCode())) {
								tvErrorDisplay.setText(activity.getString(R.string.valid_phone_warning_CN));
							}
							else {
								tvErrorDisplay.setText(activity.getString(R.string.valid_phone_warning_text));
							}
							tvErrorDisplay.setVisibility(View.VISIBLE);
							return;
						}
						// The length must match exactly: HK expects 8 digits, so "1234567" (7)
						// fails here, and Mainland expects 11.
						if(phoneCode != null && phoneNumber.length() != phoneCode.getLength()) {
							if("852".equals(phoneCode.getCode())) {
								tvErrorDisplay.setText(activity.getString(R.string.valid_phone_warning_HK));
							}
							else if("853".equals(phoneCode.getCode())) {
								tvErrorDisplay.setText(activity.getString(R.string.valid_phone_warning_AM));
							}
							else if("886".equals(phoneCode.getCode())) {
								tvErrorDisplay.setText(activity.getString(R.string.valid_phone_warning_TW));
							}
							else if("86".equals(phoneCode.getCode())) {
								tvErrorDisplay.setText(activity.getString(R.string.valid_phone_warning_CN));
							}
							else {
								tvErrorDisplay.setText(activity.getString(R.string.valid_phone_warning_text));
							}
							tvErrorDisplay.setVisibility(View.VISIBLE);
							return;
						}
						tvErrorDisplay.setText("");
						tvErrorDisplay.setVisibility(View.GONE);
						// The countdown starts before the request is queued, so the button is
						// locked while the request is in flight.
						countDownTextView.start();
						
						//validate the phone number and send the verification code
						final Dialog loadingDialog = CouponScreenCenter.showLoadingDialog(activity);
						String url = ServerConfig.getBaseUrl() + "api/member/Verify/SendMobilePhoneByCheck";
						
						JSONObject jsonObject = CouponScreenCenter.buildRequestParameters(activity);
						try {
							JSONObject dataObject = new JSONObject();
							dataObject.put("CountryCode", phoneCode.getCode());
							// Unlike the verify request, the number is sent here unencrypted under
							// the key "Phone".
							dataObject.put("Phone", phoneNumber);
							jsonObject.put("data", dataObject);
						}
						catch (Exception ex) {
							ex.printStackTrace();
						}
						
						JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, 
								new Response.Listener<JSONObject>() {
									@Override
									public void onResponse(JSONObject jsonObject) {
										// Any reply stops the countdown; errcode 0 also calls
										// reset(), and a non-zero errcode shows the server message
										// inline.
										countDownTextView.stop();
										loadingDialog.dismiss();
										if(jsonObject != null) {
											try {
												JSONObject headObject = jsonObject.getJSONObject("head");
												if(headObject != null) {
													int errcode = headObject.getInt("errcode");
													String errmessage = headObject.getString("errmessage");
													if(errcode != 0) {
														tvErrorDisplay.setText(errmessage);
														tvErrorDisplay.setVisibility(View.VISIBLE);
													}
													else {
														countDownTextView.reset();
													}
												}
											}
											catch (Exception ex) {
												ex.printStackTrace();
											}
										}
									}
								}, 	new Response.ErrorListener() {
									@Override
									public void onErrorResponse(VolleyError volleyError) {
										// A network failure only dismisses the loading dialog and
										// logs; the countdown started above keeps running.
										loadingDialog.dismiss();
										if(volleyError != null) {
											Log.e("Request Error", "request to get verification code failed!");
										}
									}
								});
						mQueue.add(jsonRequest);
					}
					break;
					// Closing only dismisses the dialog; no result goes back through showResult or
					// the JS callback.
					case R.id.iv_close_coupon_center:
						dlg.dismiss();
						break;
				}
			}
        };
        
        //image area
        CornerImageView adImageView = (CornerImageView) layout.findViewById(R.id.civ_coupon_ads);
        BannerCache bannerCache = BannerCache.getInstance(activity);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
    	// The banner height is 35% of screen width: a 1080 px wide screen gives 378 px.
    	adImageView.getLayoutParams().height = (int) (dm.widthPixels * 0.35);
        // With no image URL, the image is chosen by couponCode; otherwise the bitmap comes from
        // BannerCache.
        if(StringUtil.isEmpty(imageUrl)){
        	CouponScreenCenter.updateImageView(activity, adImageView, couponCode);
        }
        else {
        	adImageView.setImageBitmap(bannerCache.getBitmap(imageUrl));
        }
        
        //phone code
        final NiceSpinner niceSpinner = (NiceSpinner) layout.findViewById(R.id.couponPhoneCodeSpinner);
        // The spinner lists every PhoneCode in declaration order, so HK, the default set above,
        // comes first.
        List<PhoneCode> phoneCodeList = new ArrayList<PhoneCode>(Arrays.asList(PhoneCode.values()));
        niceSpinner.setItems(phoneCodeList);
        niceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View itemView, int position,
					long id) {
				Object object = niceSpinner.getSelectedItem();
				if(object != null && object instanceof PhoneCode) {
					phoneCode = (PhoneCode) object;
					if(etPhoneNumber != null) {
						// Caps typing at the prefix's length, for example 11 characters for
						// Mainland and 8 for HK or Macao.
						etPhoneNumber.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(phoneCode.getLength()) });
					}
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
        });
		
        //get coupon
        layout.findViewById(R.id.tv_get_coupon).setOnClickListener(onClickListener);
        
        //verify send
        countDownTextView.setOnClickListener(onClickListener);
        
        //close ads screen 
        layout.findViewById(R.id.iv_close_coupon_center).setOnClickListener(onClickListener);
        
        // Zero offsets with vertical-centre gravity place the window in the middle of the screen.
        WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.gravity = Gravity.CENTER_VERTICAL;
        dlg.onWindowAttributesChanged(lp);
        // Tapping outside does not close the dialog; the close icon or a receive reply does.
        dlg.setCanceledOnTouchOutside(false);
        dlg.setContentView(layout);
        // Showing a dialog on a finishing activity can fail, so it is shown only while the
        // activity is alive. It is returned either way so the caller can dismiss it.
        if(!activity.isFinishing()) {
        	dlg.show();
        }
        return dlg;
	}
}
