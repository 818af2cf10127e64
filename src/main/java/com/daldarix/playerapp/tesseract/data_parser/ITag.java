/*
 * Operations Parser needs from a parsed key: validity, exactness, the tag values it holds, and
 * substitution of looked-up values.
 */
package com.daldarix.playerapp.tesseract.data_parser;

import java.util.List;
import java.util.Map;

public interface ITag {

    String replaceValues(Map<String, String> replacementMap);

    String getFirstValue();

    List<String> getAllValues();

    boolean isValid();

    boolean exact();

}
