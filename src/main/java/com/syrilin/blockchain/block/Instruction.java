/*
 * Data bean for one write. InstructionService.build fills it from an InstructionBody, then stamps,
 * hashes and signs it; later checks recompute the hash from the same fields and verify the sign,
 * and SyncManager applies it to the table it names.
 */
package com.syrilin.blockchain.block;

/**
 * One signed write to a table. It carries the signer's public key, never the private one.
 */
public class Instruction {
    /**
     * 1 add, 2 update, 3 delete.
     */
    private byte operation;
    /**
     * logistics, cashflow, purchase, sell or warehouse.
     */
    private String table;
    /**
     * The business code of the row written.
     */
    private String instructionId;
    /**
     * The row's fields.
     */
    private String json;
    /**
     * Base64 compressed secp256k1 point; it enters the hash and is the key the sign is verified
     * against, so changing it fails the check.
     */
    private String publicKey;
    /**
     * Epoch milliseconds.
     */
    private Long timeStamp;
    /**
     * SHA-256 of operation, table, instructionId, json, publicKey and timeStamp.
     */
    private String hash;
    /**
     * The hash signed with the private key of publicKey.
     */
    private String sign;

    public byte getOperation() {
        return operation;
    }

    public void setOperation(byte operation) {
        this.operation = operation;
    }

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public String getInstructionId() {
        return instructionId;
    }

    public void setInstructionId(String instructionId) {
        this.instructionId = instructionId;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    /**
     * Boxed, so it can be null; String.valueOf in the hash then prints "null", and such an
     * instruction still hashes.
     */
    public Long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
