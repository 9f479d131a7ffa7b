// Stands in for the PAX NeptuneLite DAL (com.pax.dal), a terminal library that no registry serves;
// it is not rebuilt here. Only the members the app calls exist.
package com.pax.dal.exceptions;

/** Error of a PAX printer call. */
public class PrinterDevException extends Exception {
    public PrinterDevException(String message) {
        super(message);
    }
}
