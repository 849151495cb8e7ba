package unnamed;

/* Names of the summary-card table (SummaryCardsTable, the table AttachmentRepository reads as SUMMARY_CARDS_TABLE) and of the cache table (CacheTableHelper). */
public final class kz {
    public static final String O3 = Tables.SUMMARY_CARDS_TABLE, P3 = "source_node_id", k4 = Tables.NODE_ID, O4 = Tables.TITLE,
            Q3 = Tables.LEADLINE, R3 = Tables.TYPE, S3 = Tables.CARD_PRIORITY, T3 = Tables.DESCRIPTION, U3 = Tables.BULLET_1,
            V3 = Tables.BULLET_2, W3 = Tables.BULLET_3, X3 = Tables.BULLET_4, Y3 = Tables.BULLET_5, Z3 = Tables.BULLET_6,
            a4 = Tables.BULLET_7, b4 = Tables.POINT_TITLE_1, c4 = Tables.POINT_DESC_1, d4 = Tables.POINT_TITLE_2,
            e4 = Tables.POINT_DESC_2, f4 = Tables.POINT_TITLE_3, g4 = Tables.POINT_DESC_3, l4 = Tables.CARD_FILE_ID,
            m4 = Tables.CARD_FILE_NAME, n4 = Tables.CARD_FILE_PATH, o4 = Tables.CARD_FILE_SIZE, h4 = Tables.TOPIC_ID,
            i4 = Tables.SHOW_DISPLAY_NAME, E = Tables.LAST_ACCESSED_ON, H0 = Tables.ELEMENT_ID, p4 = "total_cards";
    public static final String b = "cache", c = "cache_key", d = "cache_type", e = "cache_value", z = "cache_path", G = "cache_size",
            C = "cache_date";
}
