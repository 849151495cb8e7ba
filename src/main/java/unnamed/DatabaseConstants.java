package unnamed;

/* Names for CardTable, which keeps the quiz questions AttachmentRepository reads from QUIZ_QUESTIONS_TABLE. */
public final class DatabaseConstants {
    public static final String CARD_TABLE = Tables.QUIZ_QUESTIONS_TABLE, CARD_ID = Tables.QUESTION_INDEX,
            DISPLAY_NAME = Tables.QUESTION_LINK, CARD_TYPE = Tables.QUESTION_TYPE, CONTENT_MD5_HASH = Tables.QUESTION,
            IS_RELATIVE = Tables.ANSWER_JSON, CARD_TAG = Tables.SELECTED_ANSWER, FILE_PATH = Tables.CORRECT_ANSWER,
            IS_VIEWED = Tables.IS_ANSWERED, IS_COMPLETED = Tables.IS_CORRECT;
}
