// Stands in for the PAX NeptuneLite DAL (com.pax.dal), a terminal library that no registry serves;
// it is not rebuilt here. Only the members the app calls exist.
package com.pax.dal;

/** Device abstraction layer of a PAX terminal. */
public interface IDAL {
    IPrinter getPrinter();
}
