/*
 * Shows an in-call keypad screen with digit, star and pound keys, an input display, a clear
 * button, a call duration label and a hang-up button. onCreateView inflates the layout, binds
 * views and listeners, sets accessibility delegates and applies one of two visual themes, then
 * loads the call session and fills the display and duration. Key presses go through sendDtmf to
 * the session, after which the display is refreshed from the session rather than kept locally.
 * Hiding removes this fragment from the activity's fragment manager, hang-up clears the session,
 * and both log an event on it.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.fragment.app.Fragment;

import ctrip.voip.uikit.ui.VoipDialingActivity;

/**
 * Handles clicks for the keypad keys, the clear button and the hide area; the hang-up button gets
 * its own ViewClickListener in initView.
 */
public class DialingFragment extends Fragment implements View.OnClickListener {
    public ImageView asteriskKey;
    public TextView callDurationText;
    /**
     * Fetched in initData and null-checked at every use, so sending, clearing, hiding and hanging
     * up all degrade to view-only changes without it.
     */
    public PageTracker callSession;
    public TextView dtmfInput;
    public ImageView hangupButton;
    public ImageView poundKey;
    public TextView key9;
    public TextView key8;
    public TextView key7;
    public TextView key6;
    public TextView key5;
    public TextView key4;
    public TextView key3;
    public TextView key2;
    public TextView key1;
    public TextView key0;
    public View headerBackground;
    public RelativeLayout dialingContainer;
    public ImageView clearInputButton;
    public TextView hideInputButton;
    public RelativeLayout hideDtmfInputPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with the activity as context and no parent. initView must run before initData,
        // because updateInputText writes to dtmfInput and clearInputButton, which initView binds.
        View view = View.inflate(getActivity(), R.layout.uikit_fragment_dialing_view, null);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With touch exploration on, focus is moved to the hide area 250 ms later and a
        // TYPE_VIEW_FOCUSED event is sent, so the screen reader starts there; without it nothing
        // changes on resume.
        if (FloatPermissionChecker.isTouchExplorationEnabled(getContext())) {
            if (hideDtmfInputPage != null) {
                hideDtmfInputPage.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideDtmfInputPage.setFocusable(true);
                        hideDtmfInputPage.requestFocus();
                        hideDtmfInputPage.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                    }
                }, 250L);
            }
        }
    }

    private void initData() {
        // Comes from the SessionFactory singleton; initData runs on every onCreateView, so a
        // recreated view picks up whatever session is current then.
        callSession = SessionFactory.getInstance().getCallSession();
        updateInputText();
        updateDuration();
    }

    private void initView(View view) {
        dialingContainer = view.findViewById(R.id.rl_fragment_dialing);
        hideDtmfInputPage = view.findViewById(R.id.rl_hide_dtmf_input_page);
        hideInputButton = view.findViewById(R.id.tv_hide_input_page);
        // The label uses the same StringLookup key and fallback string as the hide area's
        // accessibility description.
        hideInputButton.setText(StringLookup.getText(R.string.uikit_key_im_voip_hide, getString(R.string.uikit_im_voip_hide)));
        key1 = view.findViewById(R.id.tv_number_1);
        key2 = view.findViewById(R.id.tv_number_2);
        key3 = view.findViewById(R.id.tv_number_3);
        key4 = view.findViewById(R.id.tv_number_4);
        key5 = view.findViewById(R.id.tv_number_5);
        key6 = view.findViewById(R.id.tv_number_6);
        key7 = view.findViewById(R.id.tv_number_7);
        key8 = view.findViewById(R.id.tv_number_8);
        key9 = view.findViewById(R.id.tv_number_9);
        // The star and pound keys use ids tv_number_10 and tv_number_11 but are ImageViews with no
        // text, so onClick sends literal symbols for them.
        asteriskKey = view.findViewById(R.id.tv_number_10);
        poundKey = view.findViewById(R.id.tv_number_11);
        key0 = view.findViewById(R.id.tv_number_0);

        dtmfInput = view.findViewById(R.id.tv_dtmf_input);
        headerBackground = view.findViewById(R.id.view_header_bg);
        clearInputButton = view.findViewById(R.id.iv_dtmf_input_clear);
        callDurationText = view.findViewById(R.id.tv_dialing_page_call_duration);
        hangupButton = view.findViewById(R.id.im_dialing_page_hangup);

        hideDtmfInputPage.setOnClickListener(this);
        key1.setOnClickListener(this);
        key2.setOnClickListener(this);
        key3.setOnClickListener(this);
        key4.setOnClickListener(this);
        key5.setOnClickListener(this);
        key6.setOnClickListener(this);
        key7.setOnClickListener(this);
        key8.setOnClickListener(this);
        key9.setOnClickListener(this);
        asteriskKey.setOnClickListener(this);
        poundKey.setOnClickListener(this);
        key0.setOnClickListener(this);
        clearInputButton.setOnClickListener(this);
        // The hang-up button does not go through this fragment's onClick; its ViewClickListener
        // calls hangUpCall directly.
        hangupButton.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                hangUpCall();
            }
        });
        // Both steps use the views bound above, so they must stay after the findViewById calls.
        setupAccessibility();
        applyTheme();

    }

    private void setupAccessibility() {
        // Each delegate sets the view's content description before calling super, so the default
        // node initialization copies that description into the node. The role description is then
        // set on the node itself.
        ViewCompat.setAccessibilityDelegate(hangupButton, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                host.setContentDescription(StringLookup.getText(R.string.uikit_key_voip_eaa_voice_phone_hangup, getString(R.string.uikit_voip_eaa_voice_phone_hangup)));
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setRoleDescription(StringLookup.getText(R.string.uikit_key_voip_eaa_voice_button_operation, getString(R.string.uikit_voip_eaa_voice_button_operation)));
            }
        });
        ViewCompat.setAccessibilityDelegate(asteriskKey, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                // Literal symbols are used because these keys are images with no text to announce.
                host.setContentDescription("*");
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setRoleDescription(StringLookup.getText(R.string.uikit_key_voip_eaa_voice_button_operation, getString(R.string.uikit_voip_eaa_voice_button_operation)));
            }
        });
        ViewCompat.setAccessibilityDelegate(poundKey, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                host.setContentDescription("#");
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setRoleDescription(StringLookup.getText(R.string.uikit_key_voip_eaa_voice_button_operation, getString(R.string.uikit_voip_eaa_voice_button_operation)));
            }
        });
        ViewCompat.setAccessibilityDelegate(callDurationText, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                host.setContentDescription(StringLookup.getText(R.string.uikit_key_voip_eaa_voice_phoning, getString(R.string.uikit_voip_eaa_voice_phoning)));
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setRoleDescription(StringLookup.getText(R.string.uikit_key_voip_eaa_voice_button_operation, getString(R.string.uikit_voip_eaa_voice_button_operation)));
            }
        });
        ViewCompat.setAccessibilityDelegate(hideDtmfInputPage, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                host.setContentDescription(StringLookup.getText(R.string.uikit_key_im_voip_hide, getString(R.string.uikit_im_voip_hide)));
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Reports the hide area as a Button class so accessibility services treat it as a
                // button.
                info.setClassName(Button.class.getName());
                info.setRoleDescription(StringLookup.getText(R.string.uikit_key_voip_eaa_voice_button_operation, getString(R.string.uikit_voip_eaa_voice_button_operation)));
            }
        });
    }

    public final void hideDtmfPage() {
        // commitAllowingStateLoss lets the removal run even after the activity has saved its
        // state, at the cost that the removal is not part of that saved state.
        if (getActivity().getSupportFragmentManager() != null) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(DialingFragment.this).commitAllowingStateLoss();
        }
        // Only a VoipDialingActivity host gets setAccessibilityIReachable(true); other hosts are
        // just left without this fragment.
        if (getActivity() instanceof VoipDialingActivity)
            ((VoipDialingActivity) getActivity()).setAccessibilityIReachable(true);

        if (callSession != null) {
            callSession.logEvent("keyboard", "hide_dtmf", "");
        }
    }

    public void closeDtmfPage() {
        hideDtmfPage();
    }

    public final void sendDtmf(String dtmf) {
        // Null or empty input is ignored without touching the activity or the session.
        if (TextUtils.isEmpty(dtmf)) return;

        try {
            // The cast sits inside the try, so a host that is not a VoipDialingActivity only
            // prints a stack trace and the digit is still passed to the session.
            VoipDialingActivity activity = ((VoipDialingActivity) getActivity());
            if (activity != null) {
                activity.setDTMFFlag();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The key goes to the session through setServerUrl, then the display is refreshed from the
        // session's getDeviceId; without a session nothing is sent or shown.
        if (callSession != null) {
            callSession.setServerUrl(dtmf);
            updateInputText();
        }
    }

    public final void setDrawableBackground(View view, int drawableRes) {
        // getActivity() is null once the fragment is detached, so the change is skipped then; both
        // helpers share this guard.
        if (view != null && getActivity() != null) {
            view.setBackground(getActivity().getDrawable(drawableRes));
        }
    }

    public final void setColorBackground(View view, int colorRes) {
        if (view != null && getActivity() != null) {
            view.setBackgroundColor(getActivity().getColor(colorRes));
        }
    }

    private void applyTheme() {
        // The trip theme restyles every key's background and text colour plus the icons and
        // labels. The other branch only swaps the container, header, clear, star, pound and
        // hang-up visuals, leaving digit keys and text colours as the layout defines them.
        boolean isTrip = FloatPermissionChecker.isTripBizType();
        if (isTrip) {
            setColorBackground(dialingContainer, R.color.uikit_trip_main_content_background);
            headerBackground.setBackground(getResources().getDrawable(R.drawable.uikit_trip_voip_dailing_background));
            dtmfInput.setTextColor(getResources().getColor(R.color.uikit_trip_call_title));
            callDurationText.setTextColor(getResources().getColor(R.color.uikit_trip_call_title));
            clearInputButton.setImageResource(R.drawable.uikit_trip_voip_clear_input);
            hideInputButton.setTextColor(getResources().getColor(R.color.uikit_trip_call_title));

            key0.setBackground(getResources().getDrawable(R.drawable.uikit_trip_call_opt_bg_normal));
            key0.setTextColor(getResources().getColor(R.color.uikit_trip_call_title));
            key1.setBackground(getResources().getDrawable(R.drawable.uikit_trip_call_opt_bg_normal));
            key1.setTextColor(getResources().getColor(R.color.uikit_trip_call_title));
            key2.setBackground(getResources().getDrawable(R.drawable.uikit_trip_call_opt_bg_normal));
            key2.setTextColor(getResources().getColor(R.color.uikit_trip_call_title));
            key3.setBackground(getResources().getDrawable(R.drawable.uikit_trip_call_opt_bg_normal));
            key3.setTextColor(getResources().getColor(R.color.uikit_trip_call_title));
            key4.setBackground(getResources().getDrawable(R.drawable.uikit_trip_call_opt_bg_normal));
            key4.setTextColor(getResources().getColor(R.color.uikit_trip_call_title));
            key5.setBackground(getResources().getDrawable(R.drawable.uikit_trip_call_opt_bg_normal));
            key5.setTextColor(getResources().getColor(R.color.uikit_trip_call_title));
            key6.setBackground(getResources().getDrawable(R.drawable.uikit_trip_call_opt_bg_normal));
            key6.setTextColor(getResources().getColor(R.color.uikit_trip_call_title));
            key7.setBackground(getResources().getDrawable(R.drawable.uikit_trip_call_opt_bg_normal));
            key7.setTextColor(getResources().getColor(R.color.uikit_trip_call_title));
            key8.setBackground(getResources().getDrawable(R.drawable.uikit_trip_call_opt_bg_normal));
            key8.setTextColor(getResources().getColor(R.color.uikit_trip_call_title));
            key9.setBackground(getResources().getDrawable(R.drawable.uikit_trip_call_opt_bg_normal));
            key9.setTextColor(getResources().getColor(R.color.uikit_trip_call_title));
            asteriskKey.setImageResource(R.drawable.uikit_trip_asterisk);
            asteriskKey.setBackground(getResources().getDrawable(R.drawable.uikit_trip_call_opt_bg_normal));
            poundKey.setImageResource(R.drawable.uikit_trip_pound);
            poundKey.setBackground(getResources().getDrawable(R.drawable.uikit_trip_call_opt_bg_normal));
            hangupButton.setImageResource(R.drawable.uikit_trip_voip_hangup_new);
            setDrawableBackground(hangupButton, R.drawable.uikit_trip_voip_hangup_background);
        } else {
            setColorBackground(dialingContainer, R.color.uikit_ctrip_main_background_color);
            headerBackground.setBackground(getResources().getDrawable(R.drawable.uikit_ctrip_voip_dailing_background));
            clearInputButton.setImageResource(R.drawable.uikit_ctrip_voip_clear_input);
            asteriskKey.setImageResource(R.drawable.uikit_ctrip_asterisk);
            poundKey.setImageResource(R.drawable.uikit_ctrip_pound);
            hangupButton.setImageResource(R.drawable.uikit_ctrip_voip_hangup_new);
            setDrawableBackground(hangupButton, R.drawable.uikit_ctrip_voip_hangup_background);
        }
        if (FloatPermissionChecker.isDimBackground()) {//输入框开始方向和其他保持一致
            dtmfInput.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    /**
     * Reads the value once and schedules nothing, so the label only changes when a caller invokes
     * this again.
     */
    public void updateDuration() {
        int serviceTimeout = VoipCallEngine.getInstance().getServiceTimeout();
        if (callDurationText != null) {
            // PhoneFormatter.formatDuration turns the engine's getServiceTimeout value into text;
            // String.format with %s only converts the result to a String.
            callDurationText.setText(String.format("%s", PhoneFormatter.formatDuration(serviceTimeout)));
        }
    }

    public final void updateInputText() {
        String inputText = null;
        if (callSession != null) {
            inputText = callSession.getDeviceId();
        }

        // With no session or an empty value, the method returns before touching the views, so
        // earlier text and the clear button's visibility stay as they were.
        if (TextUtils.isEmpty(inputText)) return;

        clearInputButton.setVisibility(View.VISIBLE);
        dtmfInput.setText(inputText);
        int length = inputText.length();
        // getDimension returns pixels, hence COMPLEX_UNIT_PX. Up to 13 characters use the 36 sp
        // dimension, 14 to 25 use 18 sp, and 26 or more use 12 sp; for example, a 20-character
        // input gets 18 sp.
        if (length <= 13) {
            dtmfInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.uikit_text_size_36_sp));
        } else if (length <= 25) {
            dtmfInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.uikit_text_size_18_sp));
        } else {
            dtmfInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.uikit_text_size_12_sp));
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.rl_hide_dtmf_input_page) {
            hideDtmfPage();
        } else if (viewId == R.id.tv_number_1) {
            // Digit keys send their own displayed label, so the text a key shows in the layout is
            // exactly what reaches the session.
            String tag = ((TextView) v).getText().toString();
            sendDtmf(tag);
        } else if (viewId == R.id.tv_number_2) {
            String tag = ((TextView) v).getText().toString();
            sendDtmf(tag);
        } else if (viewId == R.id.tv_number_3) {
            String tag = ((TextView) v).getText().toString();
            sendDtmf(tag);
        } else if (viewId == R.id.tv_number_4) {
            String tag = ((TextView) v).getText().toString();
            sendDtmf(tag);
        } else if (viewId == R.id.tv_number_5) {
            String tag = ((TextView) v).getText().toString();
            sendDtmf(tag);
        } else if (viewId == R.id.tv_number_6) {
            String tag = ((TextView) v).getText().toString();
            sendDtmf(tag);
        } else if (viewId == R.id.tv_number_7) {
            String tag = ((TextView) v).getText().toString();
            sendDtmf(tag);
        } else if (viewId == R.id.tv_number_8) {
            String tag = ((TextView) v).getText().toString();
            sendDtmf(tag);
        } else if (viewId == R.id.tv_number_9) {
            String tag = ((TextView) v).getText().toString();
            sendDtmf(tag);
        } else if (viewId == R.id.tv_number_10) {
            // Star and pound are images, so their symbols are hard-coded here instead of read from
            // the view.
            sendDtmf("*");
        } else if (viewId == R.id.tv_number_11) {
            sendDtmf("#");
        } else if (viewId == R.id.tv_number_0) {
            String tag = ((TextView) v).getText().toString();
            sendDtmf(tag);
        } else if (viewId == R.id.iv_dtmf_input_clear) {
            // Clearing empties the display and hides the button with INVISIBLE, which keeps its
            // layout space, then resets the session so the next key starts fresh input.
            dtmfInput.setText("");
            clearInputButton.setVisibility(View.INVISIBLE);
            if (callSession != null) {
                callSession.reset();
            }
        } else if (viewId == R.id.im_dialing_page_hangup) {
            hangUpCall();
        }
    }

    private void hangUpCall() {
        // The session is cleared before the hang-up event is logged on it; with no session a
        // hang-up press has no effect.
        if (callSession != null) {
            callSession.clear();
            callSession.logEvent("keyboard", "hangup", "");
        }
    }

}
