/*
 * Accepts new blocks. check validates a request without touching the store. addBlock links the
 * block to the newest stored one, hashes and stores it, then publishes a DbSyncEvent so
 * SyncManager lands it. addBlock is synchronized, so concurrent calls on this service cannot take
 * the same number.
 */
package com.syrilin.blockchain.core.service;

import cn.hutool.core.collection.CollectionUtil;

import com.syrilin.blockchain.ApplicationContextProvider;
import com.syrilin.blockchain.block.Block;
import com.syrilin.blockchain.block.Instruction;
import com.syrilin.blockchain.block.check.BlockChecker;
import com.syrilin.blockchain.core.event.DbSyncEvent;
import com.syrilin.blockchain.core.manager.DbBlockManager;
import com.syrilin.blockchain.core.requestbody.BlockRequestBody;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class BlockService {
    @Resource
    private DbBlockManager dbBlockManager;
    @Resource
    private InstructionService instructionService;
    @Resource
    private BlockChecker blockChecker;

    /**
     * Null when the block can be added, else the reason.
     */
    public String check(BlockRequestBody blockRequestBody) {
        if (StringUtils.isBlank(blockRequestBody.getPublicKey())) {
            return "公钥不可为空";
        }
        // A missing body and an empty list both fail; after that, the first failing instruction's
        // reason is returned.
        if (blockRequestBody.getBlockBody() == null || CollectionUtil.isEmpty(blockRequestBody.getBlockBody().getInstructions())) {
            return "区块指令不可为空";
        }
        for (Instruction instruction : blockRequestBody.getBlockBody().getInstructions()) {
            String msg = instructionService.check(instruction);
            if (msg != null) {
                return msg;
            }
        }
        return null;
    }

    /**
     * Links a new block to the newest one, stores it, and lands its instructions in the tables.
     */
    public synchronized Block addBlock(BlockRequestBody blockRequestBody) {
        Block last = dbBlockManager.getLastBlock();
        Block block = new Block();
        // An empty store gives block 1; after block 6 comes 7.
        block.setNumber(last == null ? 1 : last.getNumber() + 1);
        block.setPreviousHash(last == null ? null : last.getHash());
        block.setTimeStamp(System.currentTimeMillis());
        block.setPublicKey(blockRequestBody.getPublicKey());
        block.setBlockBody(blockRequestBody.getBlockBody());
        // The hash is set last, after every field it covers, because BlockChecker.hash reads them
        // all.
        block.setHash(blockChecker.hash(block));
        dbBlockManager.put(block);
        // Published after the put, so the listener can already read the block from the store.
        ApplicationContextProvider.publishEvent(new DbSyncEvent(""));
        return block;
    }
}
