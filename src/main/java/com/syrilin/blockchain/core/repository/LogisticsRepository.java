/*
 * Looks up or deletes logistics rows by logisticsCode. The finder returns null on no match and
 * throws if several rows match.
 */
package com.syrilin.blockchain.core.repository;

import com.syrilin.blockchain.core.model.LogisticsEntity;

public interface LogisticsRepository extends BaseRepository<LogisticsEntity> {
    LogisticsEntity findByLogisticsCode(String logisticsCode);

    void deleteByLogisticsCode(String logisticsCode);
}
