/*
 * Navigation described as a direction plus an offset. It always reports relative and never
 * absolute, overriding the inherited flag fields.
 */
package com.daldarix.playerapp.models.entities;

import com.daldarix.playerapp.models.enums.Direction;

public class NavigationRelativeModel extends NavigationBaseModel {

    private Direction direction;

    /**
     * The offset is stored as given with no range check, so zero or negative values pass through
     * unchanged.
     */
    private int moveOffset;

    public NavigationRelativeModel(Direction direction, int moveOffset) {
        this.direction = direction;
        this.moveOffset = moveOffset;
    }

    @Override
    public boolean isRelative() {
        return true;
    }

    @Override
    public boolean isAbsolute() {
        return false;
    }

    public Direction getDirection() {
        return direction;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public int getMoveOffset() {
        return moveOffset;
    }

    public void setMoveOffset(int moveOffset) {
        this.moveOffset = moveOffset;
    }

}
