package com.calnonia.bzcommunity.model;

/**
 * A district of the city picker: its name and its id.
 */
public class DistrictModel {

    private final String name;
    private final String id;

    public DistrictModel(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }
}
