/*
 * Holds one person's entry in a quiz challenge: ID, name, profile picture value, gender, city and
 * score, all as Strings with public fields and plain getters and setters.
 */
package com.evdavia.main.models;

public class QuizChallenge {
        public String personid;
        public String personname;
        public String profilepic;
        public String gender;
        public String city;
        /**
         * Score is text, so ranking people by score needs a numeric parse; as strings, "10" sorts
         * before "9".
         */
        public String score;

    public String getCity() {
        return city;
    }

    public String getGender() {
        return gender;
    }

    public String getPersonid() {
        return personid;
    }

    public String getPersonname() {
        return personname;
    }

    public String getProfilepic() {
        return profilepic;
    }

    public String getScore() {
        return score;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setPersonid(String personid) {
        this.personid = personid;
    }

    public void setPersonname(String personname) {
        this.personname = personname;
    }

    public void setProfilepic(String profilepic) {
        this.profilepic = profilepic;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
