package com.evdavia.main.models;

import java.io.Serializable;

/*
 * Payer details and the fee of a resit or re-registration payment, handed between the payment
 * screens as the RESITMODEL extra.
 */
public class ResitModel implements Serializable {
    public String name;
    public String email;
    public String phone;
    public String location;
    public String resitFee;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getLocation() { return location; }
    public void setLocation(String location) { this.location = location; }
    public String getResitFee() { return resitFee; }
    public void setResitFee(String resitFee) { this.resitFee = resitFee; }
}
