/*
 * findTopByOrderByIdDesc returns the SyncEntity with the highest id, or null when the table is
 * empty. The interface extends JpaRepository directly, not BaseRepository.
 */
package com.syrilin.blockchain.core.repository;

import com.syrilin.blockchain.core.model.SyncEntity;

import org.springframework.data.jpa.repository.JpaRepository;

public interface SyncRepository extends JpaRepository<SyncEntity, Long> {
    SyncEntity findTopByOrderByIdDesc();
}
