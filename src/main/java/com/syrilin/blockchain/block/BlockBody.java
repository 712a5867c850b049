/*
 * Wraps the instruction list that both a request and a stored block carry; list order is the order
 * in which SyncManager lands the instructions.
 */
package com.syrilin.blockchain.block;

import java.util.List;

/**
 * The instructions that a block carries.
 */
public class BlockBody {
    private List<Instruction> instructions;

    public List<Instruction> getInstructions() {
        return instructions;
    }

    public void setInstructions(List<Instruction> instructions) {
        this.instructions = instructions;
    }
}
