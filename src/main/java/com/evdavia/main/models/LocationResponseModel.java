/*
 * Models location results in the same three nested levels as LocationMasterResponse: outer object
 * to D to Results, with a Metadata in each Results. Unlike that model, D stores the results as a
 * fixed-length array instead of a List. A record is reached as getD().getResults()[i], with a
 * length check against getResults().length, and d, results and __metadata each start null. The
 * nested types share their simple names with LocationMasterResponse's but are separate classes, so
 * records of one model cannot be passed where the other is expected. Only Results and Metadata
 * implement Serializable.
 */
package com.evdavia.main.models;

import java.io.Serializable;

public class LocationResponseModel {
    public D d;

    public D getD() {
        return d;
    }
    public void setD(D d) {
        this.d = d;
    }

    public static class D {
        /**
         * The array can't grow, so adding a record means building a new array and calling
         * setResults. setResults keeps the given array itself, so writes to its elements by the
         * caller show through getResults.
         */
        public Results[] results;
        public Results[] getResults() {
            return results;
        }

        public void setResults(Results[] results) {
            this.results = results;
        }

        /**
         * No serialVersionUID is declared, so the JVM's derived one changes whenever the field
         * list changes, and that stops older serialized records from loading.
         */
        public static class Results implements Serializable {

            public Metadata __metadata;
            /**
             * The fields come mostly in Pr and Cu pairs with the same suffix: State, City, Country
             * and Location. State, City and Country also have a Desc field in both groups. Each is
             * a separate String with its own setter, so nothing keeps a field and its Desc
             * companion, or a Pr field and its Cu partner, in step.
             */
            public String PrState;
            public String IvGwRequest;
            public String Key;
            /**
             * Message and Reason are free text fields of their own. No method here builds either
             * from the other fields.
             */
            public String Message;
            public String PrCountry;
            public String Reason;
            public String IvRollnumber;
            public String CuState;
            public String StNew;
            public String PrCity;
            public String CuCountry;
            public String CuCountryDesc;
            public String CuLc;
            public String PrLocation;
            /**
             * DoNotTransfer and StNew are Strings like the rest. They start null and are stored
             * exactly as given, with no conversion to any other type.
             */
            public String DoNotTransfer;
            public String PrCountryDesc;
            public String CuCity;
            public String CuCityDesc;
            public String CuStateDesc;
            public String PrStateDesc;
            public String CuLocation;
            public String IvGwParameter;
            public String PrCityDesc;


            public Metadata get__metadata() {
                return __metadata;
            }

            public String getPrState() {
                return PrState;
            }

            public String getIvGwRequest() {
                return IvGwRequest;
            }

            public String getKey() {
                return Key;
            }

            public String getMessage() {
                return Message;
            }

            public String getPrCountry() {
                return PrCountry;
            }

            public String getReason() {
                return Reason;
            }

            public String getIvRollnumber() {
                return IvRollnumber;
            }

            public String getCuState() {
                return CuState;
            }

            public String getStNew() {
                return StNew;
            }

            public String getPrCity() {
                return PrCity;
            }

            public String getCuCountry() {
                return CuCountry;
            }

            public String getCuCountryDesc() {
                return CuCountryDesc;
            }

            /**
             * CuLc is the only Cu field without a Pr partner.
             */
            public String getCuLc() {
                return CuLc;
            }

            public String getPrLocation() {
                return PrLocation;
            }

            public String getDoNotTransfer() {
                return DoNotTransfer;
            }

            public String getPrCountryDesc() {
                return PrCountryDesc;
            }

            public String getCuCity() {
                return CuCity;
            }

            public String getCuCityDesc() {
                return CuCityDesc;
            }

            public String getCuStateDesc() {
                return CuStateDesc;
            }

            public String getPrStateDesc() {
                return PrStateDesc;
            }

            public String getCuLocation() {
                return CuLocation;
            }

            public String getIvGwParameter() {
                return IvGwParameter;
            }

            public String getPrCityDesc() {
                return PrCityDesc;
            }


            /**
             * Stores the Metadata reference as given, null included. The object is shared with the
             * caller, not copied.
             */
            public void set__metadata(Metadata __metadata) {
                this.__metadata = __metadata;
            }

            /**
             * Sets only PrState and leaves PrStateDesc and CuState as they were. Changing a state
             * therefore means setting its Desc alongside if both are used.
             */
            public void setPrState(String prState) {
                PrState = prState;
            }

            public void setIvGwRequest(String ivGwRequest) {
                IvGwRequest = ivGwRequest;
            }

            public void setKey(String key) {
                Key = key;
            }

            public void setMessage(String message) {
                Message = message;
            }

            public void setPrCountry(String prCountry) {
                PrCountry = prCountry;
            }

            public void setReason(String reason) {
                Reason = reason;
            }

            public void setIvRollnumber(String ivRollnumber) {
                IvRollnumber = ivRollnumber;
            }

            public void setCuState(String cuState) {
                CuState = cuState;
            }

            public void setStNew(String stNew) {
                StNew = stNew;
            }

            public void setPrCity(String prCity) {
                PrCity = prCity;
            }

            public void setCuCountry(String cuCountry) {
                CuCountry = cuCountry;
            }

            public void setCuCountryDesc(String cuCountryDesc) {
                CuCountryDesc = cuCountryDesc;
            }

            public void setCuLc(String cuLc) {
                CuLc = cuLc;
            }

            public void setPrLocation(String prLocation) {
                PrLocation = prLocation;
            }

            public void setDoNotTransfer(String doNotTransfer) {
                DoNotTransfer = doNotTransfer;
            }

            public void setPrCountryDesc(String prCountryDesc) {
                PrCountryDesc = prCountryDesc;
            }

            public void setCuCity(String cuCity) {
                CuCity = cuCity;
            }

            public void setCuCityDesc(String cuCityDesc) {
                CuCityDesc = cuCityDesc;
            }

            public void setCuStateDesc(String cuStateDesc) {
                CuStateDesc = cuStateDesc;
            }

            public void setPrStateDesc(String prStateDesc) {
                PrStateDesc = prStateDesc;
            }

            public void setCuLocation(String cuLocation) {
                CuLocation = cuLocation;
            }

            public void setIvGwParameter(String ivGwParameter) {
                IvGwParameter = ivGwParameter;
            }

            public void setPrCityDesc(String prCityDesc) {
                PrCityDesc = prCityDesc;
            }


            /**
             * This class has the same fields as LocationMasterResponse's Metadata but is a
             * different class. Converting between the two models means copying id, type and uri by
             * hand.
             */
            public static class Metadata implements Serializable {

                public String id;
                public String type;
                public String uri;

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
