/*
 * Shared identity for every table: the database generates the id on insert, and there is no
 * setter.
 */
package com.syrilin.blockchain.core.model.base;

import com.fasterxml.jackson.annotation.JsonProperty;

import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

/**
 * The numeric id that every table shares. A row's JSON is read without it, so an update keeps it.
 */
@MappedSuperclass
public class BaseEntity {
    /**
     * READ_ONLY lets the id appear in output while JSON input cannot set it.
     */
    @Id
    @JsonProperty(access = JsonProperty.Access.READ_ONLY)
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    public Long getId() {
        return id;
    }
}
