/*
 * Entry point: Spring Boot scans this package and its subpackages for components, services and
 * repositories and starts them.
 */
package com.syrilin.blockchain;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Starts the node: the web endpoints, the SQLite tables and the RocksDB block store.
 */
@SpringBootApplication
public class BlockchainApplication {

    public static void main(String[] args) {
        SpringApplication.run(BlockchainApplication.class, args);
    }
}
