/*
 * Drives the block controller over HTTP through MockMvc inside the full Spring context with the
 * test profile. Records are created with GET /block/create/{table}, read back through
 * /block/query/{table} and /block/query/{table}/all, and blocks are posted to /block/insert;
 * /block/sync and /block/check are also exercised. The chain in DbBlockManager and the record
 * tables persist across tests that share the context. Tests therefore find their rows by the code
 * a create returned instead of by counting. Tests that alter shared state restore it in a finally
 * block.
 */
package com.syrilin.blockchain.core.controller;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.syrilin.blockchain.block.Block;
import com.syrilin.blockchain.block.BlockBody;
import com.syrilin.blockchain.block.Instruction;
import com.syrilin.blockchain.common.exception.TrustSDKException;
import com.syrilin.blockchain.core.manager.DbBlockManager;
import com.syrilin.blockchain.core.requestbody.BlockRequestBody;
import com.syrilin.blockchain.core.requestbody.InstructionBody;
import com.syrilin.blockchain.core.service.InstructionService;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Stream;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
class BlockControllerTest {
    @Resource
    private MockMvc mockMvc;
    @Resource
    private ObjectMapper objectMapper;
    @Resource
    private BlockController blockController;
    @Resource
    private InstructionService instructionService;
    @Resource
    private DbBlockManager dbBlockManager;
    /**
     * Key pair from the test profile, used to sign instructions built inside the tests so that
     * /block/insert accepts them.
     */
    @Value("${publicKey}")
    private String publicKey;
    @Value("${privateKey}")
    private String privateKey;

    /**
     * Each kind: its table, its code field (also the query's parameter), its unknown-code message
     * and the parameters of its create call.
     */
    static Stream<Arguments> kinds() {
        return Stream.of(
                Arguments.of("logistics", "logisticsCode", "此物流信息不存在", List.of("expressBillCode", "projectCode",
                        "logisticsTime", "transportCompanyName", "transportDelivererName", "transportReceiverName",
                        "goodsStatus", "goodsQuantity", "goodsQuality", "senderName", "receiverName", "receiverAddress",
                        "receiveTime", "remark")),
                Arguments.of("cashflow", "code", "此资金流信息不存在",
                        List.of("date", "amount", "totalIn", "totalOut", "balance", "cashFlowType")),
                Arguments.of("purchase", "purchaseCode", "此采购信息不存在", List.of("materialCode", "projectCode",
                        "inventory", "purchaseVolume", "purchasePrice", "additionalCost")),
                Arguments.of("sell", "sellCode", "此销售信息不存在", List.of("productName", "productCode", "projectCode",
                        "inventory", "salesVolume", "salesAmount", "grossProfit")),
                Arguments.of("warehouse", "warehouseCode", "此仓储信息不存在", List.of("projectCode", "warehouseStatus",
                        "estimatedStoreTime", "actualStoreTime", "estimatedProductTime", "actualProductTime")));
    }

    @ParameterizedTest
    @MethodSource("kinds")
    void createListAndQueryEachKind(String table, String codeField, String unknownMessage, List<String> params) throws Exception {
        // The returned instructionId doubles as the record's code, since the row is then found by
        // matching it against codeField.
        String code = create(table, params);
        JsonNode row = row(table, codeField, code);
        assertNotNull(row);
        // Every parameter was sent as value(param), so the stored column must echo it exactly; for
        // example, productName must read v-productName"}.
        params.forEach(param -> assertEquals(value(param), row.get(param).asText()));

        JsonNode queried = call(get("/block/query/" + table).param(codeField, code));
        // The instruction's json is a JSON document held as a string, so it is parsed a second
        // time.
        JsonNode content = objectMapper.readTree(queried.at("/data/blockBody/instructions/0/json").asText());
        assertEquals(code, content.get(codeField).asText());
        params.forEach(param -> assertEquals(value(param), content.get(param).asText()));
        // A query must leave the row unchanged, so the row is compared before and after.
        assertEquals(row, row(table, codeField, code));
    }

    @ParameterizedTest
    @MethodSource("kinds")
    void queryRefusesBlankAndUnknownCodes(String table, String codeField, String unknownMessage) throws Exception {
        // A one-space code gets the blank-key message, which is distinct from each kind's
        // unknown-code message checked next.
        assertEquals("主键不可为空", call(get("/block/query/" + table).param(codeField, " ")).get("message").asText());
        assertEquals(unknownMessage, call(get("/block/query/" + table).param(codeField, "unknown")).get("message").asText());
    }

    @Test
    void insertLandsTheBlockBodyOfACreate() throws Exception {
        // Built by hand rather than through create, so the four time fields can be sent as plain
        // numbers.
        JsonNode created = call(get("/block/create/warehouse").param("projectCode", "v-projectCode")
                .param("warehouseStatus", "v-warehouseStatus").param("estimatedStoreTime", "1")
                .param("actualStoreTime", "2").param("estimatedProductTime", "3").param("actualProductTime", "4"));
        String code = created.at("/data/blockBody/instructions/0/instructionId").asText();

        // Posts the create's data, the block itself, back unchanged.
        JsonNode inserted = call(post("/block/insert").contentType(MediaType.APPLICATION_JSON)
                .content(objectMapper.writeValueAsString(created.get("data"))));
        assertEquals(200, inserted.get("code").asInt());
        long landed = 0;
        for (JsonNode row : call(get("/block/query/warehouse/all")).get("data")) {
            landed += code.equals(row.get("warehouseCode").asText()) ? 1 : 0;
        }
        // Two rows carry the code: one from the create and one from inserting the same block body
        // again.
        assertEquals(2, landed);
    }

    @Test
    void insertRefusesWhatIsMissingOrAltered() throws Exception {
        // Captured so the end can prove that no refused insert added a block.
        long last = lastNumber();
        BlockRequestBody request = new BlockRequestBody();
        // The checks run in a fixed order: public key, then instructions, then hash, then
        // signature. Each step fills in only what the previous refusal named.
        assertEquals("公钥不可为空", insert(request).get("message").asText());
        request.setPublicKey(publicKey);
        assertEquals("区块指令不可为空", insert(request).get("message").asText());

        request.setBlockBody(new BlockBody());
        Instruction instruction = instructionService.build(instructionBody((byte) 1, "sell", "x", "{\"sellCode\":\"x\"}"));
        request.getBlockBody().setInstructions(List.of(instruction));
        // Editing json after build leaves the stored hash stale, so the hash check fails first.
        instruction.setJson("{\"sellCode\":\"y\"}");
        assertEquals("指令hash校验不通过", insert(request).get("message").asText());
        // With the hash recomputed, the hash check passes, but the signature from build no longer
        // matches.
        instruction.setHash(instructionService.hash(instruction));
        assertEquals("指令签名校验不通过", insert(request).get("message").asText());
        assertEquals(last, lastNumber());
    }

    @Test
    void insertSignedUpdateAndDelete() throws Exception {
        String code = create("sell", List.of("productName", "productCode", "projectCode", "inventory", "salesVolume", "salesAmount", "grossProfit"));
        // The id is kept to show that the update changes the row in place.
        Long id = row("sell", "sellCode", code).get("id").asLong();

        // Operation 2 with a partial json renames productName. The asserts below show that
        // untouched columns such as productCode and the id survive, so fields are merged, not
        // replaced.
        assertEquals(200, insert(signed((byte) 2, code, "{\"sellCode\":\"" + code + "\",\"productName\":\"renamed\"}")).get("code").asInt());
        JsonNode updated = row("sell", "sellCode", code);
        assertEquals("renamed", updated.get("productName").asText());
        assertEquals(value("productCode"), updated.get("productCode").asText());
        assertEquals(id, updated.get("id").asLong());

        // Operation 3 with an empty json removes the row entirely.
        assertEquals(200, insert(signed((byte) 3, code, "{}")).get("code").asInt());
        assertNull(row("sell", "sellCode", code));
    }

    @Test
    void syncAnswersARecordForEachLandedBlock() throws Exception {
        create("cashflow", List.of("date", "amount", "totalIn", "totalOut", "balance", "cashFlowType"));
        // A page size of 1 is enough, because totalElements counts every block.
        JsonNode page = call(get("/block/sync").param("size", "1")).get("data");
        assertEquals(dbBlockManager.getLastBlock().getNumber(), page.get("totalElements").asLong());
        // The first content entry must be the first block, so the pages run from the start of the
        // chain.
        assertEquals(dbBlockManager.getFirstBlock().getHash(), page.at("/content/0/hash").asText());
    }

    @Test
    void checkAnswersTheHashOfAnAlteredBlock() throws Exception {
        create("cashflow", List.of("date", "amount", "totalIn", "totalOut", "balance", "cashFlowType"));
        // With an intact chain, check answers null data.
        assertNull(call(get("/block/check")).get("data").textValue());

        Block block = dbBlockManager.getLastBlock();
        String json = block.getBlockBody().getInstructions().get(0).getJson();
        // The create stored amount as v-amount"}, so this rewrites that text. The block keeps its
        // old hash.
        block.getBlockBody().getInstructions().get(0).setJson(json.replace("v-amount", "v-999"));
        // The altered block is stored without rehashing, so check must report exactly this block's
        // hash.
        dbBlockManager.put(block);
        try {
            assertEquals(block.getHash(), call(get("/block/check")).get("data").asText());
        } finally {
            // Restores the original json, so that later tests sharing the chain still see a valid
            // chain.
            block.getBlockBody().getInstructions().get(0).setJson(json);
            dbBlockManager.put(block);
        }
    }

    @Test
    void placeholderPrivateKeyAddsNoBlock() throws Exception {
        long last = lastNumber();
        // Overwrites the controller's privateKey field directly, because the value is injected
        // once at startup.
        ReflectionTestUtils.setField(blockController, "privateKey", "PRIVATE_KEY_PLACEHOLDER");
        try {
            // The controller's exception escapes perform, so the test asserts on the thrown
            // exception. It expects a TrustSDKException as the cause.
            Exception thrown = assertThrows(Exception.class, () -> mockMvc.perform(get("/block/create/cashflow")
                    .param("date", "d").param("amount", "1").param("totalIn", "1").param("totalOut", "1")
                    .param("balance", "1").param("cashFlowType", "t")));
            assertInstanceOf(TrustSDKException.class, thrown.getCause());
        } finally {
            // Puts the configured key back, so that other tests in the same context can still
            // create.
            ReflectionTestUtils.setField(blockController, "privateKey", privateKey);
        }
        // The failed create must not have appended a block.
        assertEquals(last, lastNumber());
    }

    private String create(String table, List<String> params) throws Exception {
        MockHttpServletRequestBuilder request = get("/block/create/" + table);
        params.forEach(param -> request.param(param, value(param)));
        JsonNode created = call(request);
        assertEquals(200, created.get("code").asInt());
        // Each create is expected to produce a block with exactly one instruction.
        assertEquals(1, created.at("/data/blockBody/instructions").size());
        return created.at("/data/blockBody/instructions/0/instructionId").asText();
    }

    /**
     * What a create sends for a parameter: a quote and a brace in it must stay text.
     */
    private static String value(String param) {
        // For example, amount becomes v-amount"}. The check test relies on that v-amount prefix.
        return "v-" + param + "\"}";
    }

    private long lastNumber() {
        Block last = dbBlockManager.getLastBlock();
        // Returns 0 for an empty chain, so before-and-after comparisons also work on a fresh
        // database.
        return last == null ? 0 : last.getNumber();
    }

    private JsonNode row(String table, String codeField, String code) throws Exception {
        // Scans every row of the table. Returns null when no row has the code, which the delete
        // test relies on.
        for (JsonNode row : call(get("/block/query/" + table + "/all")).get("data")) {
            if (code.equals(row.get(codeField).asText())) {
                return row;
            }
        }
        return null;
    }

    /**
     * Carries both keys so that instructionService.build can hash and sign the instruction.
     */
    private InstructionBody instructionBody(byte operation, String table, String code, String json) {
        InstructionBody body = new InstructionBody();
        body.setOperation(operation);
        body.setTable(table);
        body.setInstructionId(code);
        body.setJson(json);
        body.setPublicKey(publicKey);
        body.setPrivateKey(privateKey);
        return body;
    }

    private BlockRequestBody signed(byte operation, String code, String json) throws TrustSDKException {
        BlockRequestBody request = new BlockRequestBody();
        request.setPublicKey(publicKey);
        request.setBlockBody(new BlockBody());
        // Always targets the sell table, which is the only kind the update and delete test uses.
        request.getBlockBody().setInstructions(List.of(instructionService.build(instructionBody(operation, "sell", code, json))));
        return request;
    }

    private JsonNode insert(BlockRequestBody request) throws Exception {
        return call(post("/block/insert").contentType(MediaType.APPLICATION_JSON).content(objectMapper.writeValueAsString(request)));
    }

    private JsonNode call(MockHttpServletRequestBuilder request) throws Exception {
        // Requires HTTP 200 even for refusals, which come back as 200 with a message. The body is
        // read as UTF-8 because the messages are not ASCII.
        return objectMapper.readTree(mockMvc.perform(request).andExpect(status().isOk()).andReturn()
                .getResponse().getContentAsString(StandardCharsets.UTF_8));
    }
}
