/*
 * Checks that a yyyyMMdd string names a real calendar day by parsing it and formatting it back.
 * Lenient parsing rolls a 31st of February into March, so the text changes and the check fails;
 * unparseable text also gives false.
 */
package kr.pelvara.drugchat.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DateUtils {

    public static boolean validDate(String yyyyMMdd) {

        boolean result = false;
        DateFormat df = new SimpleDateFormat("yyyyMMdd");

        try {
            String after = df.format(df.parse(yyyyMMdd));
            result = after.equals(yyyyMMdd);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;

    }

}
