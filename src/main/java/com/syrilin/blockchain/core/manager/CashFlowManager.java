/*
 * Read access to the cashflow table, delegating straight to CashFlowRepository; findByCode uses
 * the code that update and delete instructions target.
 */
package com.syrilin.blockchain.core.manager;

import com.syrilin.blockchain.core.model.CashFlowEntity;
import com.syrilin.blockchain.core.repository.CashFlowRepository;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class CashFlowManager {
    @Resource
    private CashFlowRepository cashFlowRepository;

    public List<CashFlowEntity> findAll() {
        return cashFlowRepository.findAll();
    }

    public CashFlowEntity findByCode(String code) {
        return cashFlowRepository.findByCode(code);
    }
}
