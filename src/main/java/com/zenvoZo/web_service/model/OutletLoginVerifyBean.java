/*
 * An empty model class: it declares no fields, methods or behaviour.
 */
package com.zenvoZo.web_service.model;

public class OutletLoginVerifyBean {
}
