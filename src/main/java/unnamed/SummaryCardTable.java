/*
 * Gives each SummaryCardsTable static method the name its callers use, passing all arguments
 * through unchanged. There is one insert per card kind: bullets, text, image text, points, image,
 * and image with bullets. Each insert takes the card's id, its topic id and its element id, plus
 * the database to write to. Delete, last-accessed and position updates also forward here, and
 * every wrapper returns the inherited method's long result as it is.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.evdavia.main.models.SummaryCardsResponse.summaryCards;

/* The name AttachmentRepository uses for SummaryCardsTable, with its callers' method names. */
public class SummaryCardTable extends SummaryCardsTable {
    /**
     * Forwards to insertBullets with the same id, card, topic id, element id and database.
     */
    public static long insertBulletsCard(String id, summaryCards.Bullets card, String topicId, String elementId, SQLiteDatabase db) {
        return insertBullets(id, card, topicId, elementId, db);
    }

    public static long insertTextCard(String id, summaryCards.Text card, String topicId, String elementId, SQLiteDatabase db) {
        return insertText(id, card, topicId, elementId, db);
    }

    public static long insertImageTextCard(String id, summaryCards.imageText card, String topicId, String elementId, SQLiteDatabase db) {
        return insertImageText(id, card, topicId, elementId, db);
    }

    public static long insertPointsCard(String id, summaryCards.points card, String topicId, String elementId, SQLiteDatabase db) {
        return insertPoints(id, card, topicId, elementId, db);
    }

    public static long insertImageCard(String id, summaryCards.summary_image card, String topicId, String elementId,
            SQLiteDatabase db) {
        // The image card forwards to insertSummaryImage.
        return insertSummaryImage(id, card, topicId, elementId, db);
    }

    public static long insertImageBulletCard(String id, summaryCards.summary_image_bullet card, String topicId, String elementId,
            SQLiteDatabase db) {
        // The image-with-bullets card forwards to insertSummaryImageBullet.
        return insertSummaryImageBullet(id, card, topicId, elementId, db);
    }

    public static long deleteCards(String topicId, SQLiteDatabase db) {
        // Deletes by topic id through deleteByParentId, so the topic id is matched as the parent
        // id.
        return deleteByParentId(topicId, db);
    }

    public static long updateLastAccessed(String dateTime, String nodeId, SQLiteDatabase db) {
        // Forwards to updateEntryField, passing the date-time value first and the node id second.
        return updateEntryField(dateTime, nodeId, db);
    }

    public static long updateCardPosition(String position, String nodeId, SQLiteDatabase db) {
        // Forwards to updateCardsPosition with the position and the node id.
        return updateCardsPosition(position, nodeId, db);
    }
}
