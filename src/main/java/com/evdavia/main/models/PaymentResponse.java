/*
 * Holds the fields of one payment result as plain Strings: transaction IDs and type, amount and
 * surcharge, bank and card details, status codes, and the payer's name, email, phone and address.
 * Each field is public and has a getter and setter that only read or write it. Because the class
 * is Serializable, every one of these values, the card number and contact data among them, is
 * written out whenever an instance is serialized.
 */
package com.evdavia.main.models;

import java.io.Serializable;

public class PaymentResponse implements Serializable{
    public String transactionType;
    public String mer_txn;
    /**
     * Amounts are text, so arithmetic or comparison needs the caller to parse them.
     */
    public String amt;
    public String prod;
    public String ipgTxnID;
    public String mmp_txn;
    public String date;
    public String bank_txn;
    public String fCode;
    public String bank_name;
    /**
     * Status is free text; no check here limits it to a set of values.
     */
    public String transactionStatus;
    public String surcharge;
    public String discriminator;
    public String merchant_id;
    /**
     * The only field that starts with a capital letter, so its getter, getCardNumber, cannot be
     * found by just capitalizing the field name.
     */
    public String CardNumber;
    public String cardType;
    public String name;
    public String email;
    public String phone;
    public String address;
    public String bankCode;
    public String transactionID;
    public String optionalData;


    public String getTransactionType() {
        return transactionType;
    }

    public String getMer_txn() {
        return mer_txn;
    }

    public String getAmt() {
        return amt;
    }

    public String getProd() {
        return prod;
    }

    public String getIpgTxnID() {
        return ipgTxnID;
    }

    public String getMmp_txn() {
        return mmp_txn;
    }

    public String getDate() {
        return date;
    }

    public String getBank_txn() {
        return bank_txn;
    }

    /**
     * Named with a lower-case f to match the field fCode.
     */
    public String getfCode() {
        return fCode;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public String getSurcharge() {
        return surcharge;
    }

    public String getDiscriminator() {
        return discriminator;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public String getCardNumber() {
        return CardNumber;
    }

    public String getCardType() {
        return cardType;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public String getOptionalData() {
        return optionalData;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public void setMer_txn(String mer_txn) {
        this.mer_txn = mer_txn;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public void setProd(String prod) {
        this.prod = prod;
    }

    public void setIpgTxnID(String ipgTxnID) {
        this.ipgTxnID = ipgTxnID;
    }

    public void setMmp_txn(String mmp_txn) {
        this.mmp_txn = mmp_txn;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setBank_txn(String bank_txn) {
        this.bank_txn = bank_txn;
    }

    public void setfCode(String fCode) {
        this.fCode = fCode;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public void setSurcharge(String surcharge) {
        this.surcharge = surcharge;
    }

    public void setDiscriminator(String discriminator) {
        this.discriminator = discriminator;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    /**
     * The parameter differs from the field only in letter case, so the plain assignment writes the
     * field with no this qualifier needed.
     */
    public void setCardNumber(String cardNumber) {
        CardNumber = cardNumber;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public void setOptionalData(String optionalData) {
        this.optionalData = optionalData;
    }
}
