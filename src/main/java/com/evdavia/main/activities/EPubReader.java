package com.evdavia.main.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.evdavia.main.players.ScormPlayer;
import com.evdavia.pcp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import libs.evdavia.com.activityhandler.BaseActivity;

/*
 * Reads a downloaded EPUB (ePubFullPath, else ePubPath): unpacks it into the cache once, follows
 * META-INF/container.xml to the package document and shows the chapters of its spine, in order,
 * in a WebView with previous / next buttons.
 */
public class EPubReader extends BaseActivity implements View.OnClickListener {
    public String epubPath;
    public String epubFullPath;
    public WebView webView;
    public final List<File> chapters = new ArrayList<>();
    public int chapterIndex;

    @Override
    public int getDefaultLayout() {
        return R.layout.activity_content_viewer;
    }

    @Override
    public void getViewReferences() {
        webView = findViewById(R.id.viewer_web);
    }

    @Override
    public void extractArguments(Bundle args) {
        epubPath = args.getString("ePubPath");
        epubFullPath = args.getString("ePubFullPath");
    }

    @Override
    public void initViews() {
        findViewById(R.id.viewer_page).setVisibility(View.GONE);
        setOnClickListener(this, findViewById(R.id.viewer_close), findViewById(R.id.viewer_prev), findViewById(R.id.viewer_next));
        try {
            File epub = new File(epubFullPath != null && new File(epubFullPath).isFile() ? epubFullPath : epubPath);
            getTextView(R.id.viewer_title).setText(epub.getName().replaceAll("\\.epub$", ""));
            File folder = new File(getCacheDir(), "epub/" + epub.getName());
            File container = new File(folder, "META-INF/container.xml");
            if (!container.exists()) {
                ScormPlayer.unzip(epub, folder);
            }
            Matcher rootfile = Pattern.compile("full-path=\"([^\"]+)\"").matcher(ScormPlayer.read(container));
            rootfile.find();
            File opf = new File(folder, rootfile.group(1));
            String packageDoc = ScormPlayer.read(opf);
            Map<String, String> hrefs = new HashMap<>();
            Matcher item = Pattern.compile("<item\\b[^>]*>").matcher(packageDoc);
            while (item.find()) {
                Matcher id = Pattern.compile("\\bid=\"([^\"]+)\"").matcher(item.group());
                Matcher href = Pattern.compile("\\bhref=\"([^\"]+)\"").matcher(item.group());
                if (id.find() && href.find()) {
                    hrefs.put(id.group(1), href.group(1));
                }
            }
            Matcher itemref = Pattern.compile("<itemref\\b[^>]*idref=\"([^\"]+)\"").matcher(packageDoc);
            while (itemref.find()) {
                if (hrefs.containsKey(itemref.group(1))) {
                    chapters.add(new File(opf.getParentFile(), Uri.decode(hrefs.get(itemref.group(1)))));
                }
            }
            webView.getSettings().setAllowFileAccess(true);
            showChapter(0);
        } catch (Exception e) {
            getTextView(R.id.viewer_title).setText("Content not available");
        }
    }

    public void showChapter(int index) {
        if (index >= 0 && index < chapters.size()) {
            chapterIndex = index;
            webView.loadUrl(Uri.fromFile(chapters.get(index)).toString());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.viewer_prev) {
            showChapter(chapterIndex - 1);
        } else if (v.getId() == R.id.viewer_next) {
            showChapter(chapterIndex + 1);
        } else {
            finish();
        }
    }
}
