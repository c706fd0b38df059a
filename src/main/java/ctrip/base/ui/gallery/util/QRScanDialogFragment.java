/*
 * Dialog that shows scanned QR content and offers jump, copy and cancel buttons. The caller sets
 * the content and a type, then calls show. onCreateView reads both values, so they must be set
 * before the view is built. In URI mode a WebView loads the content to fetch the page title into
 * the title text. In plain mode the title and jump button are hidden and the text is clipped to
 * two lines. Each button dismisses the dialog after its action.
 */
package ctrip.base.ui.gallery.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.foundation.util.StringUtil;

import unnamed.LayoutIds;
import unnamed.StyleResources;
import unnamed.ViewIdResources;

public class QRScanDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Tag under which show adds the fragment and dismiss removes it.
     */
    public static final String FRAGMENT_TAG = "ctrip.base.ui.gallery.util.QRScanDialogFragment";
    public static final String EXTRA_QRCODE_CONTENT = "extra_qrcode_content";

    public static final String DIALOG_TYPE_URI = "dialog_type_uri";
    public static final String DIALOG_TYPE_PLAIN = "dialog_type_plain";

    public String qrCode;
    public TextView contentTv;

    public TextView titleBar;

    public Button jumpBtn;
    public Button copyBtn;
    public Button cancelBtn;

    public WebView webView;
    public TextView titleTv;

    /**
     * Defaults to URI mode. Any value other than the two constants leaves the layout's own
     * visibility and texts as they are.
     */
    public String dialogType = DIALOG_TYPE_URI;

    public String getDialogType() {
        return dialogType;
    }

    public void setDialogType(String dialogType) {
        this.dialogType = dialogType;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, StyleResources.ThemeHolo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, because the dialog supplies the window.
        ViewGroup body = (ViewGroup) inflater.inflate(LayoutIds.myctrip_qrscan_jump_dialog_v2, null);

        webView = (WebView) body.findViewById(ViewIdResources.webview);
        titleBar = (TextView) body.findViewById(ViewIdResources.title_bar);
        titleTv = (TextView) body.findViewById(ViewIdResources.title_tv);
        contentTv = (TextView) body.findViewById(ViewIdResources.content_tv);

        jumpBtn = (Button) body.findViewById(ViewIdResources.jump_btn);
        copyBtn = (Button) body.findViewById(ViewIdResources.copy_btn);
        cancelBtn = (Button) body.findViewById(ViewIdResources.cancel_btn);

        jumpBtn.setOnClickListener(this);
        copyBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        titleBar.setText(String.format("二维码内容"));

        if (DIALOG_TYPE_URI.equals(dialogType)) {
            titleTv.setVisibility(View.VISIBLE);
            jumpBtn.setVisibility(View.VISIBLE);
            copyBtn.setText("复制链接");
            setupWebView();
        } else if (DIALOG_TYPE_PLAIN.equals(dialogType)) {
            titleTv.setVisibility(View.GONE);
            jumpBtn.setVisibility(View.GONE);
            copyBtn.setText("复制内容");
            contentTv.setSingleLine(false);
            contentTv.setMaxLines(2);
            contentTv.setEllipsize(TextUtils.TruncateAt.END);
        }
        // Content starting with "/" always gets the jump button, even in plain mode.
        if ((!StringUtil.isEmpty(qrCode)) && (this.qrCode.startsWith("/"))) {
            jumpBtn.setVisibility(View.VISIBLE);
        }
        // Set after the mode branch so both modes show the raw content.
        contentTv.setText(qrCode);

        return body;
    }

    private void setupWebView() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // An empty title shows a placeholder.
                titleTv.setText(TextUtils.isEmpty(title) ? "暂无内容" : title);
                if (TextUtils.isEmpty(title)) {
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps links and redirects loading inside this WebView instead of
                // handing them elsewhere.
                return false;
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each page load resets the title to a loading message until a title or an error
                // arrives.
                titleTv.setText("链接内容读取中...");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                titleTv.setText("链接内容读取失败");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // SSL errors show the same failure text as other load errors.
                titleTv.setText("链接内容读取失败");
            }
        });
        // Loading starts here, so qrCode must already be set when the view is created.
        webView.loadUrl(qrCode);
    }

    public void show(FragmentManager supportFragmentManager) {
        FragmentTransaction ft = supportFragmentManager.beginTransaction();
        // Added by tag without a container, the way a dialog fragment is shown.
        ft.add(this, FRAGMENT_TAG);
        // commit is asynchronous, so the dialog appears once the transaction runs.
        ft.commit();
    }

    @Override
    public void dismiss() {
        // Removes the fragment by tag through the exchange controller instead of calling the base
        // dismiss.
        CtripFragmentExchangeController.removeFragment(this.getFragmentManager(), FRAGMENT_TAG);
    }

    @Override
    public void onClick(View v) {
        if (v == jumpBtn) {
            UriUtis.jump(getActivity(), qrCode);
        } else if (v == copyBtn) {
            copyToClipboard();
        }
        // The cancel button has no action of its own and only reaches this call.
        dismiss();
    }

    public final void copyToClipboard() {
        // Uses the text-only clipboard manager, so the fragment must be attached to an activity.
        @SuppressWarnings("deprecation")
        ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setText(this.qrCode);
    }
}
