/*
 * Typed containers for three JSON-style response bodies: a list of paper records, a list of
 * availability records, and a single fee-simulation record. Each body is reached through a field
 * d. The two list models put their records under d.results, while the fee model puts its values
 * directly on d. The d / results / __metadata / __deferred nesting follows the OData version 2
 * verbose JSON layout, so the nested classes mirror that shape rather than any domain hierarchy.
 * No class here validates, converts or defaults a value: each one is stored as given, mostly as
 * String, and callers parse what they need.
 */
package com.evdavia.main.models;

import java.io.Serializable;
import java.util.List;

/**
 * Has no fields or methods of its own and only groups three static nested models, so callers
 * create them without an enclosing instance, for example new
 * ReRegPapersResponseModel.ReregPaperDataModel(). Types with the same simple name inside different
 * models, such as D, Results or Metadata, are unrelated classes. A value of one cannot be assigned
 * to a variable of another.
 */
public class ReRegPapersResponseModel {


    /**
     * Wrapper for the list of paper records. Neither it nor its D implements Serializable, so Java
     * serialization can write out a single Results object but not the whole response.
     */
    public static class ReregPaperDataModel {


        /**
         * Null on a new instance, so a chain such as model.d.results on an unfilled model throws
         * NullPointerException at the first missing level.
         */
        public D d;

        /**
         * Returns the stored reference itself, so edits made through the returned D are seen by
         * every other holder of this model.
         */
        public D getD() {
            return d;
        }

        /**
         * Replaces the whole body at once. Passing null puts the model back into its unfilled
         * state.
         */
        public void setD(D d) {
            this.d = d;
        }

        /**
         * Inner level of the body whose only content is the results array. It adds no behaviour
         * beyond holding that list.
         */
        public static class D {
            /**
             * Stays null when nothing assigns it, which differs from an empty list: null means no
             * list was set, while an empty list means zero records. With an empty list,
             * getResults().get(0) throws IndexOutOfBoundsException, so the size must be checked
             * before reading the first entry.
             */
            public List<Results> results;

            /**
             * Hands out the live list, not a copy, so adding or removing entries through it
             * changes this D directly.
             */
            public List<Results> getResults() {
                return results;
            }

            /**
             * Keeps the caller's list object, so later changes the caller makes to that same list
             * also appear here.
             */
            public void setResults(List<Results> results) {
                this.results = results;
            }

            /**
             * One paper record. It implements Serializable, and each of its fields is a String, an
             * int, or one of the two nested Serializable types below, so the whole object graph
             * under a Results can be written out. No serialVersionUID is declared, so the JVM
             * derives one from the class structure. Adding, removing or retyping a field or method
             * changes that value, and bytes written under the earlier shape then fail to read back
             * with InvalidClassException.
             */
            public static class Results implements Serializable {
                /**
                 * Keeps the two leading underscores so the name is identical to the key it
                 * mirrors. It holds the entry's id, uri and type.
                 */
                public Metadata __metadata;
                /**
                 * Field names start with a capital letter to match the incoming keys exactly,
                 * including case. Renaming one breaks any name-based mapping to those keys and
                 * also changes the derived serialization identity noted on the class.
                 */
                public String Campus;
                public String CompanyCode;
                /**
                 * CsObjid, LcObjid, Objid, RelObjid, ScObjid and StObjid are six separate string
                 * fields. Setting one leaves the others untouched, and no method here relates
                 * them.
                 */
                public String CsObjid;
                public String CuAclevel;
                public String CuAclevelt;
                public String CurrSpecId;
                /**
                 * Held as text, so any numeric use needs parsing first. Text ordering differs from
                 * numeric ordering: "10".compareTo("9") is negative because '1' sorts before '9'.
                 * Integer.parseInt throws NumberFormatException for null, empty or non-digit text.
                 */
                public String ElectiveMax;
                public String ElectiveMin;
                public String Innovaty;
                /**
                 * IsRetail and RetailStudent are two independent strings. Nothing here keeps them
                 * consistent with each other.
                 */
                public String IsRetail;
                public String IvGwParameter;
                public String IvGwRequest;
                public String IvRollnumber;
                public String LcCode;
                public String LcName;
                public String LcObjid;
                public String LcType;
                public String ModuleType;
                public String NextRegPerid;
                public String NextRegPeryr;
                public String NxtRegAclevelt;
                /**
                 * Like the other value fields, NxtRegBegda and NxtRegEndda are unparsed strings.
                 * Nothing here checks their format or relates the two.
                 */
                public String NxtRegBegda;
                public String NxtRegEndda;
                public String Objid;
                /**
                 * OrderStatus is one of three fields, with Selected and StatusMessage, that exist
                 * only in this record type and not in the availability record below. Code that
                 * copies between the two types has to drop or supply them.
                 */
                public String OrderStatus;
                public String Otype;
                public String PayInfo;
                /**
                 * Unlike its neighbours this is an object, not a string: a PaymentUpdtH holding a
                 * deferred link. It is null unless assigned, so reading
                 * Payment_Updt_H.__deferred.uri needs a null check at each of the two levels.
                 */
                public PaymentUpdtH Payment_Updt_H;
                public String Perid;
                public String Peryr;
                public String RegClass;
                public String RegistDate;
                public String RelObjid;
                public String RelShort;
                public String RelativeOtype;
                public String ReregActive;
                public String Remarks;
                /**
                 * The only int among the record's values. A primitive int field that is never
                 * assigned reads as 0, so an absent code and an explicit 0 cannot be told apart
                 * here. A null from the source cannot be stored in it at all.
                 */
                public int ResponseCode;
                public String ResponseMsg;
                public String ResponseType;
                public String RetailStudent;
                public String RollNumber;
                public String ScObjid;
                public String ScText;
                /**
                 * Selected is a String, not a boolean. Testing it with the constant first, as in
                 * constant.equals(Selected), avoids a NullPointerException when the field was
                 * never set.
                 */
                public String Selected;
                public String Short;
                /**
                 * A field named Short obscures java.lang.Short in expression position inside this
                 * class. A call such as Short.parseShort(...) written here resolves to this String
                 * field and fails to compile, so the wrapper has to be spelled java.lang.Short in
                 * that spot.
                 */
                public String Special;
                public String SpecializationOld;
                public String StBencat;
                public String StName;
                public String StNumber;
                public String StObjid;
                public String StRollNo;
                public String StStage;
                /**
                 * StatusMessage and ResponseMsg are independent strings. Nothing here fills one
                 * from the other or keeps them in agreement.
                 */
                public String StatusMessage;
                public String Text;
                public String RelText;
                public String ValBegdate;
                public String ValEnddate;

                /**
                 * Must stay Serializable because Results serializes its __metadata field. If this
                 * class dropped the interface, writing out any Results whose __metadata is
                 * non-null would throw NotSerializableException.
                 */
                public static class Metadata  implements Serializable{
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

                /**
                 * Carries nothing but a __deferred entry. In the verbose layout a deferred
                 * property holds only a uri pointing at related entries, so the related content
                 * itself is not present in this object.
                 */
                public static class PaymentUpdtH  implements Serializable{
                    public Deferred __deferred;

                    /**
                     * Serializable for the same reason as its parent: it sits inside the graph
                     * written out with a Results.
                     */
                    public static class Deferred implements Serializable {
                        public String uri;

                        public String getUri() {
                            return uri;
                        }

                        public void setUri(String uri) {
                            this.uri = uri;
                        }
                    }

                    /**
                     * Returns null when no deferred entry was supplied, which is the state of a
                     * freshly built PaymentUpdtH.
                     */
                    public Deferred get__deferred() {
                        return __deferred;
                    }

                    public void set__deferred(Deferred __deferred) {
                        this.__deferred = __deferred;
                    }
                }

                /**
                 * Like the other getters here, returns the field as it is, without copying or
                 * defaulting. Because the fields are also public, direct access and the accessor
                 * read the same value.
                 */
                public Metadata get__metadata() {
                    return __metadata;
                }

                public void set__metadata(Metadata __metadata) {
                    this.__metadata = __metadata;
                }

                public String getCampus() {
                    return Campus;
                }

                /**
                 * Setters assign without this. because the lowercase parameter differs from the
                 * capitalized field by case, and Java names are case-sensitive. Renaming the
                 * parameter to Campus would turn this line into a self-assignment that leaves the
                 * field unchanged.
                 */
                public void setCampus(String campus) {
                    Campus = campus;
                }

                public String getCompanyCode() {
                    return CompanyCode;
                }

                public void setCompanyCode(String companyCode) {
                    CompanyCode = companyCode;
                }

                public String getCsObjid() {
                    return CsObjid;
                }

                public void setCsObjid(String csObjid) {
                    CsObjid = csObjid;
                }

                public String getCuAclevel() {
                    return CuAclevel;
                }

                public void setCuAclevel(String cuAclevel) {
                    CuAclevel = cuAclevel;
                }

                public String getCuAclevelt() {
                    return CuAclevelt;
                }

                public void setCuAclevelt(String cuAclevelt) {
                    CuAclevelt = cuAclevelt;
                }

                public String getCurrSpecId() {
                    return CurrSpecId;
                }

                public void setCurrSpecId(String currSpecId) {
                    CurrSpecId = currSpecId;
                }

                public String getElectiveMax() {
                    return ElectiveMax;
                }

                public void setElectiveMax(String electiveMax) {
                    ElectiveMax = electiveMax;
                }

                public String getElectiveMin() {
                    return ElectiveMin;
                }

                public void setElectiveMin(String electiveMin) {
                    ElectiveMin = electiveMin;
                }

                public String getInnovaty() {
                    return Innovaty;
                }

                public void setInnovaty(String innovaty) {
                    Innovaty = innovaty;
                }

                public String getIsRetail() {
                    return IsRetail;
                }

                public void setIsRetail(String isRetail) {
                    IsRetail = isRetail;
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

                public String getLcCode() {
                    return LcCode;
                }

                public void setLcCode(String lcCode) {
                    LcCode = lcCode;
                }

                public String getLcName() {
                    return LcName;
                }

                public void setLcName(String lcName) {
                    LcName = lcName;
                }

                public String getLcObjid() {
                    return LcObjid;
                }

                public void setLcObjid(String lcObjid) {
                    LcObjid = lcObjid;
                }

                public String getLcType() {
                    return LcType;
                }

                public void setLcType(String lcType) {
                    LcType = lcType;
                }

                public String getModuleType() {
                    return ModuleType;
                }

                public void setModuleType(String moduleType) {
                    ModuleType = moduleType;
                }

                public String getNextRegPerid() {
                    return NextRegPerid;
                }

                public void setNextRegPerid(String nextRegPerid) {
                    NextRegPerid = nextRegPerid;
                }

                public String getNextRegPeryr() {
                    return NextRegPeryr;
                }

                public void setNextRegPeryr(String nextRegPeryr) {
                    NextRegPeryr = nextRegPeryr;
                }

                public String getNxtRegAclevelt() {
                    return NxtRegAclevelt;
                }

                public void setNxtRegAclevelt(String nxtRegAclevelt) {
                    NxtRegAclevelt = nxtRegAclevelt;
                }

                public String getNxtRegBegda() {
                    return NxtRegBegda;
                }

                public void setNxtRegBegda(String nxtRegBegda) {
                    NxtRegBegda = nxtRegBegda;
                }

                public String getNxtRegEndda() {
                    return NxtRegEndda;
                }

                public void setNxtRegEndda(String nxtRegEndda) {
                    NxtRegEndda = nxtRegEndda;
                }

                public String getObjid() {
                    return Objid;
                }

                public void setObjid(String objid) {
                    Objid = objid;
                }

                public String getOrderStatus() {
                    return OrderStatus;
                }

                public void setOrderStatus(String orderStatus) {
                    OrderStatus = orderStatus;
                }

                public String getOtype() {
                    return Otype;
                }

                public void setOtype(String otype) {
                    Otype = otype;
                }

                public String getPayInfo() {
                    return PayInfo;
                }

                public void setPayInfo(String payInfo) {
                    PayInfo = payInfo;
                }

                public PaymentUpdtH getPayment_Updt_H() {
                    return Payment_Updt_H;
                }

                public void setPayment_Updt_H(PaymentUpdtH payment_Updt_H) {
                    Payment_Updt_H = payment_Updt_H;
                }

                public String getPerid() {
                    return Perid;
                }

                public void setPerid(String perid) {
                    Perid = perid;
                }

                public String getPeryr() {
                    return Peryr;
                }

                public void setPeryr(String peryr) {
                    Peryr = peryr;
                }

                public String getRegClass() {
                    return RegClass;
                }

                public void setRegClass(String regClass) {
                    RegClass = regClass;
                }

                public String getRegistDate() {
                    return RegistDate;
                }

                public void setRegistDate(String registDate) {
                    RegistDate = registDate;
                }

                public String getRelObjid() {
                    return RelObjid;
                }

                public void setRelObjid(String relObjid) {
                    RelObjid = relObjid;
                }

                public String getRelShort() {
                    return RelShort;
                }

                public void setRelShort(String relShort) {
                    RelShort = relShort;
                }

                public String getRelativeOtype() {
                    return RelativeOtype;
                }

                public void setRelativeOtype(String relativeOtype) {
                    RelativeOtype = relativeOtype;
                }

                public String getReregActive() {
                    return ReregActive;
                }

                public void setReregActive(String reregActive) {
                    ReregActive = reregActive;
                }

                public String getRemarks() {
                    return Remarks;
                }

                public void setRemarks(String remarks) {
                    Remarks = remarks;
                }

                public int getResponseCode() {
                    return ResponseCode;
                }

                /**
                 * Accepts any int, negative values included; no range is checked.
                 */
                public void setResponseCode(int responseCode) {
                    ResponseCode = responseCode;
                }

                public String getResponseMsg() {
                    return ResponseMsg;
                }

                public void setResponseMsg(String responseMsg) {
                    ResponseMsg = responseMsg;
                }

                public String getResponseType() {
                    return ResponseType;
                }

                public void setResponseType(String responseType) {
                    ResponseType = responseType;
                }

                public String getRetailStudent() {
                    return RetailStudent;
                }

                public void setRetailStudent(String retailStudent) {
                    RetailStudent = retailStudent;
                }

                public String getRollNumber() {
                    return RollNumber;
                }

                /**
                 * RollNumber, StRollNo and IvRollnumber are three separate fields. Setting one
                 * leaves the other two unchanged, and nothing here keeps them equal.
                 */
                public void setRollNumber(String rollNumber) {
                    RollNumber = rollNumber;
                }

                public String getScObjid() {
                    return ScObjid;
                }

                public void setScObjid(String scObjid) {
                    ScObjid = scObjid;
                }

                public String getScText() {
                    return ScText;
                }

                public void setScText(String scText) {
                    ScText = scText;
                }

                public String getSelected() {
                    return Selected;
                }

                public void setSelected(String selected) {
                    Selected = selected;
                }

                public String getShort() {
                    return Short;
                }

                /**
                 * The parameter is called shortValue because short is a reserved word in Java and
                 * cannot name a parameter.
                 */
                public void setShort(String shortValue) {
                    Short = shortValue;
                }

                public String getSpecial() {
                    return Special;
                }

                public void setSpecial(String special) {
                    Special = special;
                }

                public String getSpecializationOld() {
                    return SpecializationOld;
                }

                public void setSpecializationOld(String specializationOld) {
                    SpecializationOld = specializationOld;
                }

                public String getStBencat() {
                    return StBencat;
                }

                public void setStBencat(String stBencat) {
                    StBencat = stBencat;
                }

                public String getStName() {
                    return StName;
                }

                public void setStName(String stName) {
                    StName = stName;
                }

                public String getStNumber() {
                    return StNumber;
                }

                public void setStNumber(String stNumber) {
                    StNumber = stNumber;
                }

                public String getStObjid() {
                    return StObjid;
                }

                public void setStObjid(String stObjid) {
                    StObjid = stObjid;
                }

                public String getStRollNo() {
                    return StRollNo;
                }

                public void setStRollNo(String stRollNo) {
                    StRollNo = stRollNo;
                }

                public String getStStage() {
                    return StStage;
                }

                public void setStStage(String stStage) {
                    StStage = stStage;
                }

                public String getStatusMessage() {
                    return StatusMessage;
                }

                public void setStatusMessage(String statusMessage) {
                    StatusMessage = statusMessage;
                }

                public String getText() {
                    return Text;
                }

                public void setText(String text) {
                    Text = text;
                }

                public String getRelText() {
                    return RelText;
                }

                public void setRelText(String relText) {
                    RelText = relText;
                }

                public String getValBegdate() {
                    return ValBegdate;
                }

                public void setValBegdate(String valBegdate) {
                    ValBegdate = valBegdate;
                }

                public String getValEnddate() {
                    return ValEnddate;
                }

                /**
                 * Last accessor pair of the record. Like the rest it stores the reference as
                 * given, so passing null clears the value.
                 */
                public void setValEnddate(String valEnddate) {
                    ValEnddate = valEnddate;
                }
            }
        }
    }

    /**
     * Wrapper for the availability response. It repeats the paper-data path d to results to
     * records but uses its own nested classes, and none of them implements Serializable. These
     * records therefore cannot go through Java serialization as the paper-data records can.
     */
    public static class ReregPaperAvailabilityModel {
        public D d;

        public D getD() {
            return d;
        }

        public void setD(D d) {
            this.d = d;
        }

        public static class D{
            /**
             * List is an interface, so the concrete list passed in decides whether entries can be
             * added later. A list from List.of or Collections.emptyList rejects add with
             * UnsupportedOperationException.
             */
            public List<Results> results;

            public List<Results> getResults() {
                return results;
            }

            public void setResults(List<Results> results) {
                this.results = results;
            }

            /**
             * Availability record: the same fields as the paper-data Results minus OrderStatus,
             * Selected and StatusMessage. Converting between the two needs field-by-field copying,
             * since the classes share no supertype besides Object.
             */
            public static class Results {
                public Metadata __metadata;
                public String Campus;
                public String CompanyCode;
                public String CsObjid;
                public String CuAclevel;
                public String CuAclevelt;
                public String CurrSpecId;
                public String ElectiveMax;
                public String ElectiveMin;
                public String Innovaty;
                public String IsRetail;
                public String IvGwParameter;
                public String IvGwRequest;
                public String IvRollnumber;
                public String LcCode;
                public String LcName;
                public String LcObjid;
                public String LcType;
                public String ModuleType;
                public String NextRegPerid;
                public String NextRegPeryr;
                public String NxtRegAclevelt;
                public String NxtRegBegda;
                public String NxtRegEndda;
                public String Objid;
                /**
                 * Otype follows Objid directly here; the OrderStatus field that sits between them
                 * in the paper-data record does not exist in this type.
                 */
                public String Otype;
                public String PayInfo;
                public PaymentUpdtH Payment_Updt_H;
                public String Perid;
                public String Peryr;
                public String RegClass;
                public String RegistDate;
                public String RelObjid;
                public String RelShort;
                public String RelativeOtype;
                public String ReregActive;
                public String Remarks;
                /**
                 * Primitive int as in the paper-data record, so an unset code also reads 0 here.
                 */
                public int ResponseCode;
                public String ResponseMsg;
                public String ResponseType;
                public String RetailStudent;
                public String RollNumber;
                public String ScObjid;
                public String ScText;
                /**
                 * The Short field obscures java.lang.Short in expressions within this class too.
                 */
                public String Short;
                public String Special;
                public String SpecializationOld;
                public String StBencat;
                public String StName;
                public String StNumber;
                public String StObjid;
                public String StRollNo;
                public String StStage;
                /**
                 * Text is followed directly by RelText. StatusMessage, which sits at this spot in
                 * the paper-data record, is not part of this type.
                 */
                public String Text;
                public String RelText;
                public String ValBegdate;
                public String ValEnddate;

                /**
                 * A separate Metadata class with the same id, uri and type fields. It does not
                 * implement Serializable, so it could not be placed inside the serializable
                 * paper-data record even though its fields match.
                 */
                public static class Metadata {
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

                /**
                 * Holds the same single __deferred entry as the paper-data version, but neither
                 * this class nor its Deferred implements Serializable.
                 */
                public static class PaymentUpdtH{
                    public Deferred __deferred;

                    public static class Deferred {
                        public String uri;

                        public String getUri() {
                            return uri;
                        }

                        public void setUri(String uri) {
                            this.uri = uri;
                        }
                    }

                    public Deferred get__deferred() {
                        return __deferred;
                    }

                    public void set__deferred(Deferred __deferred) {
                        this.__deferred = __deferred;
                    }
                }

                public Metadata get__metadata() {
                    return __metadata;
                }

                public void set__metadata(Metadata __metadata) {
                    this.__metadata = __metadata;
                }

                public String getCampus() {
                    return Campus;
                }

                public void setCampus(String campus) {
                    Campus = campus;
                }

                public String getCompanyCode() {
                    return CompanyCode;
                }

                public void setCompanyCode(String companyCode) {
                    CompanyCode = companyCode;
                }

                public String getCsObjid() {
                    return CsObjid;
                }

                public void setCsObjid(String csObjid) {
                    CsObjid = csObjid;
                }

                public String getCuAclevel() {
                    return CuAclevel;
                }

                public void setCuAclevel(String cuAclevel) {
                    CuAclevel = cuAclevel;
                }

                public String getCuAclevelt() {
                    return CuAclevelt;
                }

                public void setCuAclevelt(String cuAclevelt) {
                    CuAclevelt = cuAclevelt;
                }

                public String getCurrSpecId() {
                    return CurrSpecId;
                }

                public void setCurrSpecId(String currSpecId) {
                    CurrSpecId = currSpecId;
                }

                public String getElectiveMax() {
                    return ElectiveMax;
                }

                public void setElectiveMax(String electiveMax) {
                    ElectiveMax = electiveMax;
                }

                public String getElectiveMin() {
                    return ElectiveMin;
                }

                public void setElectiveMin(String electiveMin) {
                    ElectiveMin = electiveMin;
                }

                public String getInnovaty() {
                    return Innovaty;
                }

                public void setInnovaty(String innovaty) {
                    Innovaty = innovaty;
                }

                public String getIsRetail() {
                    return IsRetail;
                }

                public void setIsRetail(String isRetail) {
                    IsRetail = isRetail;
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

                public String getLcCode() {
                    return LcCode;
                }

                public void setLcCode(String lcCode) {
                    LcCode = lcCode;
                }

                public String getLcName() {
                    return LcName;
                }

                public void setLcName(String lcName) {
                    LcName = lcName;
                }

                public String getLcObjid() {
                    return LcObjid;
                }

                public void setLcObjid(String lcObjid) {
                    LcObjid = lcObjid;
                }

                public String getLcType() {
                    return LcType;
                }

                public void setLcType(String lcType) {
                    LcType = lcType;
                }

                public String getModuleType() {
                    return ModuleType;
                }

                public void setModuleType(String moduleType) {
                    ModuleType = moduleType;
                }

                public String getNextRegPerid() {
                    return NextRegPerid;
                }

                public void setNextRegPerid(String nextRegPerid) {
                    NextRegPerid = nextRegPerid;
                }

                public String getNextRegPeryr() {
                    return NextRegPeryr;
                }

                public void setNextRegPeryr(String nextRegPeryr) {
                    NextRegPeryr = nextRegPeryr;
                }

                public String getNxtRegAclevelt() {
                    return NxtRegAclevelt;
                }

                public void setNxtRegAclevelt(String nxtRegAclevelt) {
                    NxtRegAclevelt = nxtRegAclevelt;
                }

                public String getNxtRegBegda() {
                    return NxtRegBegda;
                }

                public void setNxtRegBegda(String nxtRegBegda) {
                    NxtRegBegda = nxtRegBegda;
                }

                public String getNxtRegEndda() {
                    return NxtRegEndda;
                }

                public void setNxtRegEndda(String nxtRegEndda) {
                    NxtRegEndda = nxtRegEndda;
                }

                public String getObjid() {
                    return Objid;
                }

                public void setObjid(String objid) {
                    Objid = objid;
                }

                public String getOtype() {
                    return Otype;
                }

                public void setOtype(String otype) {
                    Otype = otype;
                }

                public String getPayInfo() {
                    return PayInfo;
                }

                public void setPayInfo(String payInfo) {
                    PayInfo = payInfo;
                }

                public PaymentUpdtH getPayment_Updt_H() {
                    return Payment_Updt_H;
                }

                public void setPayment_Updt_H(PaymentUpdtH payment_Updt_H) {
                    Payment_Updt_H = payment_Updt_H;
                }

                public String getPerid() {
                    return Perid;
                }

                public void setPerid(String perid) {
                    Perid = perid;
                }

                public String getPeryr() {
                    return Peryr;
                }

                public void setPeryr(String peryr) {
                    Peryr = peryr;
                }

                public String getRegClass() {
                    return RegClass;
                }

                public void setRegClass(String regClass) {
                    RegClass = regClass;
                }

                public String getRegistDate() {
                    return RegistDate;
                }

                public void setRegistDate(String registDate) {
                    RegistDate = registDate;
                }

                public String getRelObjid() {
                    return RelObjid;
                }

                public void setRelObjid(String relObjid) {
                    RelObjid = relObjid;
                }

                public String getRelShort() {
                    return RelShort;
                }

                public void setRelShort(String relShort) {
                    RelShort = relShort;
                }

                public String getRelativeOtype() {
                    return RelativeOtype;
                }

                public void setRelativeOtype(String relativeOtype) {
                    RelativeOtype = relativeOtype;
                }

                public String getReregActive() {
                    return ReregActive;
                }

                public void setReregActive(String reregActive) {
                    ReregActive = reregActive;
                }

                public String getRemarks() {
                    return Remarks;
                }

                public void setRemarks(String remarks) {
                    Remarks = remarks;
                }

                public int getResponseCode() {
                    return ResponseCode;
                }

                public void setResponseCode(int responseCode) {
                    ResponseCode = responseCode;
                }

                public String getResponseMsg() {
                    return ResponseMsg;
                }

                public void setResponseMsg(String responseMsg) {
                    ResponseMsg = responseMsg;
                }

                public String getResponseType() {
                    return ResponseType;
                }

                public void setResponseType(String responseType) {
                    ResponseType = responseType;
                }

                public String getRetailStudent() {
                    return RetailStudent;
                }

                public void setRetailStudent(String retailStudent) {
                    RetailStudent = retailStudent;
                }

                public String getRollNumber() {
                    return RollNumber;
                }

                public void setRollNumber(String rollNumber) {
                    RollNumber = rollNumber;
                }

                public String getScObjid() {
                    return ScObjid;
                }

                public void setScObjid(String scObjid) {
                    ScObjid = scObjid;
                }

                public String getScText() {
                    return ScText;
                }

                public void setScText(String scText) {
                    ScText = scText;
                }

                public String getShort() {
                    return Short;
                }

                public void setShort(String shortValue) {
                    Short = shortValue;
                }

                public String getSpecial() {
                    return Special;
                }

                public void setSpecial(String special) {
                    Special = special;
                }

                public String getSpecializationOld() {
                    return SpecializationOld;
                }

                public void setSpecializationOld(String specializationOld) {
                    SpecializationOld = specializationOld;
                }

                public String getStBencat() {
                    return StBencat;
                }

                public void setStBencat(String stBencat) {
                    StBencat = stBencat;
                }

                public String getStName() {
                    return StName;
                }

                public void setStName(String stName) {
                    StName = stName;
                }

                public String getStNumber() {
                    return StNumber;
                }

                public void setStNumber(String stNumber) {
                    StNumber = stNumber;
                }

                public String getStObjid() {
                    return StObjid;
                }

                public void setStObjid(String stObjid) {
                    StObjid = stObjid;
                }

                public String getStRollNo() {
                    return StRollNo;
                }

                public void setStRollNo(String stRollNo) {
                    StRollNo = stRollNo;
                }

                public String getStStage() {
                    return StStage;
                }

                public void setStStage(String stStage) {
                    StStage = stStage;
                }

                public String getText() {
                    return Text;
                }

                public void setText(String text) {
                    Text = text;
                }

                public String getRelText() {
                    return RelText;
                }

                public void setRelText(String relText) {
                    RelText = relText;
                }

                public String getValBegdate() {
                    return ValBegdate;
                }

                public void setValBegdate(String valBegdate) {
                    ValBegdate = valBegdate;
                }

                public String getValEnddate() {
                    return ValEnddate;
                }

                public void setValEnddate(String valEnddate) {
                    ValEnddate = valEnddate;
                }
            }
        }
    }

    /**
     * Wrapper for a single fee-simulation result. Here d holds the record itself, not a results
     * list, so values are read as model.d.Fees and not through an index.
     */
    public static class ReregFeeSimulationModel {
        /**
         * Null on a new instance; calling getD().getFees() before setD throws
         * NullPointerException.
         */
        public D d;

        public D getD() {
            return d;
        }

        public void setD(D d) {
            this.d = d;
        }

        /**
         * Flat record with its own __metadata and plain values, and no nested list or deferred
         * link. It does not implement Serializable.
         */
        public static class D{
            public Metadata __metadata;
            public String StObjid;
            public String Perid;
            public String Peryr;
            /**
             * NewSpecid and OldSpecid are stored as two independent strings; nothing compares them
             * or requires them to differ.
             */
            public String NewSpecid;
            public String OldSpecid;
            public String Aclevel;
            public String Special;
            /**
             * Fees arrives as text and is never converted here. Parsing it to double brings binary
             * rounding: Double.parseDouble("0.1") + Double.parseDouble("0.2") gives
             * 0.30000000000000004, while BigDecimal keeps the decimal digits exactly. Parsing null
             * or empty text throws an exception with either approach.
             */
            public String Fees;
            /**
             * Currency is a separate string, and no link to Fees is enforced, so a Fees value
             * without a Currency is still accepted.
             */
            public String Currency;


            /**
             * SpecFlxEn is stored as a plain string; nothing in these models reads or interprets
             * it.
             */
            public String SpecFlxEn;

            /**
             * Like the codes in the two list records, a primitive int that reads 0 when unset,
             * next to ResponseMsg and ResponseType, which are strings.
             */
            public int ResponseCode;
            public String ResponseMsg;
            public String ResponseType;

            /**
             * A third, independent Metadata class nested in this D, with the same three strings
             * and no Serializable.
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

            /**
             * The accessors below neither copy nor validate, and the public fields can be used
             * directly with the same effect.
             */
            public Metadata get__metadata() {
                return __metadata;
            }

            public void set__metadata(Metadata __metadata) {
                this.__metadata = __metadata;
            }

            public String getStObjid() {
                return StObjid;
            }

            public void setStObjid(String stObjid) {
                StObjid = stObjid;
            }

            public String getPerid() {
                return Perid;
            }

            public void setPerid(String perid) {
                Perid = perid;
            }

            public String getPeryr() {
                return Peryr;
            }

            public void setPeryr(String peryr) {
                Peryr = peryr;
            }

            public String getNewSpecid() {
                return NewSpecid;
            }

            public void setNewSpecid(String newSpecid) {
                NewSpecid = newSpecid;
            }

            public String getOldSpecid() {
                return OldSpecid;
            }

            public void setOldSpecid(String oldSpecid) {
                OldSpecid = oldSpecid;
            }

            /**
             * Aclevel here is a single field, whereas the list records carry CuAclevel and
             * CuAclevelt; nothing maps one onto the other.
             */
            public String getAclevel() {
                return Aclevel;
            }

            public void setAclevel(String aclevel) {
                Aclevel = aclevel;
            }

            public String getSpecial() {
                return Special;
            }

            public void setSpecial(String special) {
                Special = special;
            }

            public String getFees() {
                return Fees;
            }

            /**
             * Accepts any string, including one that is not a number. A malformed value only
             * surfaces when a caller parses it.
             */
            public void setFees(String fees) {
                Fees = fees;
            }

            public String getCurrency() {
                return Currency;
            }

            public void setCurrency(String currency) {
                Currency = currency;
            }

            public String getSpecFlxEn() {
                return SpecFlxEn;
            }

            public void setSpecFlxEn(String specFlxEn) {
                SpecFlxEn = specFlxEn;
            }

            public int getResponseCode() {
                return ResponseCode;
            }

            public void setResponseCode(int responseCode) {
                ResponseCode = responseCode;
            }

            public String getResponseMsg() {
                return ResponseMsg;
            }

            public void setResponseMsg(String responseMsg) {
                ResponseMsg = responseMsg;
            }

            /**
             * ResponseType, ResponseMsg and ResponseCode are filled independently. Nothing here
             * derives one from another, so a caller checking the outcome has to choose which of
             * them to test.
             */
            public String getResponseType() {
                return ResponseType;
            }

            public void setResponseType(String responseType) {
                ResponseType = responseType;
            }
        }
    }
}
