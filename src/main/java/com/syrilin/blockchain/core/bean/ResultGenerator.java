/*
 * Builds the two BaseData shapes: code 200 with "SUCCESS" and the data, or code 400 with the given
 * message and no data.
 */
package com.syrilin.blockchain.core.bean;

public class ResultGenerator {

    public static BaseData genSuccessResult(Object data) {
        return new BaseData().setCode(200).setMessage("SUCCESS").setData(data);
    }

    public static BaseData genFailResult(String message) {
        return new BaseData().setCode(400).setMessage(message);
    }
}
