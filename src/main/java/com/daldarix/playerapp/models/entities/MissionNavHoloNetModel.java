/*
 * A type-tagged model that adds a current page number, and sets both through its constructor.
 */
package com.daldarix.playerapp.models.entities;

public class MissionNavHoloNetModel extends BaseHoloNetModel {

    public int currentPage;

    public MissionNavHoloNetModel(String type, int currentPage) {
        this.type = type;
        this.currentPage = currentPage;
    }
}
