/*
 * Read access to the purchase table, delegating straight to PurchaseRepository; the purchase code
 * it finds by is the instructionId that update and delete instructions target.
 */
package com.syrilin.blockchain.core.manager;

import com.syrilin.blockchain.core.model.PurchaseEntity;
import com.syrilin.blockchain.core.repository.PurchaseRepository;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class PurchaseManager {
    @Resource
    private PurchaseRepository purchaseRepository;

    public List<PurchaseEntity> findAll() {
        return purchaseRepository.findAll();
    }

    public PurchaseEntity findByPurchaseCode(String purchaseCode) {
        return purchaseRepository.findByPurchaseCode(purchaseCode);
    }
}
