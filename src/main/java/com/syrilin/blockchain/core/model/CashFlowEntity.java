/*
 * JPA entity for one cash flow record that SyncManager fills from an instruction's json through
 * Jackson and matches by code for updates and deletes. Every business field is text, so the table
 * stores values exactly as the json gave them.
 */
package com.syrilin.blockchain.core.model;

import com.syrilin.blockchain.core.model.base.BaseEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * JPA entity mapped to the "cashflow" table. Its amounts are kept as text.
 */
@Entity
@Table(name = "cashflow")
public class CashFlowEntity extends BaseEntity {
    /**
     * Business key that CashFlowRepository finds and deletes by.
     */
    private String code;
    /**
     * Stored as given; nothing here parses it or checks its format.
     */
    private String date;
    /**
     * Amount, totals and balance are Strings, for example "2.50". Nothing here derives the
     * balance from the other fields.
     */
    private String amount;
    /**
     * Running totals kept as text like amount; no method here adds to or compares them.
     */
    private String totalIn;
    private String totalOut;
    private String balance;
    /**
     * Free text; nothing here limits it to a fixed set of values.
     */
    private String cashFlowType;

    /**
     * Prints this class's fields only, without inherited ones.
     */
    @Override
    public String toString() {
        // Leaves out the id, so two rows with equal fields print the same.
        return "CashFlowEntity{" +
                "code='" + code + '\'' +
                ", date='" + date + '\'' +
                ", amount='" + amount + '\'' +
                ", totalIn='" + totalIn + '\'' +
                ", totalOut='" + totalOut + '\'' +
                ", balance='" + balance + '\'' +
                ", cashFlowType='" + cashFlowType + '\'' +
                '}';
    }

    /**
     * Jackson maps json keys with these property names, such as "cashFlowType", through these
     * accessors.
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTotalIn() {
        return totalIn;
    }

    public void setTotalIn(String totalIn) {
        this.totalIn = totalIn;
    }

    public String getTotalOut() {
        return totalOut;
    }

    public void setTotalOut(String totalOut) {
        this.totalOut = totalOut;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCashFlowType() {
        return cashFlowType;
    }

    public void setCashFlowType(String cashFlowType) {
        this.cashFlowType = cashFlowType;
    }
}
