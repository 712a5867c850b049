/*
 * SyncManager treats the row with the highest id as how far it has landed, and resolves its hash
 * back to a block number through the store's hash index.
 */
package com.syrilin.blockchain.core.model;

import com.syrilin.blockchain.core.model.base.BaseEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * JPA entity mapped to the "sync" table: one row for each block whose instructions have landed.
 */
@Entity
@Table(name = "sync")
public class SyncEntity extends BaseEntity {
    /**
     * Hash of the landed block.
     */
    private String hash;

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }
}
