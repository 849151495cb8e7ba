/*
 * Holds one billing address as ten public String fields: two street lines, house number, city,
 * state, country, postal code, phone, email and an ID number. Each field has a getter and a setter
 * that only read or assign it, and no field is set by default.
 */
package com.evdavia.main.models;

public class BillingAddressModel {
    public String Street;
    public String Street1;
    public String Country;
    public String State;
    public String PhoneNo;
    public String EmailId;
    /**
     * Stored as text, which keeps any leading zeros that a numeric type would drop.
     */
    public String Pincode;
    public String City;
    public String Idnumber;
    public String HouseNo;

    public String getStreet() {
        return Street;
    }

    public String getStreet1() {
        return Street1;
    }

    public String getCountry() {
        return Country;
    }

    public String getState() {
        return State;
    }

    public String getPhoneNo() {
        return PhoneNo;
    }

    public String getEmailId() {
        return EmailId;
    }

    public String getPincode() {
        return Pincode;
    }

    public String getCity() {
        return City;
    }

    public String getIdnumber() {
        return Idnumber;
    }

    public String getHouseNo() {
        return HouseNo;
    }

    /**
     * The parameter is lowercase and the field is capitalized, so the bare assignment targets the
     * field; Java names are case-sensitive, so no this prefix is needed.
     */
    public void setStreet(String street) {
        Street = street;
    }

    public void setStreet1(String street1) {
        Street1 = street1;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public void setState(String state) {
        State = state;
    }

    public void setPhoneNo(String phoneNo) {
        PhoneNo = phoneNo;
    }

    public void setEmailId(String emailId) {
        EmailId = emailId;
    }

    public void setPincode(String pincode) {
        Pincode = pincode;
    }

    public void setCity(String city) {
        City = city;
    }

    public void setIdnumber(String idnumber) {
        Idnumber = idnumber;
    }

    public void setHouseNo(String houseNo) {
        HouseNo = houseNo;
    }
}
