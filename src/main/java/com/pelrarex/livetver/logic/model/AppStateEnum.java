/*
 * Two-value state enum whose constants are INSTALL, with ordinal 0, and UNINSTALL, with ordinal 1.
 */
package com.pelrarex.livetver.logic.model;

/**
 * 下载应用状态枚举
 */
public enum AppStateEnum {
    INSTALL,

    UNINSTALL
}
