/*
 * Persists one logistics record as a JPA entity in the "logistics" table, inheriting whatever
 * identity and shared columns BaseEntity supplies. Every field is a plain String with a bare
 * getter and setter, so nothing here parses, checks or defaults a value. Callers fill the entity
 * and hand it to LogisticsRepository, which finds and deletes rows by logisticsCode. toString
 * lists only this class's own fields, not those from BaseEntity.
 */
package com.syrilin.blockchain.core.model;

import com.syrilin.blockchain.core.model.base.BaseEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * JPA maps each unannotated field to a column by default, so adding a field here adds a persisted
 * column unless it is marked transient.
 */
@Entity
@Table(name = "logistics")
public class LogisticsEntity extends BaseEntity {
    /**
     * Lookup key for LogisticsRepository's derived findByLogisticsCode and deleteByLogisticsCode.
     * Those method names are bound to this field name, so renaming it breaks them when the
     * repositories are created. Nothing here enforces uniqueness, yet the single-result finder
     * fails if two rows share a code.
     */
    private String logisticsCode;
    private String expressBillCode;
    private String projectCode;
    /**
     * Times are kept as text with no format check, so any sorting or comparison on them in queries
     * follows string order, not time order.
     */
    private String logisticsTime;
    private String transportCompanyName;
    private String transportDelivererName;
    private String transportReceiverName;
    private String goodsStatus;
    /**
     * Quantity is a String, so any arithmetic needs parsing by the caller, which must handle null
     * and non-numeric text.
     */
    private String goodsQuantity;
    private String goodsQuality;
    private String senderName;
    private String receiverName;
    private String receiverAddress;
    private String receiveTime;
    private String remark;

    /**
     * Builds the text by plain concatenation, so an unset field prints as remark='null', and a
     * quote inside a value is not escaped.
     */
    @Override
    public String toString() {
        return "LogisticsEntity{" +
                "logisticsCode='" + logisticsCode + '\'' +
                ", expressBillCode='" + expressBillCode + '\'' +
                ", projectCode='" + projectCode + '\'' +
                ", logisticsTime='" + logisticsTime + '\'' +
                ", transportCompanyName='" + transportCompanyName + '\'' +
                ", transportDelivererName='" + transportDelivererName + '\'' +
                ", transportReceiverName='" + transportReceiverName + '\'' +
                ", goodsStatus='" + goodsStatus + '\'' +
                ", goodsQuantity='" + goodsQuantity + '\'' +
                ", goodsQuality='" + goodsQuality + '\'' +
                ", senderName='" + senderName + '\'' +
                ", receiverName='" + receiverName + '\'' +
                ", receiverAddress='" + receiverAddress + '\'' +
                ", receiveTime='" + receiveTime + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }

    public String getExpressBillCode() {
        return expressBillCode;
    }

    public void setExpressBillCode(String expressBillCode) {
        this.expressBillCode = expressBillCode;
    }

    public String getGoodsQuality() {
        return goodsQuality;
    }

    public void setGoodsQuality(String goodsQuality) {
        this.goodsQuality = goodsQuality;
    }

    public String getGoodsQuantity() {
        return goodsQuantity;
    }

    public void setGoodsQuantity(String goodsQuantity) {
        this.goodsQuantity = goodsQuantity;
    }

    public String getGoodsStatus() {
        return goodsStatus;
    }

    public void setGoodsStatus(String goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public String getLogisticsCode() {
        return logisticsCode;
    }

    public void setLogisticsCode(String logisticsCode) {
        this.logisticsCode = logisticsCode;
    }

    public String getLogisticsTime() {
        return logisticsTime;
    }

    public void setLogisticsTime(String logisticsTime) {
        this.logisticsTime = logisticsTime;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getTransportCompanyName() {
        return transportCompanyName;
    }

    public void setTransportCompanyName(String transportCompanyName) {
        this.transportCompanyName = transportCompanyName;
    }

    public String getTransportDelivererName() {
        return transportDelivererName;
    }

    public void setTransportDelivererName(String transportDelivererName) {
        this.transportDelivererName = transportDelivererName;
    }

    public String getTransportReceiverName() {
        return transportReceiverName;
    }

    public void setTransportReceiverName(String transportReceiverName) {
        this.transportReceiverName = transportReceiverName;
    }
}
