/*
 * The derived delete loads every row with the given purchaseCode and removes each one; a code with
 * no rows deletes nothing.
 */
package com.syrilin.blockchain.core.repository;

import com.syrilin.blockchain.core.model.PurchaseEntity;

public interface PurchaseRepository extends BaseRepository<PurchaseEntity> {
    PurchaseEntity findByPurchaseCode(String purchaseCode);

    void deleteByPurchaseCode(String purchaseCode);
}
