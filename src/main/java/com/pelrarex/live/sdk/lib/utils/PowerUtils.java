package com.pelrarex.live.sdk.lib.utils;

import com.pelrarex.network.http.json.model.Role;

import java.util.List;

public class PowerUtils {

    /** The badge url of the role with this type and level; null when the list has none. */
    public static String getRoleUrl(List<Role> roles, byte roleType, byte roleLevel) {
        if (roles != null) {
            for (Role role : roles) {
                if (role.getRoleType() == roleType && role.getRoleLevel() == roleLevel) {
                    return role.getUrl();
                }
            }
        }
        return null;
    }
}
