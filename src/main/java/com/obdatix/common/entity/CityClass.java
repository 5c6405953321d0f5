/*
 * Plain mutable record of a town entry; every field has a getter and setter, and no setter
 * validates or cross-checks values.
 */
package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * A town as the city calls return it: id, town id, name and the spelling used for sorting.
 */
public class CityClass implements Serializable {

    /**
     * id and townId are separate numbers that nothing here links, so setting one never updates the
     * other.
     */
    private int id;
    private int townId;
    private String name;
    /**
     * Nothing in this class computes spellCode from name; whoever builds the object must supply
     * it, or it stays null.
     */
    private String spellCode;
    /**
     * townName is stored apart from name, so the two can differ.
     */
    private String townName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTownId() {
        return townId;
    }

    public void setTownId(int townId) {
        this.townId = townId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTownName() {
        return townName;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    public String getSpellCode() {
        return spellCode;
    }

    public void setSpellCode(String spellCode) {
        this.spellCode = spellCode;
    }
}
