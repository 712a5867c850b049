/*
 * Derived queries on a code property of CashFlowEntity; findByCode returns null when no row
 * matches.
 */
package com.syrilin.blockchain.core.repository;

import com.syrilin.blockchain.core.model.CashFlowEntity;

public interface CashFlowRepository extends BaseRepository<CashFlowEntity> {
    CashFlowEntity findByCode(String code);

    void deleteByCode(String code);
}
