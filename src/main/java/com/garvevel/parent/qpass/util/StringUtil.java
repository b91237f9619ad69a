/*
 * String helpers for title-casing words and for treating blank text as empty.
 */
package com.garvevel.parent.qpass.util;

public class StringUtil {
    public static String toTitleCase(String givenString) {
        if(givenString == null || givenString.isEmpty()){
        	return givenString;
        }
        
    	StringBuilder stringBuilder = new StringBuilder();
        boolean nextTitleCase = true;
        char[] chars = givenString.toCharArray();
        // Only the first character after a Unicode space separator changes. Tabs and newlines do
        // not start a new word, and other letters keep their case, so "hello WORLD" becomes "Hello
        // WORLD".
        for (char c : chars) {
            if (Character.isSpaceChar(c)) {
                nextTitleCase = true;
            } else if (nextTitleCase) {
                c = Character.toTitleCase(c);
                nextTitleCase = false;
            }

            stringBuilder.append(c);
        }

        return stringBuilder.toString();
    }
    
    public static boolean isEmpty(String v){
    	// null and whitespace-only text both count as empty.
    	return v==null || v.trim().isEmpty();
    }
}
