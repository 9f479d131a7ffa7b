// Stands in for the PAX NeptuneLite DAL (com.pax.dal), a terminal library that no registry serves;
// it is not rebuilt here. Only the members the app calls exist.
package com.pax.dal;

import com.pax.dal.entity.EFontTypeAscii;
import com.pax.dal.entity.EFontTypeExtCode;
import com.pax.dal.exceptions.PrinterDevException;

/** Built-in thermal printer of a PAX terminal; start() returns the printer status code. */
public interface IPrinter {
    void init() throws PrinterDevException;

    void fontSet(EFontTypeAscii asciiFontType, EFontTypeExtCode cFontType) throws PrinterDevException;

    void spaceSet(byte wordSpace, byte lineSpace) throws PrinterDevException;

    void printStr(String str, String charset) throws PrinterDevException;

    void step(int b) throws PrinterDevException;

    void leftIndent(int indent) throws PrinterDevException;

    void invert(boolean isInvert) throws PrinterDevException;

    int start() throws PrinterDevException;
}
