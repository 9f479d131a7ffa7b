package com.zenvoZo.utils;

/**
 * Hands over the one value picked from a list (e.g. a promo code).
 */
public interface BrowsePlanSelectListner {
    void onClick(String string);
}
