/*
 * Renders a local PDF with the platform PdfRenderer into a single ImageView, one bitmap per page.
 * initViews opens a read-only descriptor and a renderer over it, then draws page 0. The previous
 * and next buttons move pageIndex through showPage, which ignores indexes outside the document.
 * onDestroy closes the renderer first and then the descriptor. The layout is shared with
 * ScormPlayer, so the web view in it is hidden here.
 */
package com.evdavia.main.players;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageView;

import com.evdavia.pcp.R;

import java.io.File;

import libs.evdavia.com.activityhandler.BaseActivity;
import unnamed.IntentKeys;

/*
 * Shows a downloaded PDF (content_path) one page at a time, with previous / next buttons.
 */
public class PdfPlayer extends BaseActivity implements View.OnClickListener {
    public String pdfPath;
    public String elementName;
    public ImageView pageView;
    public PdfRenderer renderer;
    /**
     * Must stay open for the renderer's whole lifetime; it is closed after the renderer in
     * onDestroy.
     */
    public ParcelFileDescriptor descriptor;
    /**
     * Page on screen; showPage changes it only after its bounds check passes.
     */
    public int pageIndex;

    @Override
    public int getDefaultLayout() {
        return R.layout.activity_content_viewer;
    }

    @Override
    public void getViewReferences() {
        pageView = getImageView(R.id.viewer_page);
    }

    @Override
    public void extractArguments(Bundle args) {
        pdfPath = args.getString(IntentKeys.contentPathKey);
        elementName = args.getString(IntentKeys.sectionDisplayNameKey);
    }

    @Override
    public void initViews() {
        getTextView(R.id.viewer_title).setText(elementName);
        findViewById(R.id.viewer_web).setVisibility(View.GONE);
        setOnClickListener(this, findViewById(R.id.viewer_close), findViewById(R.id.viewer_prev), findViewById(R.id.viewer_next));
        try {
            // A null or missing path throws here and lands in the catch below. renderer then stays
            // null, so later button presses do nothing.
            descriptor = ParcelFileDescriptor.open(new File(pdfPath), ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
            showPage(0);
        } catch (Exception e) {
            getTextView(R.id.viewer_title).setText("Content not available");
        }
    }

    public void showPage(int index) {
        // Covers both a failed open and stepping past either end. For example, prev on page 0 asks
        // for -1 and returns with nothing changed.
        if (renderer == null || index < 0 || index >= renderer.getPageCount()) {
            return;
        }
        pageIndex = index;
        // PdfRenderer allows only one open page at a time, so the page is closed right after
        // rendering.
        PdfRenderer.Page page = renderer.openPage(index);
        int width = getResources().getDisplayMetrics().widthPixels;
        // Scales the page to the screen width while keeping its aspect ratio. A 612 x 792 page on
        // a 1080 px screen gives 1080 * 792 / 612 = 1397 px high under integer division. Math.max
        // keeps the height at least 1 px.
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / page.getWidth()), Bitmap.Config.ARGB_8888);
        // New bitmaps are transparent, so white is filled in before the page is drawn over it.
        bitmap.eraseColor(Color.WHITE);
        // With a null clip and a null transform, the page is stretched to fill the whole bitmap.
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        page.close();
        pageView.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.viewer_prev) {
            showPage(pageIndex - 1);
        } else if (v.getId() == R.id.viewer_next) {
            showPage(pageIndex + 1);
        } else {
            // Any other registered view, which is the close button, ends the activity.
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The renderer closes before the descriptor it reads from. Close failures are ignored
        // because the activity is already going away.
        try {
            if (renderer != null) {
                renderer.close();
            }
            if (descriptor != null) {
                descriptor.close();
            }
        } catch (Exception ignored) {
        }
    }
}
