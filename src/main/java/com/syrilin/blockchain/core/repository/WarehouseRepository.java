/*
 * Finds or deletes warehouse rows by warehouseCode; the finder expects at most one match and
 * returns null when none exists.
 */
package com.syrilin.blockchain.core.repository;

import com.syrilin.blockchain.core.model.WarehouseEntity;

public interface WarehouseRepository extends BaseRepository<WarehouseEntity> {
    WarehouseEntity findByWarehouseCode(String warehouseCode);

    void deleteByWarehouseCode(String warehouseCode);
}
