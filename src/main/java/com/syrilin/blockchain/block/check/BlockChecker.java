/*
 * Validates a stored block by recomputing its hash from the header and the instruction hashes,
 * comparing its previousHash with the hash of the stored block numbered one below, and asking
 * InstructionService to check each instruction.
 */
package com.syrilin.blockchain.block.check;

import com.syrilin.blockchain.block.Block;
import com.syrilin.blockchain.block.Instruction;
import com.syrilin.blockchain.common.CommonUtil;
import com.syrilin.blockchain.core.manager.DbBlockManager;
import com.syrilin.blockchain.core.service.InstructionService;

import java.util.Objects;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class BlockChecker {
    @Resource
    private DbBlockManager dbBlockManager;
    @Resource
    private InstructionService instructionService;

    /**
     * Null when the block is sound: its hash recomputes, it names the hash of the block before it
     * (none for the first), and each instruction is sound. Else the block's hash.
     */
    public String checkBlock(Block block) {
        // For block 1 this looks up number 0, which addBlock never assigns, so previous is null
        // and previousHash must be null too.
        Block previous = dbBlockManager.getBlock(block.getNumber() - 1);
        boolean sound = hash(block).equals(block.getHash())
                && Objects.equals(previous == null ? null : previous.getHash(), block.getPreviousHash())
                && block.getBlockBody().getInstructions().stream().allMatch(instruction -> instructionService.check(instruction) == null);
        return sound ? null : block.getHash();
    }

    /**
     * Joins number, previousHash, timeStamp, publicKey and each instruction hash with no
     * separator; a null previousHash appends "null", so block 1's text starts "1null".
     */
    public String hash(Block block) {
        StringBuilder text = new StringBuilder().append(block.getNumber()).append(block.getPreviousHash())
                .append(block.getTimeStamp()).append(block.getPublicKey());
        for (Instruction instruction : block.getBlockBody().getInstructions()) {
            text.append(instruction.getHash());
        }
        return CommonUtil.sha256(text.toString());
    }
}
