/*
 * Carries a profile reply as a status string plus one nested User record whose profile values are
 * all kept as plain strings. SMUDEApiService declares getUserProfile and updateUserProfile as
 * returning Call<UserProfileResponse>, so whatever converter the Retrofit instance uses fills
 * these fields from the response body. Nothing is validated or parsed: getters hand back exactly
 * what was stored, and null for anything never set. User is a non-static inner class, so code that
 * builds one directly needs an enclosing instance, written outer.new User().
 */
package com.evdavia.main.models;

public class UserProfileResponse {

    /**
     * Top-level status of the reply, kept apart from the status field inside User; the two can
     * hold different values and neither is checked here.
     */
    public String status;
    /**
     * Field and nested type share the name User; Java keeps them apart because fields and types
     * live in separate namespaces, so both uses compile side by side.
     */
    public UserProfileResponse.User User;

    public String getStatus() {
        return status;
    }

    public User getUser() {
        return User;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUser(User user) {
        // The bare name User here is an assignment target, so Java resolves it to the field rather
        // than the nested type; passing null simply clears it.
        User = user;
    }

    /**
     * Inner, not static, so every User holds a hidden reference to the UserProfileResponse
     * instance it was created in.
     */
    public class User {

        public String activities;
        public String city;
        public String country;
        /**
         * Kept as text in whatever form the reply carries; callers that need a date must parse it
         * themselves.
         */
        public String dateOfBirth;
        public String firstName;
        public String gender;
        public String interests;
        public String lastName;
        public String loginName;
        public String loginNameStripped;
        public String personId;
        public String primaryContactNumber;
        public String primaryEmail;
        public String profilePath;
        public String roleID;
        public String rollNumber;
        public String sasUserID;
        public String secondaryContactNumber;
        public String secondaryEmail;
        /**
         * A string rather than a boolean, so any flag meaning is left to the caller comparing its
         * text.
         */
        public String showImage;
        /**
         * Belongs to the user record and is independent of the outer status; getStatus on User
         * reads this one, not the reply's.
         */
        public String status;
        public String title;
        public String universityPhoto;

        public String getActivities() {
            return activities;
        }

        public String getCity() {
            return city;
        }

        public String getCountry() {
            return country;
        }

        public String getDateOfBirth() {
            return dateOfBirth;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getGender() {
            return gender;
        }

        public String getInterests() {
            return interests;
        }

        public String getLastName() {
            return lastName;
        }

        public String getLoginName() {
            return loginName;
        }

        public String getLoginNameStripped() {
            return loginNameStripped;
        }

        public String getPersonId() {
            return personId;
        }

        public String getPrimaryContactNumber() {
            return primaryContactNumber;
        }

        public String getPrimaryEmail() {
            return primaryEmail;
        }

        public String getProfilePath() {
            return profilePath;
        }

        public String getRoleID() {
            return roleID;
        }

        public String getRollNumber() {
            return rollNumber;
        }

        public String getSasUserID() {
            return sasUserID;
        }

        public String getSecondaryContactNumber() {
            return secondaryContactNumber;
        }

        public String getSecondaryEmail() {
            return secondaryEmail;
        }

        public String getShowImage() {
            return showImage;
        }

        public String getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public String getUniversityPhoto() {
            return universityPhoto;
        }

        public void setActivities(String activities) {
            this.activities = activities;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setDateOfBirth(String dateOfBirth) {
            this.dateOfBirth = dateOfBirth;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setInterests(String interests) {
            this.interests = interests;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        public void setLoginNameStripped(String loginNameStripped) {
            this.loginNameStripped = loginNameStripped;
        }

        public void setPersonId(String personId) {
            this.personId = personId;
        }

        public void setPrimaryContactNumber(String primaryContactNumber) {
            this.primaryContactNumber = primaryContactNumber;
        }

        public void setPrimaryEmail(String primaryEmail) {
            this.primaryEmail = primaryEmail;
        }

        public void setProfilePath(String profilePath) {
            this.profilePath = profilePath;
        }

        public void setRoleID(String roleID) {
            this.roleID = roleID;
        }

        public void setRollNumber(String rollNumber) {
            this.rollNumber = rollNumber;
        }

        public void setSasUserID(String sasUserID) {
            this.sasUserID = sasUserID;
        }

        public void setSecondaryContactNumber(String secondaryContactNumber) {
            this.secondaryContactNumber = secondaryContactNumber;
        }

        public void setSecondaryEmail(String secondaryEmail) {
            this.secondaryEmail = secondaryEmail;
        }

        public void setShowImage(String showImage) {
            this.showImage = showImage;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUniversityPhoto(String universityPhoto) {
            this.universityPhoto = universityPhoto;
        }
    }
}
