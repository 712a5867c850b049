/*
 * Read access to the sell table, delegating straight to SellRepository; the sell code it finds by
 * is the instructionId that update and delete instructions target.
 */
package com.syrilin.blockchain.core.manager;

import com.syrilin.blockchain.core.model.SellEntity;
import com.syrilin.blockchain.core.repository.SellRepository;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class SellManager {
    @Resource
    private SellRepository sellRepository;

    public List<SellEntity> findAll() {
        return sellRepository.findAll();
    }

    public SellEntity findBySellCode(String sellCode) {
        return sellRepository.findBySellCode(sellCode);
    }
}
