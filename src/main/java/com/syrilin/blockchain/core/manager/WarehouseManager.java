/*
 * Read access to the warehouse table, delegating straight to WarehouseRepository; the warehouse
 * code it finds by is the instructionId that update and delete instructions target.
 */
package com.syrilin.blockchain.core.manager;

import com.syrilin.blockchain.core.model.WarehouseEntity;
import com.syrilin.blockchain.core.repository.WarehouseRepository;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class WarehouseManager {
    @Resource
    private WarehouseRepository warehouseRepository;

    public List<WarehouseEntity> findAll() {
        return warehouseRepository.findAll();
    }

    public WarehouseEntity findByWarehouseCode(String warehouseCode) {
        return warehouseRepository.findByWarehouseCode(warehouseCode);
    }
}
