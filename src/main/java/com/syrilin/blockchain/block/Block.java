/*
 * Plain data bean for one block: Jackson writes it to the block store as JSON and reads it back
 * through these accessors, and BlockChecker.hash recomputes hash from the other fields.
 */
package com.syrilin.blockchain.block;

/**
 * A block of the chain: numbered from 1 and linked to the one before it by that block's hash.
 */
public class Block {
    /**
     * BlockService.addBlock sets this to one more than the newest stored number, and
     * DbBlockManager keys the block by it.
     */
    private long number;
    /**
     * Null for the first block.
     */
    private String previousHash;
    /**
     * Epoch milliseconds.
     */
    private long timeStamp;
    /**
     * Taken from the request body and included in the block hash.
     */
    private String publicKey;
    /**
     * Its instructions' hashes enter the block hash in list order, so reordering the same
     * instructions gives a different hash.
     */
    private BlockBody blockBody;
    /**
     * SHA-256 of the number, previousHash, timeStamp, publicKey and the instructions' hashes.
     */
    private String hash;

    public long getNumber() {
        return number;
    }

    public void setNumber(long number) {
        this.number = number;
    }

    public String getPreviousHash() {
        return previousHash;
    }

    public void setPreviousHash(String previousHash) {
        this.previousHash = previousHash;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public BlockBody getBlockBody() {
        return blockBody;
    }

    public void setBlockBody(BlockBody blockBody) {
        this.blockBody = blockBody;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }
}
