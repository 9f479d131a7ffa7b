package com.zenvoZo.utils;

/**
 * A four-value selection callback: a fetched bill (amount, customer name, due date, service type
 * ID), a chosen plan, operator, member or payment method; each caller names the values itself.
 */
public interface BillFetchClickListner {
    void onClick(String value, String value1, String value2, String value3);
}
