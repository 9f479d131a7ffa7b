package com.zenvoZo.utils;

import com.zenvoZo.web_service.model.CustomerInfoResponse;

import java.util.List;

/**
 * Receives the records of a DTH customer info / heavy refresh request.
 */
public interface CustomerInfoClickListner {
    void onClick(List<CustomerInfoResponse.Datum> list);
}
