/*
 * Unchecked error the data parser throws for missing keys, wrong shapes or refused tags.
 */
package com.daldarix.playerapp.tesseract.data_parser;

public class DataParseException extends RuntimeException {

    public DataParseException(String message) {
        super(message);
    }
}
