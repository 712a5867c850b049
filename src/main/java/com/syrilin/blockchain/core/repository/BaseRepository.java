/*
 * Shared Spring Data JPA base for entities extending BaseEntity with Long ids; @NoRepositoryBean
 * keeps Spring from creating it directly.
 */
package com.syrilin.blockchain.core.repository;

import com.syrilin.blockchain.core.model.base.BaseEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.repository.NoRepositoryBean;

@NoRepositoryBean
public interface BaseRepository<T extends BaseEntity> extends JpaRepository<T, Long> {
}
