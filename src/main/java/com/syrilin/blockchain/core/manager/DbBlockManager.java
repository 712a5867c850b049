/*
 * Spring-managed RocksDB store for blocks, opened after injection and closed on shutdown. Each
 * block is kept as Jackson JSON under its number, alongside a hash-to-number index and a pointer
 * to the newest number. Every read goes through getBlock, so a lookup by hash or for the newest
 * block costs two gets. RocksDB and JSON errors surface as IllegalStateException.
 */
package com.syrilin.blockchain.core.manager;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.syrilin.blockchain.block.Block;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.annotation.Resource;

import org.rocksdb.Options;
import org.rocksdb.RocksDB;
import org.rocksdb.RocksDBException;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * The block store, in RocksDB: "block_" + number holds a block's JSON, "hash_" + hash its number,
 * and "last" the number of the newest block.
 */
@Component
public class DbBlockManager {
    private static final String LAST = "last";

    /**
     * Directory of the database; created before opening when it is absent.
     */
    @Value("${rocksdb.path}")
    private String path;
    @Resource
    private ObjectMapper objectMapper;

    private Options options;
    private RocksDB rocksDB;

    @PostConstruct
    public void open() throws IOException, RocksDBException {
        Files.createDirectories(Paths.get(path));
        // setCreateIfMissing lets the first start open an empty store instead of failing.
        options = new Options().setCreateIfMissing(true);
        rocksDB = RocksDB.open(options, path);
    }

    @PreDestroy
    public void close() {
        // The database is closed before its options, the reverse of the order they were opened in.
        rocksDB.close();
        options.close();
    }

    /**
     * Stores the block, or replaces the one with its number, and makes it the newest.
     */
    public void put(Block block) {
        try {
            // The JSON is written first, so a serialization failure leaves the index and the last
            // pointer untouched.
            put("block_" + block.getNumber(), objectMapper.writeValueAsString(block));
        } catch (JsonProcessingException e) {
            throw new IllegalStateException(e);
        }
        // Then the hash is indexed and last is moved to this number, which getLastBlock reads.
        put("hash_" + block.getHash(), String.valueOf(block.getNumber()));
        put(LAST, String.valueOf(block.getNumber()));
    }

    /**
     * Null when no block has this number.
     */
    public Block getBlock(long number) {
        String json = get("block_" + number);
        try {
            return json == null ? null : objectMapper.readValue(json, Block.class);
        } catch (JsonProcessingException e) {
            throw new IllegalStateException(e);
        }
    }

    public Block getBlockByHash(String hash) {
        String number = get("hash_" + hash);
        // The index holds the number as decimal text, for example "7", which is parsed back before
        // the block itself is read.
        return number == null ? null : getBlock(Long.parseLong(number));
    }

    /**
     * Null on an empty chain.
     */
    public Block getFirstBlock() {
        return getBlock(1);
    }

    /**
     * Null at the end of the chain.
     */
    public Block getNextBlock(Block block) {
        // Relies on consecutive numbers: block 8 follows block 7, and a missing 8 ends the walk.
        return getBlock(block.getNumber() + 1);
    }

    /**
     * Null on an empty chain.
     */
    public Block getLastBlock() {
        String number = get(LAST);
        return number == null ? null : getBlock(Long.parseLong(number));
    }

    private String get(String key) {
        try {
            byte[] value = rocksDB.get(key.getBytes(StandardCharsets.UTF_8));
            // RocksDB returns null for a missing key, and that null is passed on.
            return value == null ? null : new String(value, StandardCharsets.UTF_8);
        } catch (RocksDBException e) {
            throw new IllegalStateException(e);
        }
    }

    private void put(String key, String value) {
        try {
            rocksDB.put(key.getBytes(StandardCharsets.UTF_8), value.getBytes(StandardCharsets.UTF_8));
        } catch (RocksDBException e) {
            throw new IllegalStateException(e);
        }
    }
}
