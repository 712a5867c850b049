/*
 * Creates and validates signed instructions. build copies the request, stamps and hashes it, and
 * signs the hash, then runs the same check that blocks use later. check recomputes the hash,
 * verifies the sign, and reports the first failure as text.
 */
package com.syrilin.blockchain.core.service;

import com.syrilin.blockchain.block.Instruction;
import com.syrilin.blockchain.common.CommonUtil;
import com.syrilin.blockchain.common.exception.TrustSDKException;
import com.syrilin.blockchain.core.requestbody.InstructionBody;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class InstructionService {

    /**
     * Builds an instruction stamped now, hashed, and signed with the body's private key, which must
     * belong to its public key.
     */
    public Instruction build(InstructionBody instructionBody) throws TrustSDKException {
        Instruction instruction = new Instruction();
        BeanUtils.copyProperties(instructionBody, instruction);
        instruction.setTimeStamp(System.currentTimeMillis());
        instruction.setHash(hash(instruction));
        instruction.setSign(CommonUtil.sign(instructionBody.getPrivateKey(), instruction.getHash()));
        // Verifying the fresh sign against the given public key is what catches a private key from
        // another pair.
        if (check(instruction) != null) {
            throw new TrustSDKException("私钥与公钥不匹配");
        }
        return instruction;
    }

    public String hash(Instruction instruction) {
        // Fields are joined with no separators: operation 1 and table "sell" give "1sell" followed
        // by the id, and a null field adds "null".
        return CommonUtil.sha256(String.valueOf(instruction.getOperation()) + instruction.getTable()
                + instruction.getInstructionId() + instruction.getJson() + instruction.getPublicKey()
                + instruction.getTimeStamp());
    }

    /**
     * Null when the instruction's hash recomputes and its sign verifies with its public key, else the reason.
     */
    public String check(Instruction instruction) {
        if (!hash(instruction).equals(instruction.getHash())) {
            return "指令hash校验不通过";
        }
        // The sign covers the hex hash text, not the fields themselves, which is why the hash
        // check above has to pass first.
        if (!CommonUtil.verify(instruction.getPublicKey(), instruction.getHash(), instruction.getSign())) {
            return "指令签名校验不通过";
        }
        return null;
    }
}
