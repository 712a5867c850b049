/*
 * Carries no payload: addBlock publishes it with an empty source, and SyncManager.sync listens for
 * it.
 */
package com.syrilin.blockchain.core.event;

import org.springframework.context.ApplicationEvent;

/**
 * Asks for the blocks not landed yet to be landed in the SQLite tables.
 */
public class DbSyncEvent extends ApplicationEvent {

    public DbSyncEvent(Object source) {
        super(source);
    }
}
