/*
 * BeanUtils copies the properties that match by name into an Instruction, so renaming a field here
 * or there silently stops it being copied.
 */
package com.syrilin.blockchain.core.requestbody;

/**
 * What an instruction is built from. The private key signs it and is not copied into it.
 */
public class InstructionBody {
    /**
     * Copied as given; build does not check that it is 1, 2 or 3.
     */
    private byte operation;
    private String table;
    private String instructionId;
    private String json;
    /**
     * Must belong to privateKey; build verifies the fresh sign against it and throws otherwise.
     */
    private String publicKey;
    /**
     * Base64 of the 32-byte secp256k1 scalar, read by CommonUtil.sign.
     */
    private String privateKey;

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

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }
}
