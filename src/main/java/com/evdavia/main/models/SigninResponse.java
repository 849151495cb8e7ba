/*
 * Holds the result of a sign-in call: status, timestamps, the user's identity, role, contact and
 * social fields, a token, and an optional nested Error. All values are public fields with plain
 * accessors and no checks, so a caller decides success by reading status, token or error itself.
 * toString joins every field into one brace-delimited string.
 */
package com.evdavia.main.models;

public class SigninResponse {

    public String status;
    /**
     * on and expires are kept as strings, and no date parsing or expiry comparison happens here.
     */
    public String on;
    public String expires;
    /**
     * ID and roleid are primitive ints that read 0 when absent, while role is a separate string;
     * none of these is derived from another.
     */
    public int ID;
    public String name;
    /**
     * loginname, rollno and email are separate strings, and none is filled from another.
     */
    public String loginname;
    public String rollno;
    public String role;
    public int roleid;
    public String gender;
    public String dateofbirth;
    public String email;
    public String contactnumber;
    public String address;
    public String postcode;
    public String state;
    public String city;
    public String country;
    public String facebook;
    public String twitter;
    public String profileImageURI;
    public String domainid;
    /**
     * Returned unchanged by getToken; nothing in this class checks or refreshes it.
     */
    public String token;
    /**
     * Null unless set; a response may carry both user fields and an error, since nothing here
     * keeps them exclusive.
     */
    public Error error;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOn() {
        return on;
    }

    public void setOn(String on) {
        this.on = on;
    }

    public String getExpires() {
        return expires;
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLoginname() {
        return loginname;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    public String getRollno() {
        return rollno;
    }

    public void setRollno(String rollno) {
        this.rollno = rollno;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public int getRoleid() {
        return roleid;
    }

    public void setRoleid(int roleid) {
        this.roleid = roleid;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDateofbirth() {
        return dateofbirth;
    }

    public void setDateofbirth(String dateofbirth) {
        this.dateofbirth = dateofbirth;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getContactnumber() {
        return contactnumber;
    }

    public void setContactnumber(String contactnumber) {
        this.contactnumber = contactnumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getProfileImageURI() {
        return profileImageURI;
    }

    public void setProfileImageURI(String profileImageURI) {
        this.profileImageURI = profileImageURI;
    }

    public String getDomainid() {
        return domainid;
    }

    public void setDomainid(String domainid) {
        this.domainid = domainid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Returns the nested Error as stored, or null, so check it before reading code or message.
     */
    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

    /**
     * Describes a failure with a numeric code, a message, time text, a flag for whether to show it
     * to the user, and a type string.
     */
    public static class Error {

        public int code;
        public String message;
        public String time;
        /**
         * A primitive boolean, so it reads false when never set; its accessor is isShowtouser.
         */
        public boolean showtouser;
        public String type;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public boolean isShowtouser() {
            return showtouser;
        }

        public void setShowtouser(boolean showtouser) {
            this.showtouser = showtouser;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

    }

    /**
     * Builds the text by plain concatenation, so null strings print as null inside the quotes, for
     * example name='null'. Fields appear in declaration order except that domainid comes before
     * profileImageURI. The token is written out in full.
     */
    @Override
    public String toString(){
        // This empty string is overwritten at once by the next assignment.
        String result = "";

        // ID and roleid appear without quotes, and error uses the Object.toString that Error
        // inherits, giving its class name and hash code, or null when unset.
        result = "{" +
                "status='" + status + '\'' +
                ", on='" + on + '\'' +
                ", expires='" + expires + '\'' +
                ", ID=" + ID +
                ", name='" + name + '\'' +
                ", loginname='" + loginname + '\'' +
                ", rollno='" + rollno + '\'' +
                ", role='" + role + '\'' +
                ", roleid=" + roleid +
                ", gender='" + gender + '\'' +
                ", dateofbirth='" + dateofbirth + '\'' +
                ", email='" + email + '\'' +
                ", contactnumber='" + contactnumber + '\'' +
                ", address='" + address + '\'' +
                ", postcode='" + postcode + '\'' +
                ", state='" + state + '\'' +
                ", city='" + city + '\'' +
                ", country='" + country + '\'' +
                ", facebook='" + facebook + '\'' +
                ", twitter='" + twitter + '\'' +
                ", domainid='" + domainid + '\'' +
                ", profileImageURI='" + profileImageURI + '\'' +
                ", token='" + token + '\'' +
                ", error=" + error +
                '}';


        return result;
    }

}
