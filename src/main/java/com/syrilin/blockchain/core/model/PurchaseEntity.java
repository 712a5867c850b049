/*
 * Persists one purchase record in the "purchase" table, adding String fields on top of BaseEntity.
 * PurchaseRepository finds and deletes rows by purchaseCode. No field is parsed or checked, so
 * money and volume values are stored exactly as the caller wrote them.
 */
package com.syrilin.blockchain.core.model;

import com.syrilin.blockchain.core.model.base.BaseEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "purchase")
public class PurchaseEntity extends BaseEntity {
    /**
     * Key for PurchaseRepository's derived finder and delete; those repository method names depend
     * on this exact field name.
     */
    private String purchaseCode;
    private String materialCode;
    private String projectCode;
    private String inventory;
    private String purchaseVolume;
    /**
     * Price, volume, inventory and additional cost are text, so a total such as price times volume
     * plus cost must be parsed and computed by the caller. Because the comparison is on text,
     * "12.50" and "12.5" count as different stored values.
     */
    private String purchasePrice;
    private String additionalCost;

    /**
     * Prints only this class's fields, with unset ones shown as 'null'.
     */
    @Override
    public String toString() {
        return "PurchaseEntity{" +
                "purchaseCode='" + purchaseCode + '\'' +
                ", materialCode='" + materialCode + '\'' +
                ", projectCode='" + projectCode + '\'' +
                ", inventory='" + inventory + '\'' +
                ", purchaseVolume='" + purchaseVolume + '\'' +
                ", purchasePrice='" + purchasePrice + '\'' +
                ", additionalCost='" + additionalCost + '\'' +
                '}';
    }

    public String getInventory() {
        return inventory;
    }

    public void setInventory(String inventory) {
        this.inventory = inventory;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public String getMaterialCode() {
        return materialCode;
    }

    public void setMaterialCode(String materialCode) {
        this.materialCode = materialCode;
    }

    public String getPurchaseCode() {
        return purchaseCode;
    }

    public void setPurchaseCode(String purchaseCode) {
        this.purchaseCode = purchaseCode;
    }

    public String getPurchasePrice() {
        return purchasePrice;
    }

    public void setPurchasePrice(String purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public String getPurchaseVolume() {
        return purchaseVolume;
    }

    public void setPurchaseVolume(String purchaseVolume) {
        this.purchaseVolume = purchaseVolume;
    }

    public void setAdditionalCost(String additionalCost) {
        this.additionalCost = additionalCost;
    }

    public String getAdditionalCost() {
        return additionalCost;
    }
}
