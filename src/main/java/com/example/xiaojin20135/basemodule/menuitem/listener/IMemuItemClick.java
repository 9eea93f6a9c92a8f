/*
 * Callback that tells a listener the position of the item that was clicked.
 */
package com.example.xiaojin20135.basemodule.menuitem.listener;

public interface IMemuItemClick {
    void itemClick(int position);
}
