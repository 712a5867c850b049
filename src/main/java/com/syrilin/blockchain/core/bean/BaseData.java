/*
 * Response envelope whose setters return this, so ResultGenerator can set code, message and data
 * in one chained expression; data stays null on failure.
 */
package com.syrilin.blockchain.core.bean;

/**
 * The answer of every endpoint: code 200 with data on success, 400 with a message on failure.
 */
public class BaseData {
    private int code;
    private String message;
    private Object data;

    public int getCode() {
        return code;
    }

    public BaseData setCode(int code) {
        this.code = code;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public BaseData setMessage(String message) {
        this.message = message;
        return this;
    }

    public Object getData() {
        return data;
    }

    public BaseData setData(Object data) {
        this.data = data;
        return this;
    }
}
