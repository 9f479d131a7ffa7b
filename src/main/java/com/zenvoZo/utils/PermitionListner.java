/*
 * Callback reporting a single yes-or-no result through isGranted.
 */
package com.zenvoZo.utils;

public interface PermitionListner {
    void isGranted(boolean isGranted);
}
