/*
 * Number and date helpers: spelling integers in words with lakh and crore groups, zero-padding, a
 * time-based sequence string, and DecimalFormat wrappers and parsers that return a blank or
 * default value instead of throwing.
 */
package com.garvevel.parent.qpass.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class NumberUtil {
    /**
     * Words for 0 to 19, each with a leading space so parts join directly; index 0 is empty, so a
     * zero group adds nothing.
     */
    static String one[] = { "", " One", " Two", " Three", " Four", " Five",
            " Six", " Seven", " Eight", " Nine", " Ten", " Eleven", " Twelve",
            " Thirteen", " Fourteen", " Fifteen", " Sixteen", " Seventeen",
            " Eighteen", " Nineteen" };
    /**
     * Tens words indexed by the tens digit; slots 0 and 1 are empty because 0 to 19 come from one.
     */
    static String ten[] = { "", "", " Twenty", " Thirty", " Forty",
            " Fifty", " Sixty", " Seventy", " Eighty", " Ninety" };

    /**
     * '#' digits set no minimum integer digits, so 0.5 formats as ".5"; rounding uses
     * DecimalFormat's default half-even mode.
     */
    private static NumberFormat format_decimal1 = new DecimalFormat("##.#");
    private static NumberFormat format_decimal2 = new DecimalFormat("##.##");
    private static NumberFormat formatNoDecimal = new DecimalFormat("##");

    private static Boolean gpaRoundedOff = null;
    private static Boolean marksRoundedOff = null;

    /**
     * Text that is not an integer, including null, yields an empty string, while "0" yields "
     * zero".
     */
    public static String getInWords(String strNumber) {
        int number = 0;
        String strReturn = "";
        try {
            number = Integer.parseInt(strNumber);
            strReturn = getInWords(number);
        } catch (Exception e) {
        }
        return strReturn;
    }

    //method to convert the number to words
    public static String getInWords(int number) {
        if(number == 0)
        {
            return " zero";
        }
        StringBuffer sb = new StringBuffer();
        try {
            // Zero is handled above, so this branch only sees negatives, which print a message and
            // return an empty string.
            if (number <= 0) {
                System.out.println("Enter numbers greater than 0");
            } else {
                // Splits the number into Indian groups. For 1234567 the lakh group
                // (1234567/100000)%100 is 12, the thousand group is 34, the hundreds digit is 5
                // and the remainder is 67, giving " Twelve Lakh Thirty Four Thousand Five Hundred
                // Sixty Seven".
                appendInWords((number / 1000000000), " Hundred", sb);
                appendInWords((number / 10000000) % 100, " crore", sb);
                appendInWords(((number / 100000) % 100), " Lakh", sb);
                appendInWords(((number / 1000) % 100), " Thousand", sb);
                appendInWords(((number / 100) % 10), " Hundred", sb);
                appendInWords((number % 100), "", sb);
            }
        } catch (Exception e) {
        }
        return sb.toString();
    }

    private static void appendInWords(int n, String suffix, StringBuffer return_string) {
        try {
            // For example, 45 gives ten[4] + one[5] = " Forty Five"; the suffix is added only for
            // a non-zero group.
            if (n > 19) {
                return_string.append(ten[n / 10] + one[n % 10]);
            } else {
                return_string.append(one[n]);
            }
            if (n > 0)
                return_string.append(suffix);
        } catch (Exception e) {
        }
    }

    public static String formateLength(String string, int width) {
        // Pads on the left to width with spaces, then turns every space into 0, including any
        // inside the string. ("42", 5) gives "00042", and a string longer than width is not cut.
        return String.format("%" + width + "s", string).replace(" ", "0");
    }

    public static String getSequenceNumber() {
        StringBuffer sb = new StringBuffer();
        Calendar cal = new GregorianCalendar();
        Date date = new Date();
        cal.setTime(date);
        // Nine digits: the last digit of the year, the three-digit day of the year, and five-digit
        // seconds since midnight (at most 86399). Day 45 at 14:30:15, in a year ending in 4, gives
        // "4" + "045" + "52215". Calls within the same second return the same value.
        sb.append(cal.get(Calendar.YEAR) % 10);
        sb.append(String.format("%03d", cal.get(Calendar.DAY_OF_YEAR)));
        sb.append(String.format("%05d", ((cal.get(Calendar.HOUR_OF_DAY) * 60) + cal
                .get(Calendar.MINUTE)) * 60 + cal.get(Calendar.SECOND)));

        return sb.toString();
    }

    /*
      Spells out each digit of a date written like 08/03/2017.
     */
    public static String getDateInWords(String strDate) {
        StringBuffer sb = new StringBuffer();
        if (strDate == null || strDate.length() < 10)
            return "";
        // Only the digit positions of dd/mm/yyyy are read and the separators are skipped. Each "0"
        // becomes " zero" and a non-digit becomes empty, so "08/03/2017" gives " zero Eight -
        // zero Three -  Two zero One Seven".
        sb.append(getInWords(strDate.charAt(0) + "")).append(getInWords(strDate.charAt(1) + ""));
        sb.append(" - " + getInWords(strDate.charAt(3) + "")).append(getInWords(strDate.charAt(4) + ""));
        sb.append(" - " + getInWords(strDate.charAt(6) + ""))
                .append(getInWords(strDate.charAt(7) + "")).append(getInWords(strDate.charAt(8) + ""))
                .append(getInWords(strDate.charAt(9) + ""));

        return sb.toString();
    }

    public static String getAsString(Number no) {
        String val = "";
        try {
            val = format_decimal1.format(no);
        } catch (Exception e) {
        }
        return val;
    }

    public static String getAsStringRoundoff(Float no) {
        String val = "";
        try {
            // Adding 0.1 before rounding makes fractions of .4 and up round up: 2.4 becomes "3"
            // and 2.3 becomes "2". A null Float gives "".
            val = formatNoDecimal.format(Math.round(no.floatValue()+0.1));
        } catch (Exception e) {
        }
        return val;
    }

    public static String getAsString(Float no) {
        String val = "";
        try {
            val = format_decimal1.format(no);
        } catch (Exception e) {
        }
        return val;
    }

    public static String getAsString2Decimal(Number no) {
        String val = "";
        try {
            val = format_decimal2.format(no);
        } catch (Exception e) {
        }
        return val;
    }

    public static String getAsStringNoDecimals(Number no) {
        String val = "";
        if (no == null)
            return val;
        // Rounding is half-even: 2.5 formats as "2" and 3.5 as "4".
        val = formatNoDecimal.format(no);
        return val;
    }

    public static int getAsInt(String str) {
        // -1 is returned for null or non-integer text, so a real "-1" cannot be told apart from a
        // failure.
        int no = -1;
        try {
            no = Integer.parseInt(str);
        } catch (Exception e) {
        }

        return no;

    }

    public static Long getAsLong(String str, Long defaultValue) {
        // defaultValue is returned both for null and for text that does not parse.
        Long no = defaultValue;
        if(str == null)
        {
            return no;
        }

        try {
            no = Long.parseLong(str);
        } catch (Exception e) {
        }

        return no;

    }

    public static Float getAsFloat(String str, Float defaultValue) {
        // As with getAsLong, defaultValue covers both null and unparseable text.
        Float no = defaultValue;
        if(str == null)
        {
            return no;
        }

        try {
            no = Float.parseFloat(str);
        } catch (Exception e) {
        }

        return no;

    }

}
