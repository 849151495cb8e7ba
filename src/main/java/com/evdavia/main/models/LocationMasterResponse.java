/*
 * Models a list of location records in three nested levels: the outer object holds a D, D holds a
 * List of Results, and each Results holds text fields plus a Metadata with id, type and uri. A
 * record is reached as getD().getResults().get(i). Every level starts null and no setter fills the
 * next, so each link must be checked before use. Only Results and Metadata implement Serializable,
 * so single records can go through Java serialization while the outer object and D cannot.
 */
package com.evdavia.main.models;

import java.io.Serializable;
import java.util.List;

public class LocationMasterResponse {

    public D d;

    public D getD() {
        return d;
    }
    public void setD(D d) {
        this.d = d;
    }


    public static class D {

        /**
         * setResults keeps the caller's list itself rather than a copy. Later changes to that list
         * show through getResults, and the reverse.
         */
        public List<Results> results;
        public List<Results> getResults() {
            return results;
        }

        public void setResults(List<Results> results) {
            this.results = results;
        }

        /**
         * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding,
         * removing or renaming a field changes it, and forms serialized before the change no
         * longer deserialize.
         */
        public static class Results implements Serializable {

            /**
             * The leading double underscore is part of the field name, and the accessors keep it
             * as get__metadata and set__metadata.
             */
            public Metadata __metadata;
            public String CityDesc;
            public String Location;
            public String State;
            public String Key;
            public String IvRollnumber;
            public String Country;
            public String City;
            public String LcId;
            /**
             * IvGwRequest, IvGwParameter, IvRollnumber and Key also appear in
             * LocationResponseModel's Results. They are separate fields of a separate type, so
             * nothing copies values between the two.
             */
            public String IvGwRequest;
            public String IvGwParameter;
            public String DefaultLoc;

            public Metadata get__metadata() {
                return __metadata;
            }

            public String getCityDesc() {
                return CityDesc;
            }

            public String getLocation() {
                return Location;
            }

            public String getState() {
                return State;
            }

            public String getKey() {
                return Key;
            }

            public String getIvRollnumber() {
                return IvRollnumber;
            }

            public String getCountry() {
                return Country;
            }

            public String getCity() {
                return City;
            }

            public String getLcId() {
                return LcId;
            }

            public String getIvGwRequest() {
                return IvGwRequest;
            }

            public String getIvGwParameter() {
                return IvGwParameter;
            }

            public String getDefaultLoc() {
                return DefaultLoc;
            }

            public void set__metadata(Metadata __metadata) {
                this.__metadata = __metadata;
            }

            public void setCityDesc(String cityDesc) {
                CityDesc = cityDesc;
            }

            public void setLocation(String location) {
                Location = location;
            }

            public void setState(String state) {
                State = state;
            }

            public void setKey(String key) {
                Key = key;
            }

            public void setIvRollnumber(String ivRollnumber) {
                IvRollnumber = ivRollnumber;
            }

            public void setCountry(String country) {
                Country = country;
            }

            public void setCity(String city) {
                City = city;
            }

            public void setLcId(String lcId) {
                LcId = lcId;
            }

            public void setIvGwRequest(String ivGwRequest) {
                IvGwRequest = ivGwRequest;
            }

            public void setIvGwParameter(String ivGwParameter) {
                IvGwParameter = ivGwParameter;
            }

            public void setDefaultLoc(String defaultLoc) {
                DefaultLoc = defaultLoc;
            }


            /**
             * Despite the same simple name, this type is distinct from
             * LocationResponseModel.D.Results.Metadata, so an instance of one cannot be assigned
             * to the other.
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
