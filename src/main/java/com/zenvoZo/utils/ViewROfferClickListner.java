package com.zenvoZo.utils;

/**
 * Hands over the amount of the R-Offer that was tapped.
 */
public interface ViewROfferClickListner {
    void onClick(String plan);
}
