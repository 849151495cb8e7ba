package unnamed;

/* The recent-search table is the one SqlTableUtils keeps. */
public class RecentItemTable extends SqlTableUtils {
}
