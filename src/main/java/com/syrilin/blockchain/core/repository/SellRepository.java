/*
 * Finds or deletes sell rows by sellCode; deleting an unknown code removes nothing and does not
 * fail.
 */
package com.syrilin.blockchain.core.repository;

import com.syrilin.blockchain.core.model.SellEntity;

public interface SellRepository extends BaseRepository<SellEntity> {
    SellEntity findBySellCode(String sellCode);

    void deleteBySellCode(String sellCode);
}
