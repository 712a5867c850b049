/*
 * Exposes an HTTP API under /block that turns request parameters into single-instruction blocks,
 * lists stored business records, and triggers a sync and a whole-chain check. Every create and
 * lookup endpoint follows one path. It fills an InstructionBody with an operation code, a table
 * name, an id, the configured key pair and a hand-built JSON string, then passes it to
 * instructionService.build to get an Instruction. That Instruction goes into a one-element
 * BlockBody inside a BlockRequestBody, which is handed to blockService.addBlock, and addBlock's
 * result is returned as the success payload. Lookup endpoints first read the stored record through
 * its manager and rebuild the JSON from its fields. The list endpoints only read from the
 * managers, while sync and check work over whole-chain state through SyncManager, DbBlockManager
 * and BlockChecker.
 */
package com.syrilin.blockchain.core.controller;

import cn.hutool.core.collection.CollectionUtil;

import com.syrilin.blockchain.ApplicationContextProvider;
import com.syrilin.blockchain.block.Block;
import com.syrilin.blockchain.block.BlockBody;
import com.syrilin.blockchain.block.Instruction;
import com.syrilin.blockchain.block.check.BlockChecker;
import com.syrilin.blockchain.common.CommonUtil;
import com.syrilin.blockchain.common.exception.TrustSDKException;
import com.syrilin.blockchain.core.bean.BaseData;
import com.syrilin.blockchain.core.bean.ResultGenerator;
import com.syrilin.blockchain.core.event.DbSyncEvent;
import com.syrilin.blockchain.core.manager.CashFlowManager;
import com.syrilin.blockchain.core.manager.DbBlockManager;
import com.syrilin.blockchain.core.manager.LogisticsManager;
import com.syrilin.blockchain.core.manager.PurchaseManager;
import com.syrilin.blockchain.core.manager.SellManager;
import com.syrilin.blockchain.core.manager.SyncManager;
import com.syrilin.blockchain.core.manager.WarehouseManager;
import com.syrilin.blockchain.core.model.CashFlowEntity;
import com.syrilin.blockchain.core.model.LogisticsEntity;
import com.syrilin.blockchain.core.model.PurchaseEntity;
import com.syrilin.blockchain.core.model.SellEntity;
import com.syrilin.blockchain.core.model.WarehouseEntity;
import com.syrilin.blockchain.core.requestbody.BlockRequestBody;
import com.syrilin.blockchain.core.requestbody.InstructionBody;
import com.syrilin.blockchain.core.service.BlockService;
import com.syrilin.blockchain.core.service.InstructionService;
import com.syrilin.blockchain.socket.client.PacketSender;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Pageable;
import org.springframework.data.web.PageableDefault;
import org.springframework.util.ObjectUtils;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 区块链相关接口
 */

@Api(tags = "区块链接口")
@RestController
@CrossOrigin
@RequestMapping("/block")
public class BlockController {
    /**
     * Validates and appends blocks; every write path in this controller ends in its addBlock, and
     * only insert also calls its check.
     */
    @Resource
    private BlockService blockService;
    @Resource
    private PacketSender packetSender;
    /**
     * Supplies the first stored block and each successor, which is how check walks the chain in
     * order.
     */
    @Resource
    private DbBlockManager dbBlockManager;
    /**
     * Turns a filled InstructionBody into an Instruction; in every path here the table, id, JSON
     * and both keys are set on the body before build is called.
     */
    @Resource
    private InstructionService instructionService;
    /**
     * Holds the records that sync returns a page of.
     */
    @Resource
    private SyncManager syncManager;
    /**
     * Reads logistics records, both for the list endpoint and for the lookup by logisticsCode.
     */
    @Resource
    private LogisticsManager logisticsManager;
    /**
     * Reads cash-flow records for the list endpoint and the lookup by code.
     */
    @Resource
    private CashFlowManager cashFlowManager;
    /**
     * Reads purchase records for the list endpoint and the lookup by purchaseCode.
     */
    @Resource
    private PurchaseManager purchaseManager;
    /**
     * Reads sell records for the list endpoint and the lookup by sellCode.
     */
    @Resource
    private SellManager sellManager;
    /**
     * Reads warehouse records for the list endpoint and the lookup by warehouseCode.
     */
    @Resource
    private WarehouseManager warehouseManager;
    /**
     * Checks one block at a time; a non-null result from checkBlock is what ends the scan in
     * check.
     */
    @Resource
    private BlockChecker blockChecker;

    /**
     * Public key from the publicKey property, with the literal after the colon used when the
     * property is absent; it goes on every instruction and on every block request built here, so
     * callers never choose the key.
     */
    @Value("${publicKey:A8WLqHTjcT/FQ2IWhIePNShUEcdCzu5dG+XrQU8OMu54}")
    private String publicKey;
    /**
     * Private key from the privateKey property, with the literal after the colon as its default;
     * it is copied onto each InstructionBody next to publicKey before build runs.
     */
    @Value("${privateKey:PRIVATE_KEY_PLACEHOLDER}")
    private String privateKey;


    /**
     * 添加一个区块到链上
     */
    @ApiIgnore
    @CrossOrigin
    @PostMapping(value = "/insert")
    @ApiOperation(value = "添加一个区块", notes = "添加一个区块", httpMethod = "POST", response = BaseData.class)
    public BaseData insert(@ApiParam(name = "blockRequestBody对象", value = "传入json格式", required = true)
                           @RequestBody BlockRequestBody blockRequestBody) throws TrustSDKException {
        // check returns null when the request is acceptable and a message otherwise, so any
        // non-null string becomes a failure result and addBlock is not reached.
        String msg = blockService.check(blockRequestBody);
        if (msg != null) {
            return ResultGenerator.genFailResult(msg);
        }
        // This is the only endpoint that runs blockService.check before addBlock; the create and
        // lookup endpoints call addBlock directly on bodies they build themselves.
        return ResultGenerator.genSuccessResult(blockService.addBlock(blockRequestBody));
    }

    /**
     * 创建一个物流信息
     */
    @CrossOrigin
    @GetMapping(value = "/create/logistics")
    @ApiOperation(value = "创建一个物流信息区块", notes = "创建一个新的物流信息区块", httpMethod = "GET", response = BaseData.class)
    public BaseData createLogistics(
            @ApiParam(name = "expressBillCode", value = "快递单号", required = true)
            @RequestParam("expressBillCode") String expressBillCode,
            @ApiParam(name = "projectCode", value = "该物流所属项目的代码", required = true)
            @RequestParam("projectCode") String projectCode,
            @ApiParam(name = "logisticsTime", value = "物流消息的时间", required = true)
            @RequestParam("logisticsTime") String logisticsTime,
            @ApiParam(name = "transportCompanyName", value = "运输公司名称", required = true)
            @RequestParam("transportCompanyName") String transportCompanyName,
            @ApiParam(name = "transportDelivererName", value = "派件员姓名", required = true)
            @RequestParam("transportDelivererName") String transportDelivererName,
            @ApiParam(name = "transportReceiverName", value = "收件员姓名", required = true)
            @RequestParam("transportReceiverName") String transportReceiverName,
            @ApiParam(name = "goodsStatus", value = "货物状态", required = true)
            @RequestParam("goodsStatus") String goodsStatus,
            @ApiParam(name = "goodsQuantity", value = "货物数量", required = true)
            @RequestParam("goodsQuantity") String goodsQuantity,
            @ApiParam(name = "goodsQuality", value = "货物质量", required = true)
            @RequestParam("goodsQuality") String goodsQuality,
            @ApiParam(name = "senderName", value = "发件方姓名", required = true)
            @RequestParam("senderName") String senderName,
            @ApiParam(name = "receiverName", value = "收件方姓名", required = true)
            @RequestParam("receiverName") String receiverName,
            @ApiParam(name = "receiverAddress", value = "收件方地址", required = true)
            @RequestParam("receiverAddress") String receiverAddress,
            @ApiParam(name = "receiveTime", value = "收件方收到货物的时间", required = true)
            @RequestParam("receiveTime") String receiveTime,
            @ApiParam(name = "remark", value = "备注")
            @RequestParam(value = "remark", required = false, defaultValue = "") String remark
    ) throws Exception {
        // Operation code 1 and the table name logistics select what the instruction is for; every
        // create endpoint uses code 1, while the lookup endpoints use 2.
        InstructionBody instructionBody = new InstructionBody();
        instructionBody.setOperation((byte) 1);
        instructionBody.setTable("logistics");

        // One fresh UUID serves as both the instruction id and the logisticsCode inside the JSON,
        // so the record key and the instruction id are the same value, and this is the code
        // queryLogisticsByCode later expects.
        String logisticsCode = CommonUtil.generateUuid();
        instructionBody.setInstructionId(logisticsCode);
        // The body always carries the configured key pair rather than anything from the request.
        instructionBody.setPublicKey(this.publicKey);
        instructionBody.setPrivateKey(this.privateKey);

        // The JSON is built by concatenation, so each caller value goes through
        // CommonUtil.escapeJson before it is placed between literal quotes; only the generated
        // UUID goes in unescaped. Every value, quantities included, is written as a JSON string.
        // For example, expressBillCode=A100 yields "expressBillCode":"A100". Because remark
        // defaults to an empty string, the remark key is present even when the caller omits it.
        instructionBody.setJson("{" +
                "\"logisticsCode\":\""
                + logisticsCode
                + "\"," +
                "\"expressBillCode\":\""
                + CommonUtil.escapeJson(expressBillCode)
                + "\"," +
                "\"projectCode\":\""
                + CommonUtil.escapeJson(projectCode)
                + "\"," +
                "\"logisticsTime\":\""
                + CommonUtil.escapeJson(logisticsTime)
                + "\"," +
                "\"transportCompanyName\":\""
                + CommonUtil.escapeJson(transportCompanyName)
                + "\"," +
                "\"transportDelivererName\":\""
                + CommonUtil.escapeJson(transportDelivererName)
                + "\"," +
                "\"transportReceiverName\":\""
                + CommonUtil.escapeJson(transportReceiverName)
                + "\"," +
                "\"goodsStatus\":\""
                + CommonUtil.escapeJson(goodsStatus)
                + "\"," +
                "\"goodsQuantity\":\""
                + CommonUtil.escapeJson(goodsQuantity)
                + "\"," +
                "\"goodsQuality\":\""
                + CommonUtil.escapeJson(goodsQuality)
                + "\"," +
                "\"senderName\":\""
                + CommonUtil.escapeJson(senderName)
                + "\"," +
                "\"receiverName\":\""
                + CommonUtil.escapeJson(receiverName)
                + "\"," +
                "\"receiverAddress\":\""
                + CommonUtil.escapeJson(receiverAddress)
                + "\"," +
                "\"receiveTime\":\""
                + CommonUtil.escapeJson(receiveTime)
                + "\"," +
                "\"remark\":\""
                + CommonUtil.escapeJson(remark)
                + "\"" +
                "}"
        );

        // build runs only after the JSON and keys are in place; any exception from it leaves the
        // endpoint unhandled, as the method declares throws Exception.
        Instruction instruction = instructionService.build(instructionBody);
        BlockBody blockBody = new BlockBody();
        // Each block built here carries exactly one instruction, wrapped in a new list.
        blockBody.setInstructions(CollectionUtil.newArrayList(instruction));

        // The block request takes its public key from the instruction body, so the block and its
        // single instruction always name the same key.
        BlockRequestBody blockRequestBody = new BlockRequestBody();
        blockRequestBody.setPublicKey(instructionBody.getPublicKey());
        blockRequestBody.setBlockBody(blockBody);
        // addBlock's result, not the generated code, is the success payload.
        return ResultGenerator.genSuccessResult(blockService.addBlock(blockRequestBody));
    }

    /**
     * 创建一个资金流到区块链上
     */
    @CrossOrigin
    @GetMapping(value = "/create/cashflow")
    @ApiOperation(value = "创建一个资金流信息区块", notes = "创建一个新的资金流信息区块", httpMethod = "GET", response = BaseData.class)
    public BaseData createCashFlow(
            @ApiParam(name = "date", value = "资金时间", required = true)
            @RequestParam("date") String date,
            @ApiParam(name = "amount", value = "流动金额", required = true)
            @RequestParam("amount") String amount,
            @ApiParam(name = "totalIn", value = "总进账", required = true)
            @RequestParam("totalIn") String totalIn,
            @ApiParam(name = "totalOut", value = "总支出", required = true)
            @RequestParam("totalOut") String totalOut,
            @ApiParam(name = "balance", value = "账户余额", required = true)
            @RequestParam("balance") String balance,
            @ApiParam(name = "cashFlowType", value = "款项类型", required = true)
            @RequestParam("cashFlowType") String cashFlowType
    ) throws Exception {
        // Same pipeline as createLogistics, with table cashflow and operation code 1.
        InstructionBody instructionBody = new InstructionBody();
        instructionBody.setOperation( (byte) 1);
        instructionBody.setTable("cashflow");

        // The UUID is stored under the plain key code rather than a table-specific name, and
        // queryCashFlowByCode looks records up by this value.
        String code = CommonUtil.generateUuid();
        instructionBody.setInstructionId(code);
        instructionBody.setPublicKey(this.publicKey);
        instructionBody.setPrivateKey(this.privateKey);

        // The separators here are a comma followed by a space, unlike the logistics create body;
        // JSON parsers ignore that whitespace, but the raw instruction string differs in form.
        // With amount=50 and balance=200 the body holds "amount":"50", "balance":"200" as strings,
        // not numbers.
        instructionBody.setJson("{" +
                "\"code\":\""
                + code
                + "\", " +
                "\"date\":\""
                + CommonUtil.escapeJson(date)
                + "\", " +
                "\"amount\":\""
                + CommonUtil.escapeJson(amount)
                + "\", " +
                "\"totalIn\":\""
                + CommonUtil.escapeJson(totalIn)
                + "\", " +
                "\"totalOut\":\""
                + CommonUtil.escapeJson(totalOut)
                + "\", " +
                "\"balance\":\""
                + CommonUtil.escapeJson(balance)
                + "\", " +
                "\"cashFlowType\":\""
                + CommonUtil.escapeJson(cashFlowType)
                + "\"" +
                "}"
        );

        // The instruction is built from the finished body and then wrapped alone in a BlockBody,
        // exactly as in the other create endpoints.
        Instruction instruction = instructionService.build(instructionBody);
        BlockBody blockBody = new BlockBody();
        blockBody.setInstructions(CollectionUtil.newArrayList(instruction));

        BlockRequestBody blockRequestBody = new BlockRequestBody();
        // The public key is read back from the instruction body, so it always matches the one
        // build saw.
        blockRequestBody.setPublicKey(instructionBody.getPublicKey());
        blockRequestBody.setBlockBody(blockBody);
        // No blockService.check step runs here; the success payload is whatever addBlock returns.
        return ResultGenerator.genSuccessResult(blockService.addBlock(blockRequestBody));
    }


    /**
     * 创建一个采购信息到区块链上
     */
    @CrossOrigin
    @GetMapping(value = "/create/purchase")
    @ApiOperation(value = "创建一个采购信息区块", notes = "创建一个采购信息区块", httpMethod = "GET", response = BaseData.class)
    public BaseData createPurchase(
            @ApiParam(name = "materialCode", value = "原料代码", required = true)
            @RequestParam("materialCode") String materialCode,
            @ApiParam(name = "projectCode", value = "项目代码", required = true)
            @RequestParam("projectCode") String projectCode,
            @ApiParam(name = "inventory", value = "库存量", required = true)
            @RequestParam("inventory") String inventory,
            @ApiParam(name = "purchaseVolume", value = "采购量", required = true)
            @RequestParam("purchaseVolume") String purchaseVolume,
            @ApiParam(name = "purchasePrice", value = "购入价格", required = true)
            @RequestParam("purchasePrice") String purchasePrice,
            @ApiParam(name = "additionalCost", value = "额外成本", required = true)
            @RequestParam("additionalCost") String additionalCost
    ) throws Exception {
        // Purchase records use the same operation code 1 as the other creates, and the table name
        // is purchase.
        InstructionBody instructionBody = new InstructionBody();
        instructionBody.setOperation( (byte) 1);
        instructionBody.setTable("purchase");

        // purchaseCode is generated here, never supplied by the caller; it doubles as the
        // instruction id and as the key queryPurchaseByCode takes.
        String purchaseCode = CommonUtil.generateUuid();
        instructionBody.setInstructionId(purchaseCode);
        instructionBody.setPublicKey(this.publicKey);
        instructionBody.setPrivateKey(this.privateKey);

        // Seven keys are written in a fixed order with purchaseCode first; purchasePrice=12.5 is
        // stored as the string "12.5", so numeric checks, if any, happen downstream rather than
        // here.
        instructionBody.setJson("{" +
                "\"purchaseCode\":\""
                + purchaseCode
                + "\"," +
                "\"materialCode\":\""
                + CommonUtil.escapeJson(materialCode)
                + "\"," +
                "\"projectCode\":\""
                + CommonUtil.escapeJson(projectCode)
                + "\"," +
                "\"inventory\":\""
                + CommonUtil.escapeJson(inventory)
                + "\"," +
                "\"purchaseVolume\":\""
                + CommonUtil.escapeJson(purchaseVolume)
                + "\"," +
                "\"purchasePrice\":\""
                + CommonUtil.escapeJson(purchasePrice)
                + "\"," +
                "\"additionalCost\":\""
                + CommonUtil.escapeJson(additionalCost)
                + "\"" +
                "}"
        );

        // From here the steps match every other create endpoint: build, wrap in a one-element
        // BlockBody, attach the public key and add the block.
        Instruction instruction = instructionService.build(instructionBody);
        BlockBody blockBody = new BlockBody();
        blockBody.setInstructions(CollectionUtil.newArrayList(instruction));

        BlockRequestBody blockRequestBody = new BlockRequestBody();
        blockRequestBody.setPublicKey(instructionBody.getPublicKey());
        blockRequestBody.setBlockBody(blockBody);
        // The response carries addBlock's result, from which the caller can learn the new
        // purchaseCode only if that result includes it.
        return ResultGenerator.genSuccessResult(blockService.addBlock(blockRequestBody));
    }


    /**
     * 创建一个销售信息到区块链上
     */
    @CrossOrigin
    @GetMapping(value = "/create/sell")
    @ApiOperation(value = "创建一个销售信息区块", notes = "创建一个销售信息区块", httpMethod = "GET", response = BaseData.class)
    public BaseData createSell(
            @ApiParam(name = "productName", value = "产品名称", required = true)
            @RequestParam("productName") String productName,
            @ApiParam(name = "productCode", value = "产品代码", required = true)
            @RequestParam("productCode") String productCode,
            @ApiParam(name = "projectCode", value = "项目代码", required = true)
            @RequestParam("projectCode") String projectCode,
            @ApiParam(name = "inventory", value = "库存量", required = true)
            @RequestParam("inventory") String inventory,
            @ApiParam(name = "salesVolume", value = "销售量", required = true)
            @RequestParam("salesVolume") String salesVolume,
            @ApiParam(name = "salesAmount", value = "销售额", required = true)
            @RequestParam("salesAmount") String salesAmount,
            @ApiParam(name = "grossProfit", value = "毛利润", required = true)
            @RequestParam("grossProfit") String grossProfit
    ) throws Exception {
        // Sell records use table sell with operation code 1.
        InstructionBody instructionBody = new InstructionBody();
        instructionBody.setOperation( (byte) 1);
        instructionBody.setTable("sell");

        // sellCode is the fresh UUID used both as the instruction id and as the first JSON key,
        // and querySellByCode takes this value.
        String sellCode = CommonUtil.generateUuid();
        instructionBody.setInstructionId(sellCode);
        instructionBody.setPublicKey(this.publicKey);
        instructionBody.setPrivateKey(this.privateKey);

        // Eight keys, all string-valued and escaped except sellCode; for example salesVolume=3 and
        // salesAmount=30 become "salesVolume":"3","salesAmount":"30" with no space after the
        // comma.
        instructionBody.setJson("{" +
                "\"sellCode\":\""
                + sellCode
                + "\"," +
                "\"productName\":\""
                + CommonUtil.escapeJson(productName)
                + "\"," +
                "\"productCode\":\""
                + CommonUtil.escapeJson(productCode)
                + "\"," +
                "\"projectCode\":\""
                + CommonUtil.escapeJson(projectCode)
                + "\"," +
                "\"inventory\":\""
                + CommonUtil.escapeJson(inventory)
                + "\"," +
                "\"salesVolume\":\""
                + CommonUtil.escapeJson(salesVolume)
                + "\"," +
                "\"salesAmount\":\""
                + CommonUtil.escapeJson(salesAmount)
                + "\"," +
                "\"grossProfit\":\""
                + CommonUtil.escapeJson(grossProfit)
                + "\"" +
                "}"
        );

        // The finished body is turned into an Instruction and placed alone in a new BlockBody.
        Instruction instruction = instructionService.build(instructionBody);
        BlockBody blockBody = new BlockBody();
        blockBody.setInstructions(CollectionUtil.newArrayList(instruction));

        BlockRequestBody blockRequestBody = new BlockRequestBody();
        blockRequestBody.setPublicKey(instructionBody.getPublicKey());
        blockRequestBody.setBlockBody(blockBody);
        // No check call precedes addBlock; its result is the payload.
        return ResultGenerator.genSuccessResult(blockService.addBlock(blockRequestBody));
    }


    /**
     * 创建一个仓储信息到区块链上
     */
    @CrossOrigin
    @GetMapping(value = "/create/warehouse")
    @ApiOperation(value = "创建一个仓储信息区块", notes = "创建一个仓储信息区块", httpMethod = "GET", response = BaseData.class)
    public BaseData createWarehouse(
            @ApiParam(name = "projectCode", value = "项目代码", required = true)
            @RequestParam("projectCode") String projectCode,
            @ApiParam(name = "warehouseStatus", value = "仓储状态", required = true)
            @RequestParam("warehouseStatus") String warehouseStatus,
            @ApiParam(name = "estimatedStoreTime", value = "预计到库时间", required = true)
            @RequestParam("estimatedStoreTime") String estimatedStoreTime,
            @ApiParam(name = "actualStoreTime", value = "实际到库时间", required = true)
            @RequestParam("actualStoreTime") String actualStoreTime,
            @ApiParam(name = "estimatedProductTime", value = "预计生产时间", required = true)
            @RequestParam("estimatedProductTime") String estimatedProductTime,
            @ApiParam(name = "actualProductTime", value = "实际生产时间", required = true)
            @RequestParam("actualProductTime") String actualProductTime
    ) throws Exception {
        // Warehouse records use table warehouse with operation code 1.
        InstructionBody instructionBody = new InstructionBody();
        instructionBody.setOperation( (byte) 1);
        instructionBody.setTable("warehouse");

        // warehouseCode is generated per request, so two identical calls produce two records with
        // different codes.
        String warehouseCode = CommonUtil.generateUuid();
        instructionBody.setInstructionId(warehouseCode);
        instructionBody.setPublicKey(this.publicKey);
        instructionBody.setPrivateKey(this.privateKey);

        // The four time fields are taken as plain strings and escaped, with no parsing or format
        // check, so any text the caller sends is stored as given.
        instructionBody.setJson("{" +
                "\"warehouseCode\":\""
                + warehouseCode
                + "\"," +
                "\"projectCode\":\""
                + CommonUtil.escapeJson(projectCode)
                + "\"," +
                "\"warehouseStatus\":\""
                + CommonUtil.escapeJson(warehouseStatus)
                + "\"," +
                "\"estimatedStoreTime\":\""
                + CommonUtil.escapeJson(estimatedStoreTime)
                + "\"," +
                "\"actualStoreTime\":\""
                + CommonUtil.escapeJson(actualStoreTime)
                + "\"," +
                "\"estimatedProductTime\":\""
                + CommonUtil.escapeJson(estimatedProductTime)
                + "\"," +
                "\"actualProductTime\":\""
                + CommonUtil.escapeJson(actualProductTime)
                + "\"" +
                "}"
        );

        // Same build and wrap steps as the other create endpoints, with one instruction per block.
        Instruction instruction = instructionService.build(instructionBody);
        BlockBody blockBody = new BlockBody();
        blockBody.setInstructions(CollectionUtil.newArrayList(instruction));

        BlockRequestBody blockRequestBody = new BlockRequestBody();
        blockRequestBody.setPublicKey(instructionBody.getPublicKey());
        blockRequestBody.setBlockBody(blockBody);
        // The success payload is addBlock's result.
        return ResultGenerator.genSuccessResult(blockService.addBlock(blockRequestBody));
    }

    /**
     * 查询所有的物流信息
     */
    @CrossOrigin
    @GetMapping(value = "/query/logistics/all")
    @ApiOperation(value = "查询全部物流信息", notes = "查询全部物流信息", httpMethod = "GET", response = BaseData.class)
    public BaseData queryAllLogistics() {
        // Returns every logistics record the manager's findAll yields, with no paging or
        // filtering.
        return ResultGenerator.genSuccessResult(logisticsManager.findAll());
    }

    /**
     * 查询所有的资金流信息
     */
    @CrossOrigin
    @GetMapping(value = "/query/cashflow/all")
    @ApiOperation(value = "查询全部资金流信息", notes = "查询全部资金流信息", httpMethod = "GET", response = BaseData.class)
    public BaseData queryAllCashFlow() {
        // Returns every cash-flow record from findAll, unpaged.
        return ResultGenerator.genSuccessResult(cashFlowManager.findAll());
    }

    /**
     * 查询所有的采购信息
     */
    @CrossOrigin
    @GetMapping(value = "/query/purchase/all")
    @ApiOperation(value = "查询全部采购信息", notes = "查询全部采购信息", httpMethod = "GET", response = BaseData.class)
    public BaseData queryAllPurchase() {
        // Returns every purchase record from findAll, unpaged.
        return ResultGenerator.genSuccessResult(purchaseManager.findAll());
    }

    /**
     * 查询所有的销售信息
     */
    @CrossOrigin
    @GetMapping(value = "/query/sell/all")
    @ApiOperation(value = "查询全部销售信息", notes = "查询全部销售信息", httpMethod = "GET", response = BaseData.class)
    public BaseData queryAllSell() {
        // Returns every sell record from findAll, unpaged.
        return ResultGenerator.genSuccessResult(sellManager.findAll());
    }

    /**
     * 查询所有的仓储信息
     */
    @CrossOrigin
    @GetMapping(value = "/query/warehouse/all")
    @ApiOperation(value = "查询全部仓储信息", notes = "查询全部仓储信息", httpMethod = "GET", response = BaseData.class)
    public BaseData queryAllWarehouse() {
        // Returns every warehouse record from findAll, unpaged.
        return ResultGenerator.genSuccessResult(warehouseManager.findAll());
    }

    /**
     * 根据物流信息主键查询
     */
    @CrossOrigin
    @GetMapping(value = "/query/logistics")
    @ApiOperation(value = "根据物流消息代码查询完整物流信息", notes = "根据物流消息代码查询完整物流信息", httpMethod = "GET", response = BaseData.class)
    public BaseData queryLogisticsByCode(
            @ApiParam(name = "logisticsCode", value = "物流消息代码", required = true)
            @RequestParam("logisticsCode") String logisticsCode
    ) throws Exception {
        // isBlank rejects null, empty and whitespace-only codes before any lookup; for example a
        // code of three spaces fails here with a failure result.
        if (StringUtils.isBlank(logisticsCode)) return ResultGenerator.genFailResult("主键不可为空");
        InstructionBody instructionBody = new InstructionBody();
        // Lookups use operation code 2, and the instruction id is the caller's code rather than a
        // fresh UUID, so repeated lookups of one record all carry the same id.
        instructionBody.setOperation( (byte) 2);
        instructionBody.setTable("logistics");
        instructionBody.setInstructionId(logisticsCode);

        // ObjectUtils.isEmpty is true for null, so an unknown code returns a failure result and no
        // block is added.
        LogisticsEntity logisticsEntity = logisticsManager.findByLogisticsCode(logisticsCode);
        if (ObjectUtils.isEmpty(logisticsEntity))
            return ResultGenerator.genFailResult("此物流信息不存在");
        // Stored fields are copied in a fixed order, and each index below must line up with its
        // key; content[0] is the express bill code and content[13] the remark, while logisticsCode
        // itself is not in the array.
        String[] content = new String[]{
                logisticsEntity.getExpressBillCode(),
                logisticsEntity.getProjectCode(),
                logisticsEntity.getLogisticsTime(),
                logisticsEntity.getTransportCompanyName(),
                logisticsEntity.getTransportDelivererName(),
                logisticsEntity.getTransportReceiverName(),
                logisticsEntity.getGoodsStatus(),
                logisticsEntity.getGoodsQuantity(),
                logisticsEntity.getGoodsQuality(),
                logisticsEntity.getSenderName(),
                logisticsEntity.getReceiverName(),
                logisticsEntity.getReceiverAddress(),
                logisticsEntity.getReceiveTime(),
                logisticsEntity.getRemark()
        };

        // The JSON repeats the create layout but fills it from the stored record, with
        // logisticsCode taken from the request. Stored values pass through escapeJson again on the
        // way in, and the separators here include a space after each comma.
        instructionBody.setJson("{" +
                "\"logisticsCode\":\""
                + CommonUtil.escapeJson(logisticsCode)
                + "\", " +
                "\"expressBillCode\":\""
                + CommonUtil.escapeJson(content[0])
                + "\", " +
                "\"projectCode\":\""
                + CommonUtil.escapeJson(content[1])
                + "\", " +
                "\"logisticsTime\":\""
                + CommonUtil.escapeJson(content[2])
                + "\", " +
                "\"transportCompanyName\":\""
                + CommonUtil.escapeJson(content[3])
                + "\", " +
                "\"transportDelivererName\":\""
                + CommonUtil.escapeJson(content[4])
                + "\", " +
                "\"transportReceiverName\":\""
                + CommonUtil.escapeJson(content[5])
                + "\", " +
                "\"goodsStatus\":\""
                + CommonUtil.escapeJson(content[6])
                + "\", " +
                "\"goodsQuantity\":\""
                + CommonUtil.escapeJson(content[7])
                + "\", " +
                "\"goodsQuality\":\""
                + CommonUtil.escapeJson(content[8])
                + "\", " +
                "\"senderName\":\""
                + CommonUtil.escapeJson(content[9])
                + "\", " +
                "\"receiverName\":\""
                + CommonUtil.escapeJson(content[10])
                + "\", " +
                "\"receiverAddress\":\""
                + CommonUtil.escapeJson(content[11])
                + "\", " +
                "\"receiveTime\":\""
                + CommonUtil.escapeJson(content[12])
                + "\", " +
                "\"remark\":\""
                + CommonUtil.escapeJson(content[13])
                + "\"" +
                "}"
        );
        // The keys are set after the JSON in the lookup paths but before it in the create paths;
        // both are on the body before build runs, so build sees the same fields either way.
        instructionBody.setPublicKey(publicKey);
        instructionBody.setPrivateKey(privateKey);

        // Even though the endpoint is a lookup, it builds an instruction and adds a block just as
        // the create endpoints do.
        Instruction instruction = instructionService.build(instructionBody);
        BlockBody blockBody = new BlockBody();
        blockBody.setInstructions(CollectionUtil.newArrayList(instruction));

        BlockRequestBody blockRequestBody = new BlockRequestBody();
        blockRequestBody.setPublicKey(instructionBody.getPublicKey());
        blockRequestBody.setBlockBody(blockBody);
        // The response is addBlock's result rather than the entity that was found.
        return ResultGenerator.genSuccessResult(blockService.addBlock(blockRequestBody));
    }

    /**
     * 根据资金流主键查询
     */
    @CrossOrigin
    @GetMapping(value = "/query/cashflow")
    @ApiOperation(value = "根据资金流代码查询完整资金流信息", notes = "根据资金流代码查询完整资金流信息", httpMethod = "GET", response = BaseData.class)
    public BaseData queryCashFlowByCode(
            @ApiParam(name = "code", value = "资金流代码", required = true)
            @RequestParam("code") String code
    ) throws Exception {
        // Blank or missing codes fail here before any lookup.
        if (StringUtils.isBlank(code)) return ResultGenerator.genFailResult("主键不可为空");
        InstructionBody instructionBody = new InstructionBody();
        instructionBody.setOperation( (byte) 2);
        instructionBody.setTable("cashflow");
        // The caller's code becomes the instruction id, and the operation code is 2.
        instructionBody.setInstructionId(code);

        // A null record from findByCode gives a failure result, and no instruction is built.
        CashFlowEntity cashFlowEntity = cashFlowManager.findByCode(code);
        if (ObjectUtils.isEmpty(cashFlowEntity))
            return ResultGenerator.genFailResult("此资金流信息不存在");
        // Unlike the logistics lookup, the code written to the JSON comes from the entity's
        // getCode at content[0], not directly from the request.
        String[] content = new String[]{
                cashFlowEntity.getCode(),
                cashFlowEntity.getDate(),
                cashFlowEntity.getAmount(),
                cashFlowEntity.getTotalIn(),
                cashFlowEntity.getTotalOut(),
                cashFlowEntity.getBalance(),
                cashFlowEntity.getCashFlowType()
        };

        // Keys and order match the cash-flow create body, so content[0] through content[6] map to
        // code, date, amount, totalIn, totalOut, balance and cashFlowType in turn.
        instructionBody.setJson("{" +
                "\"code\":\""
                + CommonUtil.escapeJson(content[0])
                + "\", " +
                "\"date\":\""
                + CommonUtil.escapeJson(content[1])
                + "\", " +
                "\"amount\":\""
                + CommonUtil.escapeJson(content[2])
                + "\", " +
                "\"totalIn\":\""
                + CommonUtil.escapeJson(content[3])
                + "\", " +
                "\"totalOut\":\""
                + CommonUtil.escapeJson(content[4])
                + "\", " +
                "\"balance\":\""
                + CommonUtil.escapeJson(content[5])
                + "\", " +
                "\"cashFlowType\":\""
                + CommonUtil.escapeJson(content[6])
                + "\"" +
                "}"
        );
        // Both configured keys are attached before build, as in every path.
        instructionBody.setPublicKey(publicKey);
        instructionBody.setPrivateKey(privateKey);

        // Building and wrapping follow the same one-instruction-per-block pattern.
        Instruction instruction = instructionService.build(instructionBody);
        BlockBody blockBody = new BlockBody();
        blockBody.setInstructions(CollectionUtil.newArrayList(instruction));

        BlockRequestBody blockRequestBody = new BlockRequestBody();
        blockRequestBody.setPublicKey(instructionBody.getPublicKey());
        blockRequestBody.setBlockBody(blockBody);
        // The payload is addBlock's result for this lookup block.
        return ResultGenerator.genSuccessResult(blockService.addBlock(blockRequestBody));
    }

    /**
     * 根据采购主键查询
     */
    @CrossOrigin
    @GetMapping(value = "/query/purchase")
    @ApiOperation(value = "根据采购代码查询完整采购信息", notes = "根据采购代码查询完整采购信息", httpMethod = "GET", response = BaseData.class)
    public BaseData queryPurchaseByCode(
            @ApiParam(name = "purchaseCode", value = "采购代码", required = true)
            @RequestParam("purchaseCode") String purchaseCode
    ) throws Exception {
        // Blank or missing purchase codes fail here before the manager is queried.
        if (StringUtils.isBlank(purchaseCode)) return ResultGenerator.genFailResult("主键不可为空");
        InstructionBody instructionBody = new InstructionBody();
        instructionBody.setOperation( (byte) 2);
        instructionBody.setTable("purchase");
        // The instruction id is the caller's purchaseCode, and the operation code is 2.
        instructionBody.setInstructionId(purchaseCode);

        // A missing record short-circuits with a failure result.
        PurchaseEntity purchaseEntity = purchaseManager.findByPurchaseCode(purchaseCode);
        if (ObjectUtils.isEmpty(purchaseEntity))
            return ResultGenerator.genFailResult("此采购信息不存在");
        // purchaseCode is taken from the entity at index 0, followed by the six purchase fields in
        // the same order as the create body.
        String[] content = new String[]{
                purchaseEntity.getPurchaseCode(),
                purchaseEntity.getMaterialCode(),
                purchaseEntity.getProjectCode(),
                purchaseEntity.getInventory(),
                purchaseEntity.getPurchaseVolume(),
                purchaseEntity.getPurchasePrice(),
                purchaseEntity.getAdditionalCost()
        };

        // Indices 0 to 6 must stay aligned with the seven keys; reordering either the array or the
        // keys would put values under the wrong names.
        instructionBody.setJson("{" +
                "\"purchaseCode\":\""
                + CommonUtil.escapeJson(content[0])
                + "\", " +
                "\"materialCode\":\""
                + CommonUtil.escapeJson(content[1])
                + "\", " +
                "\"projectCode\":\""
                + CommonUtil.escapeJson(content[2])
                + "\", " +
                "\"inventory\":\""
                + CommonUtil.escapeJson(content[3])
                + "\", " +
                "\"purchaseVolume\":\""
                + CommonUtil.escapeJson(content[4])
                + "\", " +
                "\"purchasePrice\":\""
                + CommonUtil.escapeJson(content[5])
                + "\", " +
                "\"additionalCost\":\""
                + CommonUtil.escapeJson(content[6])
                + "\"" +
                "}"
        );
        // The key pair is attached after the JSON and before build.
        instructionBody.setPublicKey(publicKey);
        instructionBody.setPrivateKey(privateKey);

        // The found record is written back as a new single-instruction block.
        Instruction instruction = instructionService.build(instructionBody);
        BlockBody blockBody = new BlockBody();
        blockBody.setInstructions(CollectionUtil.newArrayList(instruction));

        BlockRequestBody blockRequestBody = new BlockRequestBody();
        blockRequestBody.setPublicKey(instructionBody.getPublicKey());
        blockRequestBody.setBlockBody(blockBody);
        // The response carries addBlock's result.
        return ResultGenerator.genSuccessResult(blockService.addBlock(blockRequestBody));
    }

    /**
     * 根据销售主键查询
     */
    @CrossOrigin
    @GetMapping(value = "/query/sell")
    @ApiOperation(value = "根据销售代码查询完整销售信息", notes = "根据销售代码查询完整销售信息", httpMethod = "GET", response = BaseData.class)
    public BaseData querySellByCode(
            @ApiParam(name = "sellCode", value = "销售代码", required = true)
            @RequestParam("sellCode") String sellCode
    ) throws Exception {
        // Blank or missing sell codes fail here.
        if (StringUtils.isBlank(sellCode)) return ResultGenerator.genFailResult("主键不可为空");
        InstructionBody instructionBody = new InstructionBody();
        instructionBody.setOperation( (byte) 2);
        instructionBody.setTable("sell");
        // The caller's sellCode becomes the instruction id, with operation code 2.
        instructionBody.setInstructionId(sellCode);

        // A null entity gives a failure result, and nothing is added to the chain.
        SellEntity sellEntity = sellManager.findBySellCode(sellCode);
        if (ObjectUtils.isEmpty(sellEntity))
            return ResultGenerator.genFailResult("此销售信息不存在");
        // Eight fields are copied, with sellCode at index 0 and grossProfit at index 7.
        String[] content = new String[]{
                sellEntity.getSellCode(),
                sellEntity.getProductName(),
                sellEntity.getProductCode(),
                sellEntity.getProjectCode(),
                sellEntity.getInventory(),
                sellEntity.getSalesVolume(),
                sellEntity.getSalesAmount(),
                sellEntity.getGrossProfit()
        };

        // Key order matches createSell, so content[k] maps to the k-th key; for example content[6]
        // fills salesAmount.
        instructionBody.setJson("{" +
                "\"sellCode\":\""
                + CommonUtil.escapeJson(content[0])
                + "\", " +
                "\"productName\":\""
                + CommonUtil.escapeJson(content[1])
                + "\", " +
                "\"productCode\":\""
                + CommonUtil.escapeJson(content[2])
                + "\", " +
                "\"projectCode\":\""
                + CommonUtil.escapeJson(content[3])
                + "\", " +
                "\"inventory\":\""
                + CommonUtil.escapeJson(content[4])
                + "\", " +
                "\"salesVolume\":\""
                + CommonUtil.escapeJson(content[5])
                + "\", " +
                "\"salesAmount\":\""
                + CommonUtil.escapeJson(content[6])
                + "\", " +
                "\"grossProfit\":\""
                + CommonUtil.escapeJson(content[7])
                + "\"" +
                "}"
        );
        // The configured key pair is attached before build.
        instructionBody.setPublicKey(publicKey);
        instructionBody.setPrivateKey(privateKey);

        // The instruction goes into a one-element BlockBody, as everywhere else.
        Instruction instruction = instructionService.build(instructionBody);
        BlockBody blockBody = new BlockBody();
        blockBody.setInstructions(CollectionUtil.newArrayList(instruction));

        BlockRequestBody blockRequestBody = new BlockRequestBody();
        blockRequestBody.setPublicKey(instructionBody.getPublicKey());
        blockRequestBody.setBlockBody(blockBody);
        // The payload is addBlock's result.
        return ResultGenerator.genSuccessResult(blockService.addBlock(blockRequestBody));
    }

    /**
     * 根据仓储主键查询
     */
    @CrossOrigin
    @GetMapping(value = "/query/warehouse")
    @ApiOperation(value = "根据仓储代码查询完整仓储信息", notes = "根据仓储代码查询完整仓储信息", httpMethod = "GET", response = BaseData.class)
    public BaseData queryWarehouseByCode(
            @ApiParam(name = "warehouseCode", value = "仓储代码", required = true)
            @RequestParam("warehouseCode") String warehouseCode
    ) throws Exception {
        // Blank or missing warehouse codes fail here.
        if (StringUtils.isBlank(warehouseCode)) return ResultGenerator.genFailResult("主键不可为空");
        InstructionBody instructionBody = new InstructionBody();
        instructionBody.setOperation( (byte) 2);
        instructionBody.setTable("warehouse");
        // The caller's warehouseCode becomes the instruction id, with operation code 2.
        instructionBody.setInstructionId(warehouseCode);

        // A missing warehouse record returns a failure result before any instruction is built.
        WarehouseEntity warehouseEntity = warehouseManager.findByWarehouseCode(warehouseCode);
        if (ObjectUtils.isEmpty(warehouseEntity))
            return ResultGenerator.genFailResult("此仓储信息不存在");
        // warehouseCode comes from the entity at index 0, followed by the six warehouse fields in
        // create order.
        String[] content = new String[]{
                warehouseEntity.getWarehouseCode(),
                warehouseEntity.getProjectCode(),
                warehouseEntity.getWarehouseStatus(),
                warehouseEntity.getEstimatedStoreTime(),
                warehouseEntity.getActualStoreTime(),
                warehouseEntity.getEstimatedProductTime(),
                warehouseEntity.getActualProductTime()
        };

        // Indices 0 to 6 map to the same seven keys as createWarehouse; each value is escaped
        // again before it is quoted.
        instructionBody.setJson("{" +
                "\"warehouseCode\":\""
                + CommonUtil.escapeJson(content[0])
                + "\", " +
                "\"projectCode\":\""
                + CommonUtil.escapeJson(content[1])
                + "\", " +
                "\"warehouseStatus\":\""
                + CommonUtil.escapeJson(content[2])
                + "\", " +
                "\"estimatedStoreTime\":\""
                + CommonUtil.escapeJson(content[3])
                + "\", " +
                "\"actualStoreTime\":\""
                + CommonUtil.escapeJson(content[4])
                + "\", " +
                "\"estimatedProductTime\":\""
                + CommonUtil.escapeJson(content[5])
                + "\", " +
                "\"actualProductTime\":\""
                + CommonUtil.escapeJson(content[6])
                + "\"" +
                "}"
        );
        // Both keys are attached before build.
        instructionBody.setPublicKey(publicKey);
        instructionBody.setPrivateKey(privateKey);

        // Build and wrap follow the shared single-instruction pattern.
        Instruction instruction = instructionService.build(instructionBody);
        BlockBody blockBody = new BlockBody();
        blockBody.setInstructions(CollectionUtil.newArrayList(instruction));

        BlockRequestBody blockRequestBody = new BlockRequestBody();
        blockRequestBody.setPublicKey(instructionBody.getPublicKey());
        blockRequestBody.setBlockBody(blockBody);
        // The payload is addBlock's result for this lookup block.
        return ResultGenerator.genSuccessResult(blockService.addBlock(blockRequestBody));
    }

    /**
     * Hidden from the generated API docs; it publishes a DbSyncEvent and then returns a page of
     * the sync records.
     */
    @ApiIgnore
    @ApiOperation(value = "手工执行区块内sql落地到sqlite操作", notes = "获取数据同步到的区块信息", httpMethod = "GET", response = BaseData.class)
    @GetMapping("sync")
    public BaseData sync(@PageableDefault Pageable pageable) {
        // The event goes out through the static ApplicationContextProvider rather than an injected
        // publisher, and the page below is read right after publishing.
        ApplicationContextProvider.publishEvent(new DbSyncEvent(""));
        // PageableDefault supplies page 0 with size 10 when the request carries no paging
        // parameters.
        return ResultGenerator.genSuccessResult(syncManager.findAll(pageable));
    }

    /**
     * Hidden from the generated API docs; it walks the stored chain from its first block and
     * reports the first non-null checkBlock result.
     */
    @ApiIgnore
    @ApiOperation(value = "全量检测区块是否正常", notes = "全量检测区块是否正常", httpMethod = "GET", response = BaseData.class)
    @GetMapping("check")
    public BaseData check() {
        // If getFirstBlock returns null, the loop is skipped and the payload is null.
        Block block = dbBlockManager.getFirstBlock();
        // hash stays null while blocks pass, because a non-null checkBlock result is what stops
        // the loop.
        String hash = null;
        // 逐块检测，遇到第一个异常区块即停止
        while (block != null && hash == null) {
            hash = blockChecker.checkBlock(block);
            // The next block is fetched even after a failing check, but the loop condition then
            // exits. For a chain A, B, C where B fails, checkBlock runs on A and B only, and B's
            // result is returned.
            block = dbBlockManager.getNextBlock(block);
        }
        // A null payload means every block that was reached passed, or there was no first block;
        // otherwise it is checkBlock's string for the first block that failed.
        return ResultGenerator.genSuccessResult(hash);
    }

}
