/*
 * Client-supplied block contents: BlockService.check validates them, and addBlock wraps them with
 * number, previousHash, timestamp and hash.
 */
package com.syrilin.blockchain.core.requestbody;

import com.syrilin.blockchain.block.BlockBody;

/**
 * The JSON body of POST /block/insert.
 */
public class BlockRequestBody {
    private String publicKey;
    /**
     * Each instruction must already carry a valid hash and sign.
     */
    private BlockBody blockBody;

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
}
