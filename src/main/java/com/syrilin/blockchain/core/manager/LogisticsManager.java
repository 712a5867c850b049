/*
 * Read access to the logistics table, delegating straight to LogisticsRepository; the logistics
 * code it finds by is the instructionId that update and delete instructions target.
 */
package com.syrilin.blockchain.core.manager;

import com.syrilin.blockchain.core.model.LogisticsEntity;
import com.syrilin.blockchain.core.repository.LogisticsRepository;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class LogisticsManager {
    @Resource
    private LogisticsRepository logisticsRepository;

    public List<LogisticsEntity> findAll() {
        return logisticsRepository.findAll();
    }

    public LogisticsEntity findByLogisticsCode(String logisticsCode) {
        return logisticsRepository.findByLogisticsCode(logisticsCode);
    }
}
