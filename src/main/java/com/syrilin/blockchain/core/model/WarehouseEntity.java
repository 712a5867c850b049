/*
 * Persists one warehouse entry in the "warehouse" table on top of BaseEntity. WarehouseRepository
 * finds and deletes rows by warehouseCode. The entry holds a status plus estimated and actual
 * times for storing and for producing, all as Strings with plain accessors. Nothing here ties the
 * status to which times are set, or checks that an actual time follows its estimate.
 */
package com.syrilin.blockchain.core.model;

import com.syrilin.blockchain.core.model.base.BaseEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "warehouse")
public class WarehouseEntity extends BaseEntity {
    /**
     * Key for WarehouseRepository's derived finder and delete; renaming it breaks those method
     * names when the repositories are created.
     */
    private String warehouseCode;
    private String projectCode;
    private String warehouseStatus;
    /**
     * Times are text, so comparing estimated with actual needs parsing by the caller. A plain
     * string comparison matches time order only if every value uses the same zero-padded format.
     */
    private String estimatedStoreTime;
    private String actualStoreTime;
    private String estimatedProductTime;
    private String actualProductTime;

    @Override
    public String toString() {
        return "WarehouseEntity{" +
                "warehouseCode='" + warehouseCode + '\'' +
                ", projectCode='" + projectCode + '\'' +
                ", warehouseStatus='" + warehouseStatus + '\'' +
                ", estimatedStoreTime='" + estimatedStoreTime + '\'' +
                ", actualStoreTime='" + actualStoreTime + '\'' +
                ", estimatedProductTime='" + estimatedProductTime + '\'' +
                ", actualProductTime='" + actualProductTime + '\'' +
                '}';
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public String getWarehouseCode() {
        return warehouseCode;
    }

    public void setWarehouseCode(String warehouseCode) {
        this.warehouseCode = warehouseCode;
    }

    public String getWarehouseStatus() {
        return warehouseStatus;
    }

    public void setWarehouseStatus(String warehouseStatus) {
        this.warehouseStatus = warehouseStatus;
    }

    public String getActualProductTime() {
        return actualProductTime;
    }

    public void setActualProductTime(String actualProductTime) {
        this.actualProductTime = actualProductTime;
    }

    public String getActualStoreTime() {
        return actualStoreTime;
    }

    public void setActualStoreTime(String actualStoreTime) {
        this.actualStoreTime = actualStoreTime;
    }

    public String getEstimatedProductTime() {
        return estimatedProductTime;
    }

    public void setEstimatedProductTime(String estimatedProductTime) {
        this.estimatedProductTime = estimatedProductTime;
    }

    public String getEstimatedStoreTime() {
        return estimatedStoreTime;
    }

    public void setEstimatedStoreTime(String estimatedStoreTime) {
        this.estimatedStoreTime = estimatedStoreTime;
    }
}
