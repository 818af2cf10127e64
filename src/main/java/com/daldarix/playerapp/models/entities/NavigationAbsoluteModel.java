/*
 * Navigation to a fixed page index given at construction. Its getters always report absolute and
 * never relative, whatever the inherited flag fields hold.
 */
package com.daldarix.playerapp.models.entities;

public class NavigationAbsoluteModel extends NavigationBaseModel {

    private int goTo;

    public NavigationAbsoluteModel(int goTo) {
        this.goTo = goTo;
    }

    @Override
    public boolean isRelative() {
        return false;
    }

    @Override
    public boolean isAbsolute() {
        return true;
    }

    public int getGoTo() {
        return goTo;
    }

    public void setGoTo(int goTo) {
        this.goTo = goTo;
    }
}
