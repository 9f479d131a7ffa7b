package com.zenvoZo.web_service.model;

/**
 * One "label : value" line of a receipt (recharge, money transfer, AePS, fund request, payment
 * gateway results).
 */
public class CommonRecipitBean {

    private final String title;
    private final String value;

    public CommonRecipitBean(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
