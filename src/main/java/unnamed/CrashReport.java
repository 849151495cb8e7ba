/*
 * Wraps a report ID and its files as a JAVA report. The first file stands for the report in
 * getFile and getFileName. remove deletes every file and logs each path.
 */
package unnamed;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A crash report made of one or more files.
 */
public class CrashReport implements Report {

    public final Map<String, String> customMetadata;
    public final File[] reportFiles;
    public final String reportId;

    /**
     *
     * @param files to be wrapped
     * @param reportId the report ID
     *
     */
    public CrashReport(String reportId, File[] files) {
        reportFiles = files;
        // A mutable copy of the default metadata, so later changes never touch the shared
        // defaults.
        customMetadata = new HashMap<>(ReportConstants.DEFAULT_METADATA);
        this.reportId = reportId;
    }

    @Override
    public Map<String, String> getCustomMetadata() {
        // Returns a read-only view. Callers can read the metadata but not modify it through this
        // method.
        return Collections.unmodifiableMap(customMetadata);
    }

    @Override
    public File[] getFiles() {
        return reportFiles;
    }

    @Override
    public String getFileName() {
        // Assumes at least one file. An empty array makes this throw
        // ArrayIndexOutOfBoundsException.
        return reportFiles[0].getName();
    }

    @Override
    public String getIdentifier() {
        return reportId;
    }

    @Override
    public Report.Type getType() {
        return Report.Type.JAVA;
    }

    @Override
    public File getFile() {
        return reportFiles[0];
    }

    @Override
    public void remove() {
        for(File f : reportFiles) {
            DebugTools.getLogger().log("CrashlyticsCore", "Removing invalid report file at " + f.getPath());
            // The result of delete is not checked, so the loop continues past files that fail to
            // delete.
            f.delete();
        }
    }
}
