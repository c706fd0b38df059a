/*
 * Builds its views in code: a scrolling column of page images, with a spinner and a message
 * centred above it. Off the main thread, on a single-thread executor, it downloads the PDF to a
 * cache file and renders every page to a bitmap as wide as the screen. The result goes back to the
 * main thread through a Handler on the main looper. There it becomes one ImageView per page or a
 * message, and every outcome hides the spinner. onDestroy shuts the executor down.
 */
package com.norvavio.activity.pdf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norvavio.activity.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The in-app PDF viewer: downloads the PDF given as the "load url" extra into the cache and shows
 * its pages one below the other, scaled to the screen width. A failed download or an unreadable
 * file shows a message instead.
 */
public class CTWingOnPDFActivity extends BaseActivity {
    public static final String EXTRA_URL = "load url";

    /**
     * One worker thread, so loads run one after another and never on the main thread; it is shut
     * down in onDestroy.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Posts results back to the main thread, the only thread allowed to touch the views.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LinearLayout pages;
    private ProgressBar progress;
    private TextView message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.parseColor("#F0F0F0"));
        ScrollView scrollView = new ScrollView(this);
        pages = new LinearLayout(this);
        pages.setOrientation(LinearLayout.VERTICAL);
        // The column wraps its content in height, so the ScrollView can scroll over every page it
        // holds.
        scrollView.addView(pages, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(scrollView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the ScrollView, so the spinner draws above the pages; it shows from the
        // start until showPages or showMessage hides it.
        progress = new ProgressBar(this);
        root.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        root.addView(message, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);

        // A missing intent, or an absent or empty extra, ends here with a message and starts no
        // download.
        final String url = getIntent() == null ? null : getIntent().getStringExtra(EXTRA_URL);
        if (url == null || url.length() == 0) {
            showMessage("無法打開文件");
            return;
        }
        // Read on the main thread and passed in, so every page bitmap is exactly as wide as the
        // display in pixels, e.g. 1080.
        final int width = getResources().getDisplayMetrics().widthPixels;
        executor.execute(() -> load(url, width));
    }

    private void load(String url, int width) {
        try {
            File file = download(url);
            final List<Bitmap> rendered = render(file, width);
            mainHandler.post(() -> showPages(rendered));
        } catch (Exception | OutOfMemoryError e) {
            // OutOfMemoryError is caught as well, since many full-width pages can exhaust the
            // heap; any failure in download or render ends in this message.
            mainHandler.post(() -> showMessage("文件加載失敗"));
        }
    }

    private File download(String url) throws Exception {
        // The cache name comes from the URL's hash, so the same URL overwrites the same file on
        // every open, and two URLs with equal hashes share one file.
        File file = new File(getCacheDir(), "pdf_" + Integer.toHexString(url.hashCode()) + ".pdf");
        OkHttpClient client = new OkHttpClient();
        // A blocking call, which is allowed because download only runs on the executor thread;
        // try-with-resources closes the response.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            // A non-2xx status or a missing body throws, which load turns into the failure
            // message.
            if (!response.isSuccessful() || body == null) {
                throw new IllegalStateException("HTTP " + response.code());
            }
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                // Copies the body in 8 KB chunks until read returns -1 at the end of the stream.
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        }
        return file;
    }

    private static List<Bitmap> render(File file, int width) throws Exception {
        List<Bitmap> result = new ArrayList<>();
        // The descriptor and the renderer are both closed when rendering ends, on failure too.
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                // PdfRenderer allows only one open page at a time, so each page is closed before
                // the next one is opened.
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    // Keeps the page's aspect ratio at the target width, computed in long so the
                    // product cannot overflow int. For example, width 1080 and a 612x792 page give
                    // 1080*792/612 = 1397. The max(1, ...) guards stop a zero page width from
                    // dividing by zero and keep the height at least 1.
                    int height = Math.max(1, (int) ((long) width * page.getHeight() / Math.max(1, page.getWidth())));
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    // A new bitmap starts transparent, so it is painted white first and areas the
                    // page leaves undrawn show white.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    result.add(bitmap);
                }
            }
        }
        return result;
    }

    private void showPages(List<Bitmap> rendered) {
        // The result can arrive after the user has left; nothing is added to a finishing screen.
        if (isFinishing()) {
            return;
        }
        progress.setVisibility(ProgressBar.GONE);
        // A PDF with zero pages shows a message rather than an empty column.
        if (rendered.isEmpty()) {
            showMessage("文件沒有內容");
            return;
        }
        // 8 dp between pages, converted with the screen density, e.g. 24 px at density 3.
        int gap = (int) (8 * getResources().getDisplayMetrics().density);
        for (Bitmap bitmap : rendered) {
            ImageView page = new ImageView(this);
            // With adjustViewBounds, the wrap-content height follows the bitmap's aspect ratio at
            // full width.
            page.setAdjustViewBounds(true);
            page.setImageBitmap(bitmap);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = gap;
            pages.addView(page, lp);
        }
    }

    private void showMessage(String text) {
        progress.setVisibility(ProgressBar.GONE);
        message.setText(text);
    }

    @Override
    protected void onDestroy() {
        // Drops a queued load and interrupts a running one; a showPages post that still arrives
        // returns early through its isFinishing check.
        executor.shutdownNow();
        super.onDestroy();
    }
}
