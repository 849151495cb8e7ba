/*
 * Creates, drops and fills the table of re-registration paper results. Every column is TEXT except
 * the response code, which is INTEGER. insertResult flattens one parsed result, including its
 * metadata, into a row in COLUMNS order. It then falls back to the caller's object ids where the
 * result has none, and writes the row through TableSql.replace.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.evdavia.main.models.ReRegPapersResponseModel;

/* The re-registration paper table: one row per paper result, read back by AttachmentRepository.readReregResult. */
public class ReregPaperTable {
    /**
     * This order is a contract: insertResult fills its values array position by position against
     * this array. Adding, removing or moving a column here means making the same change there.
     */
    static final String[] COLUMNS = {Tables.METADATA_ID, Tables.METADATA_URI, Tables.TYPE, Tables.RESPONSE_TYPE,
            Tables.RESPONSE_MSG, Tables.IV_ROLL_NUMBER, Tables.OBJID, Tables.ST_OBJID, Tables.ST_ROLL_NO,
            Tables.ST_NUMBER, Tables.LC_OBJID, Tables.LC_CODE, Tables.SPECIALIZATION_OLD, Tables.SPECIAL,
            Tables.INNOVATY, Tables.ST_BENCAT, Tables.LC_TYPE, Tables.CU_ACLEVEL, Tables.CU_ACLEVELT, Tables.CS_OBJID,
            Tables.SC_OBJID, Tables.SC_TEXT, Tables.NEXT_REG_PERID, Tables.NEXT_REG_PERYR, Tables.NXT_REG_BEGDA,
            Tables.NXT_REG_ENDDA, Tables.NXT_REG_ACLEVELT, Tables.RETAIL_STUDENT, Tables.REGIST_DATE, Tables.REG_CLASS,
            Tables.COMPANY_CODE, Tables.CAMPUS, Tables.CURR_SPEC_ID, Tables.PERID, Tables.PERYR, Tables.LC_NAME,
            Tables.ST_STAGE, Tables.VAL_BEGDATE, Tables.VAL_ENDDATE, Tables.ROLL_NUMBER, Tables.OTYPE,
            Tables.SHORT_TEXT, Tables.TEXT, Tables.MODULE_TYPE, Tables.RELATIVE_OTYPE, Tables.REL_OBJID,
            Tables.REL_TEXT, Tables.ELECTIVE_MIN, Tables.ELECTIVE_MAX, Tables.SELECTED, Tables.PAY_INFO,
            Tables.IV_GW_PARAMETER, Tables.IV_GW_REQUEST, Tables.REREG_ACTIVE, Tables.ORDER_STATUS,
            Tables.STATUS_MESSAGE};

    public static void createTable(SQLiteDatabase db) {
        // The response code is declared apart from COLUMNS so that it can be typed INTEGER; every
        // name in COLUMNS becomes a TEXT column.
        TableSql.create(db, Tables.REREG_PAPERS_TABLE, Tables.RESPONSE_CODE + " INTEGER, " + TableSql.text(COLUMNS));
    }

    public static void dropTable(SQLiteDatabase db) {
        TableSql.drop(db, Tables.REREG_PAPERS_TABLE);
    }

    /** objId and relObjId stand in for the result's own ids when the response leaves them out. */
    public static long insertResult(ReRegPapersResponseModel.ReregPaperDataModel.D.Results r, String objId, String relObjId,
            SQLiteDatabase db) {
        ReRegPapersResponseModel.ReregPaperDataModel.D.Results.Metadata m = r.get__metadata();
        // A missing metadata object gives null for its three columns instead of throwing, so the
        // row is still written with those fields empty.
        String[] values = {m == null ? null : m.getId(), m == null ? null : m.getUri(), m == null ? null : m.getType(),
                r.getResponseType(), r.getResponseMsg(), r.getIvRollnumber(), r.getObjid(), r.getStObjid(),
                r.getStRollNo(), r.getStNumber(), r.getLcObjid(), r.getLcCode(), r.getSpecializationOld(),
                r.getSpecial(), r.getInnovaty(), r.getStBencat(), r.getLcType(), r.getCuAclevel(), r.getCuAclevelt(),
                r.getCsObjid(), r.getScObjid(), r.getScText(), r.getNextRegPerid(), r.getNextRegPeryr(),
                r.getNxtRegBegda(), r.getNxtRegEndda(), r.getNxtRegAclevelt(), r.getRetailStudent(), r.getRegistDate(),
                r.getRegClass(), r.getCompanyCode(), r.getCampus(), r.getCurrSpecId(), r.getPerid(), r.getPeryr(),
                r.getLcName(), r.getStStage(), r.getValBegdate(), r.getValEnddate(), r.getRollNumber(), r.getOtype(),
                r.getShort(), r.getText(), r.getModuleType(), r.getRelativeOtype(), r.getRelObjid(), r.getRelText(),
                r.getElectiveMin(), r.getElectiveMax(), r.getSelected(), r.getPayInfo(), r.getIvGwParameter(),
                r.getIvGwRequest(), r.getReregActive(), r.getOrderStatus(), r.getStatusMessage()};
        ContentValues cv = new ContentValues();
        // Pairs COLUMNS[i] with values[i]; the loop runs over COLUMNS.length, so values must hold
        // at least that many entries in the same order.
        for (int i = 0; i < COLUMNS.length; i++) {
            cv.put(COLUMNS[i], values[i]);
        }
        // Put after the loop, because the response code is not in COLUMNS.
        cv.put(Tables.RESPONSE_CODE, r.getResponseCode());
        // Overwrites the OBJID already put by the loop, but only when the result's own id is null.
        // A result that carries its own objid keeps it.
        if (r.getObjid() == null) {
            cv.put(Tables.OBJID, objId);
        }
        // The same fallback applies for the related object id.
        if (r.getRelObjid() == null) {
            cv.put(Tables.REL_OBJID, relObjId);
        }
        // Uses insert-or-replace, so a row that clashes on a constraint is replaced, not kept
        // twice. The return value is a row id, or 0 if an exception was caught.
        return TableSql.replace(db, Tables.REREG_PAPERS_TABLE, cv);
    }
}
