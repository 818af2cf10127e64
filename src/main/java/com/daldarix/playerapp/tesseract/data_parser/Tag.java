/*
 * Finds brace-delimited tags in one string and reads or substitutes their inner names. The string
 * is bound to a single Matcher at construction, and every public method resets it first, so each
 * call scans from the start whatever an earlier call left behind.
 */
package com.daldarix.playerapp.tesseract.data_parser;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class  Tag implements ITag{

    /**
     * Matches a brace-enclosed run of non-whitespace, non-brace characters whose first and last
     * inner characters are not dots. "{a.b}" matches; "{.a}", "{a b}" and "{a}{b}" as one tag do not.
     */
    private final static Pattern pattern = Pattern.compile("\\{(?!\\.)[^\\s{}]+(?<!\\.)\\}");

    private final Matcher matcher;

    Tag(String str){this.matcher = pattern.matcher(str);}

    public boolean isValid(){
        matcher.reset();
        return matcher.find();
    }

    public boolean exact() {
        matcher.reset();
        return matcher.matches();
    }

    public String getFirstValue() {
        matcher.reset();
        if (matcher.find())
            return groupSubString(matcher);
        else
            throw new DataParseException("No tag found");
    }

    public List<String> getAllValues() {
        matcher.reset();
        List<String> vals = new LinkedList<>();
        while (matcher.find())
            vals.add(groupSubString(matcher));

        return vals;
    }

    /**
     * Looks up each tag's inner name in the map and puts its value in place of the tag.
     * quoteReplacement keeps '$' and '\' in values literal. Example: "Hi {name}!" with name→"Bo"
     * gives "Hi Bo!". A missing key throws DataParseException.
     */
    public String replaceValues(Map<String, String> replacements) {
        matcher.reset();
        StringBuffer bufStr = new StringBuffer();
        while (matcher.find()) {
            String replacement =  replacements.get(groupSubString(matcher));
            if (replacement == null)
                throw  new DataParseException("Tag's realValue not Provided");
            replacement = Matcher.quoteReplacement(replacement);
            matcher.appendReplacement(bufStr, replacement);
        }

        matcher.appendTail(bufStr);

        return bufStr.toString();
    }

    /**
     * Masks every tag, so "{a} and {b}" becomes "XXX and XXX".
     */
    String replaceByXXX(){
        matcher.reset();
        return matcher.replaceAll("XXX");
    }

    /**
     * Strips the surrounding braces, so "{a.b}" gives "a.b".
     */
    private static String groupSubString(Matcher m) {

        String val = m.group();
        return val.substring(1, val.length() - 1);
    }
}
