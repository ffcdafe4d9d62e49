/*
 * Turns language and country codes into display names in the device's default locale, and formats
 * how long ago a date was.
 */
package kr.pelvara.drugchat.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kr.pelvara.drugchat.R;
import kr.pelvara.drugchat.common.Common;

public class LocaleUtils {

    public static String getDisplayLanguage(String languageCode) {
        return new Locale(languageCode).getDisplayLanguage();
    }

    public static String getDisplayCountry(String countryCode) {
        return new Locale("", countryCode).getDisplayCountry();
    }

    public static String getDisplayDate(Date date) {

        String result;

        // Converts the elapsed time to whole minutes. Under 60 shows minutes, and a future date
        // shows 0 minutes. Under 24 hours shows hours, so 150 minutes becomes 2 hours. Anything
        // older shows the full date.
        long diff = (new Date().getTime() - date.getTime()) / 1000;
        diff = diff / 60;

        if (diff < 60) {
            result = String.format(Common.getString(R.string.ago_minutes), Math.max(diff,0));
        }
        else {
            diff = diff / 60;
            if (diff < 24) {
                result = String.format(Common.getString(R.string.ago_hour), diff);
            }
            else {
                // Uses the default locale, so the weekday and the AM/PM marker follow the device
                // language.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd (E) a hh:mm");
                result = dateFormat.format(date);
            }
        }

        return result;

    }

}
