package com.evdavia.main.models;

/*
 * A card type or net-banking bank the user can pay with. The transaction id is made once per
 * model, on first use, so the order record and the gateway request carry the same id.
 */
public class BankModel {
    public String bankName;
    public String bankCode;
    public String transactionType;
    public String cardType;
    public String transactionID;

    public String getBankName() { return bankName; }
    public void setBankName(String bankName) { this.bankName = bankName; }
    public String getBankCode() { return bankCode; }
    public void setBankCode(String bankCode) { this.bankCode = bankCode; }
    public String getTransactionType() { return transactionType; }
    public void setTransactionType(String transactionType) { this.transactionType = transactionType; }
    public String getCardType() { return cardType; }
    public void setCardType(String cardType) { this.cardType = cardType; }

    public String getTransactionID() {
        if (transactionID == null) {
            transactionID = String.valueOf(System.currentTimeMillis());
        }
        return transactionID;
    }
}
