// Stands in for the PAX NeptuneLite DAL (com.pax.dal), a terminal library that no registry serves;
// it is not rebuilt here. Only the members the app calls exist.
package com.pax.dal.entity;

/** ASCII font sizes of the PAX printer, width_height in dots. */
public enum EFontTypeAscii {
    FONT_12_24,
    FONT_16_32,
    FONT_24_48
}
