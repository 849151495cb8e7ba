/*
 * Nests response data three levels deep: the outer object holds one D, D holds a list of Results,
 * and each Results holds a Metadata block plus many string fields. Reaching a value therefore
 * means walking getD(), getResults() and an index, and every step can be null because nothing is
 * initialised. Fields are public and the accessors only read and assign, so direct field access
 * and the getters behave the same.
 */
package com.evdavia.main.models;

import java.util.List;

public class CurrentLocationResponseModel {

    public D d;

    public D getD() {
        return d;
    }

    public void setD(D d) {
        this.d = d;
    }


    /**
     * Wrapper whose only content is the results list; the list is stored and returned by
     * reference, so edits made through getResults change this object.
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
         * One result row. The Cu and Pr groups each keep City, State and Country values alongside
         * matching fields ending in Desc, and nothing in the class fills or checks one from the
         * other.
         */
        public static class Results{

            /**
             * Named with a leading double underscore and reached through get__metadata and
             * set__metadata; it is the only non-string field in Results and is null until set.
             */
            public Metadata __metadata;

            public String Key;

            public String CuLocation;

            public String CuLc;

            public String CuCity;

            public String CuCountry;

            public String CuState;

            public String PrCountry;

            public String PrCity;

            public String PrState;

            public String PrLocation;

            /**
             * Kept as a string, not a boolean, so any check on it must compare text and decide how
             * to treat null.
             */
            public String DoNotTransfer;

            public String Message;

            public String Reason;

            /**
             * IvGwParameter, IvGwRequest and IvRollnumber are held like every other value here, as
             * unchecked strings.
             */
            public String IvGwParameter;

            public String  IvGwRequest;

            public String IvRollnumber;

            public String PrCityDesc;
            public String PrStateDesc;

            public String PrCountryDesc;


            public String CuCountryDesc;

            public String CuCityDesc;


            public String CuStateDesc;

            public Metadata get__metadata() {
                return __metadata;
            }

            public void set__metadata(Metadata __metadata) {
                this.__metadata = __metadata;
            }

            public String getKey() {
                return Key;
            }

            /**
             * Setters for the capitalised fields take lower-case parameters, so the bare
             * assignment writes the field; renaming a parameter to match its field would make the
             * line assign the parameter to itself and leave the field unchanged.
             */
            public void setKey(String key) {
                Key = key;
            }

            public String getCuLocation() {
                return CuLocation;
            }

            public void setCuLocation(String cuLocation) {
                CuLocation = cuLocation;
            }

            public String getCuLc() {
                return CuLc;
            }

            public void setCuLc(String cuLc) {
                CuLc = cuLc;
            }

            public String getCuCity() {
                return CuCity;
            }

            public void setCuCity(String cuCity) {
                CuCity = cuCity;
            }

            public String getCuCountry() {
                return CuCountry;
            }

            public void setCuCountry(String cuCountry) {
                CuCountry = cuCountry;
            }

            public String getCuState() {
                return CuState;
            }

            public void setCuState(String cuState) {
                CuState = cuState;
            }

            public String getPrCountry() {
                return PrCountry;
            }

            public void setPrCountry(String prCountry) {
                PrCountry = prCountry;
            }

            public String getPrCity() {
                return PrCity;
            }

            public void setPrCity(String prCity) {
                PrCity = prCity;
            }

            public String getPrState() {
                return PrState;
            }

            public void setPrState(String prState) {
                PrState = prState;
            }

            public String getPrLocation() {
                return PrLocation;
            }

            public void setPrLocation(String prLocation) {
                PrLocation = prLocation;
            }

            public String getDoNotTransfer() {
                return DoNotTransfer;
            }

            public void setDoNotTransfer(String doNotTransfer) {
                DoNotTransfer = doNotTransfer;
            }

            public String getMessage() {
                return Message;
            }

            public void setMessage(String message) {
                Message = message;
            }

            public String getReason() {
                return Reason;
            }

            public void setReason(String reason) {
                Reason = reason;
            }

            public String getIvGwParameter() {
                return IvGwParameter;
            }

            public void setIvGwParameter(String ivGwParameter) {
                IvGwParameter = ivGwParameter;
            }

            public String getIvGwRequest() {
                return IvGwRequest;
            }

            public void setIvGwRequest(String ivGwRequest) {
                IvGwRequest = ivGwRequest;
            }

            public String getIvRollnumber() {
                return IvRollnumber;
            }

            public void setIvRollnumber(String ivRollnumber) {
                IvRollnumber = ivRollnumber;
            }

            public String getPrCityDesc() {
                return PrCityDesc;
            }

            public void setPrCityDesc(String prCityDesc) {
                PrCityDesc = prCityDesc;
            }

            public String getPrStateDesc() {
                return PrStateDesc;
            }

            public void setPrStateDesc(String prStateDesc) {
                PrStateDesc = prStateDesc;
            }

            public String getPrCountryDesc() {
                return PrCountryDesc;
            }

            public void setPrCountryDesc(String prCountryDesc) {
                PrCountryDesc = prCountryDesc;
            }

            public String getCuCountryDesc() {
                return CuCountryDesc;
            }

            public void setCuCountryDesc(String cuCountryDesc) {
                CuCountryDesc = cuCountryDesc;
            }

            public String getCuCityDesc() {
                return CuCityDesc;
            }

            public void setCuCityDesc(String cuCityDesc) {
                CuCityDesc = cuCityDesc;
            }

            public String getCuStateDesc() {
                return CuStateDesc;
            }

            public void setCuStateDesc(String cuStateDesc) {
                CuStateDesc = cuStateDesc;
            }

            /**
             * Three strings, id, uri and type, attached to each Results; separate from the
             * Metadata class nested in CourseProfileResponse.
             */
            public static class Metadata{

                public String id;

                public String uri;

                public String type;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getUri() {
                    return uri;
                }

                public void setUri(String uri) {
                    this.uri = uri;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }
            }
        }

    }
}
