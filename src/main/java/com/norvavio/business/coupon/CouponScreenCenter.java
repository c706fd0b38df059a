/*
 * Runs the coupon-claim flow and keeps the CRM login state it depends on. afterLogin writes or
 * clears the stored user, token and member id in ConfigPreferences. show() reads those values back
 * and chains two Volley POSTs: a phone-status check, then the coupon claim. Depending on the
 * answers it hands off to the register/login screen, the phone-update screen or showResult.
 * showResult calls the H5 page back through its JS callback and opens a success or failure dialog.
 * Every request body comes from the one static params object, so each caller overwrites its "head"
 * and "data" keys.
 */
package com.norvavio.business.coupon;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.norvavio.activity.flight.FlightIndexActivity;
import com.norvavio.activity.hotel.HotelIndexActivity;
import com.norvavio.business.request.VolleyController;
import com.norvavio.business.response.crm.CrmFullUserInfo;
import com.norvavio.business.response.crm.CrmUserInfo;
import com.norvavio.business.util.JsonHelper;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.m.R;
import com.norvavio.m.WingonApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BannerCache;
import unnamed.DensityUtil;
import com.norvavio.h5.plugin.H5Plugin;
import unnamed.ConfigPreferences;
import unnamed.ServerConfig;
import unnamed.StringUtil;

/**
 * Static-only helper; all state lives in the static fields below and in ConfigPreferences.
 */
public class CouponScreenCenter
{
	/**
	 * Passwords must be 8 to 16 characters of lowercase ASCII letters and digits only: "abc12345"
	 * matches, "Abc12345" fails on the capital and "abc1234" fails at 7 characters.
	 */
	private static final Pattern passwordPattern = Pattern.compile("^[a-z0-9]{8,16}$");
	/**
	 * Taken once at class load; the banner image request in updateImageView asks VolleyController
	 * for the queue again instead.
	 */
	private static RequestQueue mQueue = VolleyController.getInstance().getRequestQueue();
	/**
	 * Created lazily and returned to every caller of buildRequestParameters, so a "data" value put
	 * by one request stays in the object until the next caller replaces it.
	 */
	private static JSONObject params = null;
	
	/**
	 * Private so the class cannot be instantiated.
	 */
	private CouponScreenCenter()
	{
		
	}
	
	/** Stores the logged-in user's data, or clears it when not logged in */
	public static void afterLogin(final JSONObject userJson, final String auth, boolean isRegister, Context context)
	{
		// Final copy captured by the background sync thread started at the end.
		final Context ctx = context;
		
		// Display name is "Last First": "CHAN" and "TAI MAN" give "CHAN TAI MAN"; with only a last
		// name the result keeps a trailing space.
		StringBuilder sb = new StringBuilder();
		
		// optString yields an empty string for a missing key and optInt yields 0, so a response
		// without MemberID stores member id 0, which show() later routes back to register/login.
		String cardNo = userJson.optString("CardNo");
		String cardType = userJson.optString("CardType");
		String lastName = userJson.optString("LastNameEn");
		String firstName = userJson.optString("FirstNameEn");
		int memberId = userJson.optInt("MemberID");
		
		if (!StringUtil.isEmpty(lastName))
		{
			sb.append(lastName).append(" ");
		}
		
		if (!StringUtil.isEmpty(firstName))
		{
			sb.append(firstName);
		}
		
		// True stores the profile; false clears every stored key. Both paths then set the
		// login-changed flag and start the sync.
		if (isRegister)
		{
			ConfigPreferences.putString("crmCustomerName", sb.toString());
			ConfigPreferences.putString("crmUserToken", auth);
			ConfigPreferences.putInt("crmMemberId", memberId);
			
			CrmUserInfo simpleUser = new CrmUserInfo();
			simpleUser.setCardNo(cardNo);
			simpleUser.setCardType(cardType);
			simpleUser.setFirstNameEn(firstName);
			simpleUser.setLastNameEn(lastName);

			// The short profile goes under crmUserKey; the full one, including the token, goes
			// under crmFullUserKey, which showResult sends to the H5 page.
			ConfigPreferences.putString("crmUserKey", JsonHelper.toJson(simpleUser));

			CrmFullUserInfo fullUser = new CrmFullUserInfo();

			fullUser.setCardNo(cardNo);
			fullUser.setCardType(cardType);
			fullUser.setFirstNameEn(firstName);
			fullUser.setLastNameEn(lastName);
			fullUser.setMemberId(memberId);

			fullUser.setToken(auth);

			fullUser.setUserName(userJson.optString("UserName"));
			fullUser.setPhoneArea(userJson.optString("PhoneArea"));
			fullUser.setPhoneCode(userJson.optString("PhoneCode"));
			fullUser.setEmail(userJson.optString("Email"));

			ConfigPreferences.putString("crmFullUserKey", JsonHelper.toJson(fullUser));
		}
		else
		{
			// Clearing writes null for the token that show() checks before it decides whether to
			// start the network flow.
			ConfigPreferences.putString("crmCustomerName", null);
			ConfigPreferences.putString("crmUserToken", null);
			ConfigPreferences.putString("crmUserKey", null);
			ConfigPreferences.putString("crmFullUserKey", null);
			ConfigPreferences.putString("crmMemberId", null);
		}
		
		// Application-wide flag that tells other screens the login state has changed.
		WingonApplication.loginStateChanged = true;
		
		// The sync runs on a plain new thread, so this method returns without waiting for it.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				DensityUtil.syncAfterLogin(ctx);
			}
		}).start();
	}
	
	/** Builds the CRM request parameters with the request head */
	public static JSONObject buildRequestParameters(Activity context)
	{
		// The app version is read from the activity, so with no activity nothing is built and the
		// shared params object is left untouched.
		if (null == context)
		{
			return null;
		}
		
		// Created once and then reused by every call.
		if (params == null)
		{
			params = new JSONObject();
		}
		
		// The head is rebuilt on every call, so a token stored by afterLogin is sent on the very
		// next request.
		JSONObject request = new JSONObject();
		try
		{
			// Build the head
			request.put("cid", ConfigPreferences.getString("clientIdKey"));
			request.put("auth", ConfigPreferences.getString("crmUserToken"));
			
			request.put("ctok", "");
			
			// The same app version is sent as both cver and sver.
			String cver = ServerConfig.getAppVersion(context);
			request.put("cver", cver);
			request.put("sver", cver);
			
			request.put("lang", "01");
			request.put("sid", 4);
			request.put("syscode", "09");
			
			// Add head part
			params.put("head", request);
		}
		catch (Exception e)
		{
			// On a JSON error the shared params is still returned; its "head" may then be the one
			// from an earlier call.
			e.printStackTrace();
		}
		
		return params;
	}
	
	/** Hide input method */
	public static void hideInputMethod(EditText editView, Context context)
	{
		// Does nothing unless both the field and the context are given.
		if (editView != null && context != null)
		{
			InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Flag 0 requests no special hide behaviour.
			imm.hideSoftInputFromWindow(editView.getWindowToken(), 0);
		}
	}
	
	/** Show receive coupon screen*/
	public static void show(final H5Plugin h5Plugin, final Activity originalActivity, final String jsCallback, final String imageUrl, final String couponCode, final String channel)
	{
		// The click is logged before any checks, so it is counted even when the flow ends at the
		// login screen.
		UBTUtil.pushCouponClickEventData("log_click_coupon_banner", channel, null);
		
		Activity currentListener = null;
		
		// Dialogs are attached to the H5 plugin's activity when a plugin is given, otherwise to
		// originalActivity; the hand-off screens still receive both.
		if (h5Plugin == null)
		{
			currentListener = originalActivity;
		}
		else
		{
			currentListener = h5Plugin.getActivity();
		}
		
		// With no stored token no request is made and the user goes straight to register/login.
		if (StringUtil.isEmpty(ConfigPreferences.getString("crmUserToken")))
		{
			CouponScreenRegisterLogin.showRegisterLogin(h5Plugin, originalActivity, jsCallback, imageUrl, couponCode, channel);
		}
		else
		{
			// Every exit of the callbacks below dismisses this dialog once; on the claim path that
			// happens only when the second request completes.
			final Dialog loadingDialog = CouponScreenCenter.showLoadingDialog(currentListener);
			final Activity activity = currentListener;
			// Read once here and captured by the callbacks; 0 when no member id was stored.
			int memberId = ConfigPreferences.getInt("crmMemberId");
			
			// First request: asks the server whether the account's phone is verified.
			String url = ServerConfig.getApiBaseUrl() + "api/Member/Account/GetUserPhoneData";
			JSONObject params = CouponScreenCenter.buildRequestParameters(activity);
			
			try
			{
				// An empty "data" replaces whatever the previous user of the shared params left
				// there.
				params.put("data", "");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			JsonObjectRequest request = new JsonObjectRequest
			(
				Request.Method.POST, 
				url, 
				params, 
				new Response.Listener<JSONObject>()
				{
					@Override
					public void onResponse(JSONObject response)
					{
						if (response != null)
						{
							try 
							{
								// getJSONObject, getInt and getString throw when a key is missing;
								// the catch below only dismisses the loading dialog, with no
								// result dialog or H5 callback.
								JSONObject head = response.getJSONObject("head");

								if (head != null)
								{
									int errcode = head.getInt("errcode");
									String errmessage = head.getString("errmessage");

									// Non-zero errcode ends the flow with a failure dialog showing
									// the server's errmessage.
									if (errcode == 0)
									{
										JSONObject data = response.getJSONObject("data");

										if (data != null)
										{
											// A missing or false PhoneStatus sends the user to the
											// phone-update screen together with the member id.
											if (data.optBoolean("PhoneStatus"))
											{
												// Example: a token is stored, PhoneStatus is true
												// but the member id is 0, so the user is sent back
												// to register/login rather than claiming.
												if (memberId > 0)
												{
													// Second request, the claim. These locals shadow the
													// outer url and params, but buildRequestParameters
													// returns the same shared object, so "data" changes
													// from "" to {"activityCode": couponCode}.
													String url = ServerConfig.getApiBaseUrl() + "api/market/v2/coupon-activities/receive";
													JSONObject params = CouponScreenCenter.buildRequestParameters(activity);
													
													try
													{
														JSONObject couponCodeJson = new JSONObject();
														couponCodeJson.put("activityCode", couponCode);
														params.put("data", couponCodeJson);
													}
													catch (Exception e)
													{
														e.printStackTrace();
													}
													
													JsonObjectRequest request = new JsonObjectRequest
													(
														Request.Method.POST, 
														url,
														params, 
														new Response.Listener<JSONObject>()
														{
															@Override
															public void onResponse(JSONObject response)
															{
																// Dismissed before parsing so the dialog closes even
																// if parsing throws.
																loadingDialog.dismiss();
																
																if (response != null)
																{
																	try 
																	{
																		JSONObject head = response.getJSONObject("head");
																		
																		if (head != null)
																		{
																			int errcode = head.getInt("errcode");
																			String errmessage = head.getString("errmessage");
																			
																			if (errcode == 0)
																			{
																				// needUpdate is always false on this path, so the
																				// profile tip stays hidden.
																				CouponScreenCenter.showResult(h5Plugin, originalActivity, jsCallback, true, null, channel, false);
																			}
																			else
																			{
																				CouponScreenCenter.showResult(h5Plugin, originalActivity, jsCallback, false, errmessage, channel, false);
																			}
																		}
																	}
																	catch (Exception e) 
																	{
																		// A malformed claim response only prints the trace;
																		// the user sees no result.
																		e.printStackTrace();
																	}
																}
															}
														}, 
														new Response.ErrorListener()
														{
															@Override
															public void onErrorResponse(VolleyError error)
															{
																// A network failure on the claim is only logged; no
																// result dialog is shown and the H5 page is not
																// called back.
																loadingDialog.dismiss();
																Log.e("Crm Request", "Receive coupon first discount failed: " + error.getMessage());
															}
														}
													);

													mQueue.add(request);
												}
												else
												{
													loadingDialog.dismiss();
													
													CouponScreenRegisterLogin.showRegisterLogin(h5Plugin, originalActivity, jsCallback, imageUrl, couponCode, channel);
												}
											}
											else
											{
												loadingDialog.dismiss();
												
												CouponScreenUpdatePhone.showUpdatePhone(h5Plugin, originalActivity, jsCallback, imageUrl, memberId, couponCode, channel);
											}
										}
										else
										{
											loadingDialog.dismiss();
										}
									}
									else
									{
										loadingDialog.dismiss();
										
										CouponScreenCenter.showResult(h5Plugin, originalActivity, jsCallback, false, errmessage, channel, false);
									}
								}
								else
								{
									loadingDialog.dismiss();
								}
							} 
							catch (Exception e) 
							{
								loadingDialog.dismiss();
							}
						}
						else
						{
							loadingDialog.dismiss();
						}
					}
				}, 
				new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError error)
					{
						loadingDialog.dismiss();
						Log.e("Coupon Request", "Request user phone failed: " + error.getMessage());
					}
				}
			);
			
			// Only the first request is queued here; everything after it runs in the Volley
			// callbacks once this method has returned.
			mQueue.add(request);
		}
	}
	
	/** Validate phone number, password, verification code */
	public static ResultStatusInfo validateData(Context ctx, boolean receiveCoupon, PhoneCode countryCode, String phoneNo, String password, String confirmationNo)
	{
		// Starts as success; checks run in the order phone, password, verification code, and the
		// first failure returns with its message.
		ResultStatusInfo status = new ResultStatusInfo(true, null);
		
		//Check Phone No
		if (StringUtil.isEmpty(phoneNo) || (countryCode != null && phoneNo != null && phoneNo.length() != countryCode.getLength()))
		{
			status.setIsSuccess(false);
			
			String areaCode = countryCode != null ? countryCode.getCode() : null;
			
			// The message is picked by area code; any other code, or no country, gets the generic
			// warning.
			if ("852".equals(areaCode))
			{
				status.setMessage(ctx.getString(R.string.valid_phone_warning_HK));
			}
			else if ("853".equals(areaCode))
			{
				status.setMessage(ctx.getString(R.string.valid_phone_warning_AM));
			}
			else if ("886".equals(areaCode))
			{
				status.setMessage(ctx.getString(R.string.valid_phone_warning_TW));
			}
			else if ("86".equals(areaCode))
			{
				status.setMessage(ctx.getString(R.string.valid_phone_warning_CN));
			}
			else
			{
				status.setMessage(ctx.getString(R.string.valid_phone_warning_text));
			}
			
			return status;
		}
		
		// The password is checked only for register/login, not when receiveCoupon is true.
		if (!receiveCoupon)
		{
			//Check password
			if (StringUtil.isEmpty(password))
			{
				status.setIsSuccess(false);
				status.setMessage(ctx.getString(R.string.password_empty_warning_text));

				return status;
			}
			else
			{
				Matcher m = passwordPattern.matcher(password);
				
				if (!m.matches())
				{
					status.setIsSuccess(false);
					status.setMessage(ctx.getString(R.string.valid_password_warning_text));

					return status;
				}
			}
		}
		
		//Check verification code
		if (StringUtil.isEmpty(confirmationNo))
		{
			status.setIsSuccess(false);
			status.setMessage(ctx.getString(R.string.verification_code_empty_warning_text));

			return status;
		}
		
		return status;
	}
	
	/** Show loading dialog */
	public static Dialog showLoadingDialog(Activity activity)
	{
		// Returns null for a null activity.
		if (null == activity)
		{
			return null;
		}
		
		Dialog dialog = new Dialog(activity, R.style.dialog_loading_style);
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.view_login_loading, null);
		
		TextView loadingTextTextView = (TextView)layout.findViewById(R.id.loading_text);
		// Fixed label text shown under the spinner.
		loadingTextTextView.setText("加載中...");
		
		// Vertically centred with zero offsets, set before the content view is attached.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.x = 0;
		lp.y = 0;
		lp.gravity = Gravity.CENTER_VERTICAL;
		dialog.onWindowAttributesChanged(lp);
		// Taps outside do not close it; callers are expected to dismiss it themselves.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(layout);
		
		// A finishing activity gets no shown dialog, but the dialog is still returned so callers
		// can call dismiss on it.
		if (!activity.isFinishing())
		{
			dialog.show();
		}
		
		return dialog;
	}
	
	/** Show result Dialog */
	public static Dialog showResult(H5Plugin plugin, Activity activity, String jsCallback, boolean success, String errorMessage, String sales, boolean needUpdate)
	{
		// The outcome is logged under the channel passed as sales, using one of two fixed label
		// strings chosen by success.
		UBTUtil.pushCouponClickEventData("log_receive_coupon", sales, success ? "成功" : "失败");
		
		// The H5 page is called back only when both a plugin and a callback name are given. It
		// receives the success flag and the stored full-user JSON as a string.
		if (plugin != null && !StringUtil.isEmpty(jsCallback))
		{
			JSONObject params = new JSONObject();

			try
			{
				params.put("success", success);
				params.put("crmUserInfo", ConfigPreferences.getString("crmFullUserKey"));

				plugin.callBackToH5(jsCallback, params);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	
		Activity currentListener = null;
		
		// Same host choice as show(): the plugin's activity wins when a plugin is present.
		if (plugin == null)
		{
			currentListener = activity;
		}
		else
		{
			currentListener = plugin.getActivity();
		}
		
		final Dialog resultDialog = new Dialog(currentListener, R.style.dialog_loading_style);
		LayoutInflater inflater = (LayoutInflater) currentListener.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View layout = null;
		
		if (!success)
		{
			layout = inflater.inflate(R.layout.coupon_result_fail, null);
			
			// An empty server message is replaced by the generic string resource.
			if (StringUtil.isEmpty(errorMessage))
			{
				errorMessage = currentListener.getString(R.string.oops);
			}
		}
		else
		{
			layout = inflater.inflate(R.layout.coupon_result_success, null);
		}
		
		// The oversized minimum width makes the dialog content stretch to the widest width the
		// window allows.
		layout.setMinimumWidth(10000);
		
		View.OnClickListener dialogClickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Both buttons only close the dialog.
				switch (v.getId())
				{
					case R.id.iv_close_coupon_center:
						resultDialog.dismiss();
						break;
					case R.id.tv_use_coupon:
						resultDialog.dismiss();
						break;
					default:
						break;
				}
			}
		};
		
		// Both result layouts are used as if they contain the close view; it is wired without a
		// null check.
		final View closeCouponCenterImageView = layout.findViewById(R.id.iv_close_coupon_center);
		closeCouponCenterImageView.setOnClickListener(dialogClickListener);
		
		final TextView useCouponTextView = (TextView)layout.findViewById(R.id.tv_use_coupon);
		
		// The use-coupon button is wired only on success.
		if (success && useCouponTextView != null)
		{
			useCouponTextView.setOnClickListener(dialogClickListener);
		}
		
		// Judge whether should display profile reminding tip
		final TextView couponTipTextView = (TextView)layout.findViewById(R.id.tv_coupon_tip);
	
		// The tip and button visibility are set only on success, when both views exist in the
		// layout.
		if (success && couponTipTextView != null && useCouponTextView != null)
		{
			if (needUpdate)
			{
				couponTipTextView.setText(currentListener.getString(R.string.update_profile_hint_text));
				couponTipTextView.setVisibility(View.VISIBLE);
			}
			else
			{
				couponTipTextView.setVisibility(View.GONE);
			}
			
			// The "CRM" channel, compared case-insensitively so "crm" also matches, hides the
			// use-coupon button; any other or empty channel shows it.
			if (!StringUtil.isEmpty(sales) && "CRM".equalsIgnoreCase(sales))
			{
				useCouponTextView.setVisibility(View.GONE);
			}
			else
			{
				useCouponTextView.setVisibility(View.VISIBLE);
			}
		}
		
		// Display error message if necessary
		final TextView errorMessageTextView = (TextView)layout.findViewById(R.id.tv_coupon_error);
		
		// The error text is filled only for failures, after the empty-message fallback above.
		if (!success && !StringUtil.isEmpty(errorMessage) && errorMessageTextView != null)
		{
			errorMessageTextView.setText(errorMessage);
		}
			
		WindowManager.LayoutParams lp = resultDialog.getWindow().getAttributes();
		
		lp.x = 0;
		lp.y = 0;
		lp.gravity = Gravity.CENTER_VERTICAL;
		
		resultDialog.onWindowAttributesChanged(lp);
		resultDialog.setCanceledOnTouchOutside(false);
		resultDialog.setContentView(layout);
		
		// A finishing activity gets no shown dialog, yet the coupon ads below are still hidden.
		if (!currentListener.isFinishing())
		{
			resultDialog.show();
		}
		
		// Hotel and flight index hosts hide their coupon ads once a result has been reached.
		if (currentListener instanceof HotelIndexActivity)
		{
			((HotelIndexActivity)currentListener).hideCouponAds();
		}
		
		if (currentListener instanceof FlightIndexActivity)
		{
			((FlightIndexActivity)currentListener).hideCouponAds();
		}
		
		return resultDialog;
	}
	
	/** Show error response message */
	public static void showDisplayError(final Dialog dialog, final TextView tvErrorDisplay, String message)
	{
		// Closes the loading dialog first, whenever one is given.
		if (dialog != null)
		{
			dialog.dismiss();
		}
		
		if (tvErrorDisplay != null)
		{
			// An empty message is replaced by a fixed network-error text.
			tvErrorDisplay.setText(StringUtil.isEmpty(message) ? "抱歉，網絡連接異常。請重試。" : message);
			// Visibility is set in a posted runnable, so it runs on the view's UI queue after the
			// current work.
			tvErrorDisplay.post(new Runnable()
			{
				public void run()
				{
					tvErrorDisplay.setVisibility(View.VISIBLE);
				}
			});
		}
	}
	
	/** Update image view normal display url */
	public static void updateImageView(final Activity activity, final ImageView couponBannerImageView, String codeNo)
	{
		// No view or no activity code means nothing to load.
		if (couponBannerImageView == null || StringUtil.isEmpty(codeNo))
		{
			return;
		}
		
		String url = ServerConfig.getApiBaseUrl() + "api/market/v2/coupon-activities/detail";
		JSONObject params = buildRequestParameters(activity);
		
		try
		{
			// Here "data" is the raw code string, not a JSON object.
			params.put("data", codeNo);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		JsonObjectRequest request = new JsonObjectRequest
				(
						Request.Method.POST, 
						url, 
						params, 
						new Response.Listener<JSONObject>()
						{
							@Override
							public void onResponse(JSONObject response)
							{
								if (response != null)
								{
									try
									{
										// getJSONObject throws when "data" is absent; the catch
										// below logs it and leaves the image unchanged.
										JSONObject couponDetail = response.getJSONObject("data");
										
										if (couponDetail != null && couponDetail.has("converLink"))
										{
											final String imageUrl = couponDetail.getString("converLink");
											
											if (!StringUtil.isEmpty(imageUrl))
											{
												// Use the image cache
												final BannerCache imageCacheUtil = BannerCache.getInstance(activity);
												
												// A cache hit shows the banner without another
												// network call.
												Bitmap cachedImage = imageCacheUtil.getBitmap(imageUrl);
												
												if (cachedImage != null)
												{
													final Bitmap cachedImageBitmap = cachedImage;
													
													// Posted so the bitmap is set on the view's UI
													// thread.
													couponBannerImageView.post(new Runnable()
													{
														@Override
														public void run()
														{
															couponBannerImageView.setImageBitmap(cachedImageBitmap);
														}
													});
												}
												else
												{
													// Max width and height of 0 ask Volley to decode the
													// image at full size.
													ImageRequest imageRequest = new ImageRequest
													(
														imageUrl, 
														new Response.Listener<Bitmap>()
														{
															public void onResponse(final Bitmap bitmap)
															{
																if (null == bitmap)
																{
																	return;
																}
																
																// Cached under its URL so the next call for the same
																// activity skips the download.
																imageCacheUtil.putBitmap(imageUrl, bitmap);
																
																couponBannerImageView.post(new Runnable()
																{
																	public void run()
																	{
																		couponBannerImageView.setImageBitmap(bitmap);
																	}
																});
															}
														}, 
														0, 
														0,
														null,
														new Response.ErrorListener()
														{
															// A failed download leaves whatever image the view
															// already shows.
															public void onErrorResponse(VolleyError error)
															{
																//Ignore
															}
														}
													);
													
													VolleyController.getInstance().getRequestQueue().add(imageRequest);
												}
											}
										}
									}
									catch (JSONException e)
									{
										Log.e("Coupon Activity Data", e.getMessage());
									}
								}
							}
						}, 
						new Response.ErrorListener()
						{
							@Override
							public void onErrorResponse(VolleyError error)
							{
								// A failed detail request is only logged.
								if (error != null)
								{
									Log.e("Request Error", "request coupon activity data failed!");
								}
							}
						});
		
		mQueue.add(request);
	}
}
