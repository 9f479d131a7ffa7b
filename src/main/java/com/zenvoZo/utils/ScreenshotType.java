package com.zenvoZo.utils;

/**
 * What a screenshot covers: FULL is the whole given view (e.g. a receipt card).
 */
public enum ScreenshotType {
    FULL
}
