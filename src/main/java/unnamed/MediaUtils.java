package unnamed;

// The name PeriodEditor uses for VdoUtils' static helpers (logInfo, logError, unpackFirst/Middle/Last).
public final class MediaUtils extends VdoUtils {
}
