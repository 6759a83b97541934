/*
 * Holds a role id and whether that role is currently marked as selected in a choice list.
 */
package com.pelrarex.livetver.logic.model;

public class ChangeRoleItem {
    private int roleId;
    /**
     * The false default is always overwritten, because the only constructor takes the flag as an
     * argument.
     */
    private boolean isSelete = false;

    public ChangeRoleItem(int roleId, boolean isSelete) {
        super();
        this.roleId = roleId;
        this.isSelete = isSelete;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public boolean isSelete() {
        return isSelete;
    }

    public void setSelete(boolean isSelete) {
        this.isSelete = isSelete;
    }

}
