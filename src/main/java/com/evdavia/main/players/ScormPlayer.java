/*
 * Shows packaged course content in a WebView. initViews first unpacks the package file into the
 * content folder, but only when that folder has no imsmanifest.xml yet. It then picks the launch
 * page from the manifest text with a regex and loads it as a file URL. The static helpers read and
 * unzip serve just this path, and any failure on the way replaces the title with an error text.
 */
package com.evdavia.main.players;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.evdavia.pcp.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import libs.evdavia.com.activityhandler.BaseActivity;
import unnamed.IntentKeys;

/*
 * Plays a SCORM package: unpacks the downloaded package (contentpath) into its content folder
 * (content_path) when not done yet, finds the launch page named in imsmanifest.xml and shows it
 * in a WebView. courseUrl holds the launched page's URL.
 */
public class ScormPlayer extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so the last launched page's URL outlives this activity.
     */
    public static String courseUrl;
    public String contentPath;
    public String packagePath;
    public String elementName;
    public WebView webView;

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
        contentPath = args.getString(IntentKeys.contentPathKey);
        packagePath = args.getString(IntentKeys.contentPathAltKey);
        elementName = args.getString(IntentKeys.sectionDisplayNameKey);
    }

    @Override
    public void initViews() {
        getTextView(R.id.viewer_title).setText(elementName);
        findViewById(R.id.viewer_close).setOnClickListener(this);
        findViewById(R.id.viewer_prev).setVisibility(View.GONE);
        findViewById(R.id.viewer_next).setVisibility(View.GONE);
        // All three settings are applied before loadUrl, so the first page load already has
        // scripts, file URLs and DOM storage available.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        try {
            File folder = new File(contentPath);
            File manifest = new File(folder, "imsmanifest.xml");
            // The manifest doubles as the "already unpacked" marker: once it exists the zip is not
            // opened again. A package whose zip holds no manifest is extracted again on every
            // open.
            if (!manifest.exists() && packagePath != null && new File(packagePath).isFile()) {
                unzip(new File(packagePath), folder);
            }
            // Fallback when there is no manifest or no resource href in it.
            String launch = "index.html";
            if (manifest.exists()) {
                // Scans the manifest text with a regex instead of parsing the XML, and the first
                // resource with a double-quoted href wins. For example, <resource identifier="r1"
                // href="shared/launch.html"> gives shared/launch.html.
                Matcher m = Pattern.compile("<resource[^>]*href=\"([^\"]+)\"").matcher(read(manifest));
                if (m.find()) {
                    launch = m.group(1);
                }
            }
            // The href is taken as a path relative to the content folder.
            courseUrl = Uri.fromFile(new File(folder, launch)).toString();
            webView.loadUrl(courseUrl);
        } catch (Exception e) {
            // One catch covers a null content path, unzip failures and an unreadable manifest; the
            // WebView is then left empty.
            getTextView(R.id.viewer_title).setText("Content not available");
        }
    }

    public static String read(File file) throws Exception {
        try (Scanner scanner = new Scanner(new FileInputStream(file), StandardCharsets.UTF_8.name())) {
            // The \A delimiter, meaning start of input, makes next() return the whole file as one
            // token. An empty file has no token and yields "".
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        }
    }

    public static void unzip(File zip, File target) throws Exception {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            byte[] buffer = new byte[8192];
            // Entries are read one after another, and in.read returns the bytes of the current
            // entry only.
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File out = new File(target, entry.getName());
                // Skips any entry whose resolved path falls outside the target folder, such as
                // ../x.html. The added separator also rejects a sibling folder like content2 when
                // the target is content.
                if (!out.getCanonicalPath().startsWith(target.getCanonicalPath() + File.separator)) {
                    continue;
                }
                // Directory entries only create folders. File entries also create their parent
                // folders, since a zip may omit the directory entries.
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (FileOutputStream os = new FileOutputStream(out)) {
                    // read returns -1 at the end of the entry, which the > 0 test stops on.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close button has this listener, so any click closes the player.
        finish();
    }
}
