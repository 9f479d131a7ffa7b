package com.zenvoZo.utils;

/**
 * Tap on a row of a list: the adapters hand over the row's position, or, for the menu lists of
 * CommonFieldAdapter, the id of the tapped MenuModel.
 */
public interface RvClickListner {
    void clickPos(int pos);
}
