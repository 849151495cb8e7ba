/*
 * Mirrors a response whose payload sits under a single d object holding a list of result rows, one
 * per paper. Each row carries roll number, program, period, subject, amount, semester and response
 * status fields, plus a nested metadata record. Callers reach rows through getD().getResults(),
 * and either step may yield null if it was never set. Each row also holds a local selection flag,
 * so a list of rows can double as selection state. Nothing is validated or converted, and every
 * value keeps the type declared here.
 */
package com.evdavia.main.models;

import java.io.Serializable;
import java.util.List;

public class ResitPapersResponseModel {
    /**
     * Null until set, because the default constructor leaves it unassigned.
     */
    public D d;

    public D getD() {
        return d;
    }

    public void setD(D d) {
        this.d = d;
    }

    /**
     * Only wraps the results list, and it is not Serializable, unlike Results and Metadata below.
     */
    public static class D{
        public List<Results> results;

        public List<Results> getResults() {
            return results;
        }

        public void setResults(List<Results> results) {
            this.results = results;
        }

        /**
         * Serializable together with its Metadata, so a single row can be serialized on its own;
         * the enclosing D and the outer class cannot be serialized that way.
         */
        public static class Results implements Serializable {
            /**
             * Starts false for every new row and is read and written through getSelected and
             * setSelected rather than through names derived from the field.
             */
            public boolean mbIsSelected =false;
            public String StRollNumber;
            public String StProgramId;
            public String IvRollnumber;
            public String AwPeryr;
            public String AwPerid;
            public String AwPerit;
            public String SmObjid;
            public String SmShort;
            public String SmStext;
            public String Amount;
            /**
             * Semister and Semistert are separate fields with separate accessors, and neither is
             * derived from the other.
             */
            public String Semister;
            public String Semistert;
            /**
             * A primitive int, so a row where it was never set reads 0 instead of null.
             */
            public int    ResponseCode;
            public String ResponseType;
            public String Status;
            public String ResponseMsg;
            /**
             * Null unless set; Metadata is Serializable, so it travels with the row.
             */
            public Metadata __metadata;



            public String getAmount() {
                return Amount;
            }

            public String getAwPerid() {
                return AwPerid;
            }

            public String getAwPerit() {
                return AwPerit;
            }

            public String getAwPeryr() {
                return AwPeryr;
            }

            public String getIvRollnumber() {
                return IvRollnumber;
            }

            /**
             * Returns 0 when no code was stored, which cannot be told apart from a stored 0.
             */
            public int getResponseCode() {
                return ResponseCode;
            }

            public String getResponseMsg() {
                return ResponseMsg;
            }

            public String getResponseType() {
                return ResponseType;
            }

            public boolean getSelected() {
                return mbIsSelected;
            }

            public String getSemister() {
                return Semister;
            }

            public String getSemistert() {
                return Semistert;
            }

            public String getSmObjid() {
                return SmObjid;
            }

            public String getSmShort() {
                return SmShort;
            }

            public String getSmStext() {
                return SmStext;
            }

            public String getStProgramId() {
                return StProgramId;
            }

            public String getStRollNumber() {
                return StRollNumber;
            }

            public String getStatus() {
                return Status;
            }

            public Metadata get__metadata() {
                return __metadata;
            }

            public void setAmount(String amount) {
                Amount = amount;
            }

            public void setAwPerid(String awPerid) {
                AwPerid = awPerid;
            }

            public void setAwPerit(String awPerit) {
                AwPerit = awPerit;
            }

            public void setAwPeryr(String awPeryr) {
                AwPeryr = awPeryr;
            }

            public void setIvRollnumber(String ivRollnumber) {
                IvRollnumber = ivRollnumber;
            }

            public void setResponseCode(int responseCode) {
                ResponseCode = responseCode;
            }

            public void setResponseMsg(String responseMsg) {
                ResponseMsg = responseMsg;
            }

            public void setResponseType(String responseType) {
                ResponseType = responseType;
            }

            /**
             * Changes only this row's flag and leaves other rows in the same list untouched, so
             * any single-choice behaviour must be handled by the caller.
             */
            public void setSelected(boolean mbIsSelected) {
                this.mbIsSelected = mbIsSelected;
            }

            public void setSemister(String semister) {
                Semister = semister;
            }

            public void setSemistert(String semistert) {
                Semistert = semistert;
            }

            public void setSmObjid(String smObjid) {
                SmObjid = smObjid;
            }

            public void setSmShort(String smShort) {
                SmShort = smShort;
            }

            public void setSmStext(String smStext) {
                SmStext = smStext;
            }

            public void setStProgramId(String stProgramId) {
                StProgramId = stProgramId;
            }

            public void setStRollNumber(String stRollNumber) {
                StRollNumber = stRollNumber;
            }

            public void setStatus(String status) {
                Status = status;
            }

            public void set__metadata(Metadata metadata) {
                __metadata = metadata;
            }

            /**
             * Three string fields, id, uri and type, each null until assigned.
             */
            public static class Metadata implements Serializable {
                public String id;
                public String uri;
                public String type;


                public String getId() {
                    return id;
                }

                public String getType() {
                    return type;
                }

                public String getUri() {
                    return uri;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public void setUri(String uri) {
                    this.uri = uri;
                }
            }

        }
    }
}
