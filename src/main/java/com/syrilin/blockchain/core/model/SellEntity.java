/*
 * Persists one sale in the "sell" table on top of BaseEntity, with every value held as a String.
 * SellRepository finds and deletes rows by sellCode. The class only holds and exposes values:
 * grossProfit is stored as given, not derived from salesAmount or any cost, so keeping them
 * consistent is up to whoever sets them.
 */
package com.syrilin.blockchain.core.model;

import com.syrilin.blockchain.core.model.base.BaseEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "sell")
public class SellEntity extends BaseEntity {
    /**
     * Key for SellRepository's derived queries, which depend on this field name; uniqueness is not
     * enforced here.
     */
    private String sellCode;
    private String productName;
    private String productCode;
    private String projectCode;
    /**
     * Inventory is text with no range check, so a negative or empty value is stored as is.
     */
    private String inventory;
    private String salesVolume;
    /**
     * Amount and volume are separate strings. Any unit price must be computed by the caller after
     * parsing both, and the caller must guard against a zero volume.
     */
    private String salesAmount;
    private String grossProfit;

    /**
     * Unset fields print as 'null', and BaseEntity fields are not included.
     */
    @Override
    public String toString() {
        return "SellEntity{" +
                "sellCode='" + sellCode + '\'' +
                ", productName='" + productName + '\'' +
                ", productCode='" + productCode + '\'' +
                ", projectCode='" + projectCode + '\'' +
                ", inventory='" + inventory + '\'' +
                ", salesVolume='" + salesVolume + '\'' +
                ", salesAmount='" + salesAmount + '\'' +
                ", grossProfit='" + grossProfit + '\'' +
                '}';
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public String getGrossProfit() {
        return grossProfit;
    }

    public void setGrossProfit(String grossProfit) {
        this.grossProfit = grossProfit;
    }

    public String getInventory() {
        return inventory;
    }

    public void setInventory(String inventory) {
        this.inventory = inventory;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getSalesAmount() {
        return salesAmount;
    }

    public void setSalesAmount(String salesAmount) {
        this.salesAmount = salesAmount;
    }

    public String getSalesVolume() {
        return salesVolume;
    }

    public void setSalesVolume(String salesVolume) {
        this.salesVolume = salesVolume;
    }

    public String getSellCode() {
        return sellCode;
    }

    public void setSellCode(String sellCode) {
        this.sellCode = sellCode;
    }
}
