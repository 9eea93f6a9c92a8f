/*
 * Declares one no-argument callback, updateMenuCount, returning nothing.
 */
package com.fenlenix.pms.base;

public interface IUpdateMenu {
    void updateMenuCount();
}
