/*
 * Replays stored blocks into the relational tables. sync finds the last landed block through the
 * newest SyncEntity, walks forward by number, routes each instruction by its table name to the
 * matching repository, and records the block's hash after all of its instructions have been
 * applied. The first land picks the entity type and the lookup and delete methods by code; the
 * generic land applies add, update or delete through them. sync is synchronized, so only one
 * thread walks the chain at a time.
 */
package com.syrilin.blockchain.core.manager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.syrilin.blockchain.block.Block;
import com.syrilin.blockchain.block.Instruction;
import com.syrilin.blockchain.core.event.DbSyncEvent;
import com.syrilin.blockchain.core.model.CashFlowEntity;
import com.syrilin.blockchain.core.model.LogisticsEntity;
import com.syrilin.blockchain.core.model.PurchaseEntity;
import com.syrilin.blockchain.core.model.SellEntity;
import com.syrilin.blockchain.core.model.SyncEntity;
import com.syrilin.blockchain.core.model.WarehouseEntity;
import com.syrilin.blockchain.core.model.base.BaseEntity;
import com.syrilin.blockchain.core.repository.BaseRepository;
import com.syrilin.blockchain.core.repository.CashFlowRepository;
import com.syrilin.blockchain.core.repository.LogisticsRepository;
import com.syrilin.blockchain.core.repository.PurchaseRepository;
import com.syrilin.blockchain.core.repository.SellRepository;
import com.syrilin.blockchain.core.repository.SyncRepository;
import com.syrilin.blockchain.core.repository.WarehouseRepository;

import java.io.IOException;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.annotation.Resource;

import org.springframework.context.event.EventListener;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Lands the blocks' instructions in the SQLite tables, and keeps a SyncEntity for each landed block.
 */
@Component
public class SyncManager {
    @Resource
    private SyncRepository syncRepository;
    @Resource
    private DbBlockManager dbBlockManager;
    @Resource
    private ObjectMapper objectMapper;
    @Resource
    private LogisticsRepository logisticsRepository;
    @Resource
    private CashFlowRepository cashFlowRepository;
    @Resource
    private PurchaseRepository purchaseRepository;
    @Resource
    private SellRepository sellRepository;
    @Resource
    private WarehouseRepository warehouseRepository;

    /**
     * Pages through the landed-block records in whatever order the Pageable asks for.
     */
    public Page<SyncEntity> findAll(Pageable pageable) {
        return syncRepository.findAll(pageable);
    }

    /**
     * Lands every block after the newest landed one, in order, each followed by its SyncEntity.
     */
    @EventListener(DbSyncEvent.class)
    @Transactional(rollbackFor = IOException.class)
    public synchronized void sync() throws IOException {
        // The highest id is the most recently saved SyncEntity, since ids come from the identity
        // column in save order.
        SyncEntity synced = syncRepository.findTopByOrderByIdDesc();
        // With nothing landed it starts at block 1; otherwise it resolves the recorded hash to its
        // block and steps to the next number, so a last landed block 4 gives 5.
        Block block = synced == null ? dbBlockManager.getFirstBlock()
                : dbBlockManager.getNextBlock(dbBlockManager.getBlockByHash(synced.getHash()));
        // Stops at the first missing number: with blocks 1 to 6 stored and 4 landed, it lands 5
        // and 6.
        for (; block != null; block = dbBlockManager.getNextBlock(block)) {
            for (Instruction instruction : block.getBlockBody().getInstructions()) {
                land(instruction);
            }
            // Saved after the block's instructions, so a record marks a block as fully applied.
            SyncEntity syncEntity = new SyncEntity();
            syncEntity.setHash(block.getHash());
            syncRepository.save(syncEntity);
        }
    }

    private void land(Instruction instruction) throws IOException {
        // Table names must match exactly; any other name falls to the default and is skipped,
        // while the block still gets its SyncEntity.
        switch (instruction.getTable()) {
            case "logistics":
                land(instruction, logisticsRepository, LogisticsEntity.class,
                        logisticsRepository::findByLogisticsCode, logisticsRepository::deleteByLogisticsCode);
                break;
            case "cashflow":
                land(instruction, cashFlowRepository, CashFlowEntity.class,
                        cashFlowRepository::findByCode, cashFlowRepository::deleteByCode);
                break;
            case "purchase":
                land(instruction, purchaseRepository, PurchaseEntity.class,
                        purchaseRepository::findByPurchaseCode, purchaseRepository::deleteByPurchaseCode);
                break;
            case "sell":
                land(instruction, sellRepository, SellEntity.class,
                        sellRepository::findBySellCode, sellRepository::deleteBySellCode);
                break;
            case "warehouse":
                land(instruction, warehouseRepository, WarehouseEntity.class,
                        warehouseRepository::findByWarehouseCode, warehouseRepository::deleteByWarehouseCode);
                break;
            default:
        }
    }

    /**
     * Operation 1 saves a new row from the json, 2 copies the json's fields onto the row whose code
     * is the instructionId, 3 deletes that row.
     */
    private <T extends BaseEntity> void land(Instruction instruction, BaseRepository<T> repository, Class<T> type,
                                             Function<String, T> findByCode, Consumer<String> deleteByCode) throws IOException {
        // Any operation byte other than 1, 2 or 3 does nothing.
        switch (instruction.getOperation()) {
            case 1:
                // Maps the json onto a new entity; id is read-only for Jackson, so the database
                // assigns it.
                repository.save(objectMapper.readValue(instruction.getJson(), type));
                break;
            case 2:
                T row = findByCode.apply(instruction.getInstructionId());
                if (row != null) {
                    // readerForUpdating overwrites only the fields present in the json and leaves
                    // the rest, id included, as they were; an unknown code is skipped.
                    repository.save(objectMapper.readerForUpdating(row).readValue(instruction.getJson()));
                }
                break;
            case 3:
                // Deletes by the business code alone; the json is not read.
                deleteByCode.accept(instruction.getInstructionId());
                break;
            default:
        }
    }
}
