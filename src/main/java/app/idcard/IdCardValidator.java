/*
 * Checks a 15- or 18-character identification number and returns VALID or a decoded message naming
 * the first failed check. validate turns the input into a 17-character body, then checks in order:
 * the body pattern (isValidBody), the birth-date shape (isBirthDateFormat), the date range, month
 * and day bounds, and the first two characters against the table from getRegionCodes. Last, it
 * derives a check character from a weighted sum. Only 18-character input must end with that
 * character. Any exception becomes the answer too, so callers must compare the result with VALID
 * rather than expect a throw.
 */
package app.idcard;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.regex.Pattern;

public class IdCardValidator {

    /** What validate answers for a valid number; any other answer tells what is wrong. */
    public static final String VALID = StringDecoder2.decode(new byte[] { }, 101);

    /**
     * @功能: 身份证的有效验证
     * @param: 身份证号
     */
    public static String validate(String IdNumber) {
        String Ai = "";
        // Eleven check characters; the sum modulo 11 below, always 0 to 10, picks one by index.
        String[] ValCodeArr = { StringDecoder2.decode(new byte[] { }, 206), StringDecoder2.decode(new byte[] { }, 107), StringDecoder2.decode(new byte[] { }, 189), StringDecoder.decode(new byte[] { }, 72), StringDecoder2.decode(new byte[] { }, 138), StringDecoder2.decode(new byte[] { }, 241), StringDecoder.decode(new byte[] { }, 174), StringDecoder.decode(new byte[] { }, 200), StringDecoder.decode(new byte[] { }, 129), StringDecoder2.decode(new byte[] { }, 48), StringDecoder.decode(new byte[] { }, 222) };
        // Seventeen weights, one for each body position, parsed as integers in the sum loop.
        String[] ValCodeArrNew = { StringDecoder2.decode(new byte[] { }, 239), StringDecoder.decode(new byte[] { }, 76), StringDecoder2.decode(new byte[] { }, 82), StringDecoder.decode(new byte[] { }, 233), StringDecoder2.decode(new byte[] { }, 2), StringDecoder2.decode(new byte[] { }, 111), StringDecoder2.decode(new byte[] { }, 217), StringDecoder2.decode(new byte[] { }, 52), StringDecoder2.decode(new byte[] { }, 179), StringDecoder.decode(new byte[] { }, 221), StringDecoder2.decode(new byte[] { }, 83), StringDecoder.decode(new byte[] { }, 92), StringDecoder.decode(new byte[] { }, 255), StringDecoder.decode(new byte[] { }, 236), StringDecoder.decode(new byte[] { }, 220), StringDecoder2.decode(new byte[] { }, 253), StringDecoder.decode(new byte[] { }, 231) };
        try {
            // A null IdNumber throws here; the catch below turns that into the returned message.
            if (IdNumber.length() != 15 && IdNumber.length() != 18) {
                // 号码不是18或15位
                return StringDecoder2.decode(new byte[] { }, 4);
            }
            if (IdNumber.length() == 18) {
                // The last character is dropped and recomputed later, then compared.
                Ai = IdNumber.substring(0, 17);
            } else if (IdNumber.length() == 15) {
                // Fifteen-character input gets a decoded fragment after its first six characters,
                // so the substring offsets below can treat both lengths the same.
                Ai = IdNumber.substring(0, 6) + StringDecoder2.decode(new byte[] { }, 31)
                        + IdNumber.substring(6, 15);
            }
            // This runs before any digit parsing, so the pattern check rejects a bad body before
            // parseInt sees it.
            if (!isValidBody(Ai)) {
                return StringDecoder2.decode(new byte[] { }, 235);
            }
            //获得出生日期的年
            String strYear = Ai.substring(6, 10);
            //获得出生日期的月
            String strMonth = Ai.substring(10, 12);
            //获得出生日期的日
            String strDay = Ai.substring(12, 14);
            // The joined date is shape-checked first, so the parse below gets text in the expected
            // form.
            if (!isBirthDateFormat(strYear + StringDecoder.decode(new byte[] { }, 59) + strMonth + StringDecoder.decode(new byte[] { }, 137) + strDay)) {
                return StringDecoder2.decode(new byte[] { }, 125);
            }
            GregorianCalendar gc = new GregorianCalendar();
            // SimpleDateFormat is lenient by default, so a date that passed the shape check still
            // parses even if out of range; the month and day bounds below catch some of those.
            SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder2.decode(new byte[] { }, 15));
            // This rejects a birth year more than 150 years before the current year. It also
            // rejects a parsed birth date later than now, when the millisecond difference is
            // negative.
            if ((gc.get(Calendar.YEAR) - Integer.parseInt(strYear)) > 150
                    || (gc.getTime().getTime()
                    - sdf.parse(strYear + StringDecoder2.decode(new byte[] { }, 219) + strMonth
                    + StringDecoder2.decode(new byte[] { }, 138) + strDay)
                    .getTime()) < 0) {
                return StringDecoder.decode(new byte[] { }, 134);
            }
            // Month must be 1 to 12 and day 1 to 31. The day is not checked against the month's
            // length, so a day of 31 in any month gets through.
            if (Integer.parseInt(strMonth) > 12 || Integer.parseInt(strMonth) == 0) {
                return StringDecoder.decode(new byte[] { }, 176);
            }
            if (Integer.parseInt(strDay) > 31 || Integer.parseInt(strDay) == 0) {
                return StringDecoder.decode(new byte[] { }, 103);
            }
            // A fresh table is built on every call. Hashtable.get gives null for an absent key,
            // which means an unknown two-character prefix.
            Hashtable h = getRegionCodes();
            if (h.get(Ai.substring(0, 2)) == null) {
                return StringDecoder2.decode(new byte[] { }, 46);
            }
            int TotalmulAiWi = 0;
            // Each of the 17 body characters is parsed as one digit and multiplied by its weight.
            // For example, if the products add up to 100, then 100 % 11 = 1 and ValCodeArr[1]
            // becomes the check character.
            for (int i = 0; i < 17; i++) {
                TotalmulAiWi = TotalmulAiWi
                        + Integer.parseInt(String.valueOf(Ai.charAt(i))) * Integer.parseInt(ValCodeArrNew[i]);
            }
            int modValue = TotalmulAiWi % 11;
            //身份证最后一位验证码
            String strVerifyCode = ValCodeArr[modValue];
            Ai = Ai + strVerifyCode;

            // Only 18-character input is compared, and equals is case-sensitive. A 15-character
            // number has no check character, so it passes once the earlier checks do.
            if (IdNumber.length() == 18) {
                if (Ai.equals(IdNumber) == false) {
                    return StringDecoder.decode(new byte[] { }, 144);
                }
            }
        } catch (Exception e) {
            // The stack trace goes to standard error. The exception text is returned in place of a
            // message, so a parse or index failure still reads as not VALID.
            e.printStackTrace();
            return e.toString();
        }
        return VALID;
    }

    /**
     * @功能: 判断身份证号本体是否符合格式
     * @param: str
     */
    public static boolean isValidBody(String str) {
        // The pattern is compiled on every call. matches() must cover the whole string, so a
        // partial match fails.
        String eL = StringDecoder.decode(new byte[] { }, 253);
        if (Pattern.compile(eL).matcher(str).matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @功能:判断字符串是否为日期格式
     * @param: str
     */
    public static boolean isBirthDateFormat(String str) {
        // matches() checks the whole joined year, month and day string against this decoded
        // pattern, and validate calls it before parsing.
        String eL = StringDecoder2.decode(new byte[] { }, 130);
        if (Pattern.compile(eL).matcher(str).matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @功能: 取身份证前两位,校验省份
     */
    public static Hashtable getRegionCodes() {
        // Keys are two-character prefixes matched against the body's start. Values are never read
        // by validate, which only tests for null. Hashtable.put replaces a value, so if two keys
        // decode alike, the later value is kept.
        Hashtable codes = new Hashtable();
        codes.put(StringDecoder.decode(new byte[] { }, 132), StringDecoder2.decode(new byte[] { }, 213));
        codes.put(StringDecoder2.decode(new byte[] { }, 79), StringDecoder2.decode(new byte[] { }, 241));
        codes.put(StringDecoder.decode(new byte[] { }, 92), StringDecoder.decode(new byte[] { }, 243));
        codes.put(StringDecoder2.decode(new byte[] { }, 97), StringDecoder.decode(new byte[] { }, 148));
        codes.put(StringDecoder2.decode(new byte[] { }, 39), StringDecoder.decode(new byte[] { }, 64));
        codes.put(StringDecoder2.decode(new byte[] { }, 74), StringDecoder.decode(new byte[] { }, 33));
        codes.put(StringDecoder.decode(new byte[] { }, 40), StringDecoder2.decode(new byte[] { }, 95));
        codes.put(StringDecoder.decode(new byte[] { }, 126), StringDecoder2.decode(new byte[] { }, 225));
        codes.put(StringDecoder2.decode(new byte[] { }, 127), StringDecoder.decode(new byte[] { }, 148));
        codes.put(StringDecoder2.decode(new byte[] { }, 209), StringDecoder.decode(new byte[] { }, 206));
        codes.put(StringDecoder2.decode(new byte[] { }, 21), StringDecoder.decode(new byte[] { }, 110));
        codes.put(StringDecoder.decode(new byte[] { }, 43), StringDecoder.decode(new byte[] { }, 39));
        codes.put(StringDecoder2.decode(new byte[] { }, 206), StringDecoder.decode(new byte[] { }, 113));
        codes.put(StringDecoder2.decode(new byte[] { }, 68), StringDecoder2.decode(new byte[] { }, 84));
        codes.put(StringDecoder2.decode(new byte[] { }, 169), StringDecoder2.decode(new byte[] { }, 219));
        codes.put(StringDecoder.decode(new byte[] { }, 29), StringDecoder2.decode(new byte[] { }, 112));
        codes.put(StringDecoder.decode(new byte[] { }, 45), StringDecoder.decode(new byte[] { }, 27));
        codes.put(StringDecoder2.decode(new byte[] { }, 188), StringDecoder2.decode(new byte[] { }, 209));
        codes.put(StringDecoder.decode(new byte[] { }, 39), StringDecoder.decode(new byte[] { }, 35));
        codes.put(StringDecoder.decode(new byte[] { }, 203), StringDecoder.decode(new byte[] { }, 219));
        codes.put(StringDecoder.decode(new byte[] { }, 16), StringDecoder2.decode(new byte[] { }, 140));
        codes.put(StringDecoder2.decode(new byte[] { }, 47), StringDecoder2.decode(new byte[] { }, 247));
        codes.put(StringDecoder2.decode(new byte[] { }, 0), StringDecoder2.decode(new byte[] { }, 204));
        codes.put(StringDecoder2.decode(new byte[] { }, 236), StringDecoder.decode(new byte[] { }, 217));
        codes.put(StringDecoder2.decode(new byte[] { }, 67), StringDecoder.decode(new byte[] { }, 7));
        codes.put(StringDecoder.decode(new byte[] { }, 44), StringDecoder2.decode(new byte[] { }, 110));
        codes.put(StringDecoder.decode(new byte[] { }, 218), StringDecoder.decode(new byte[] { }, 214));
        codes.put(StringDecoder.decode(new byte[] { }, 245), StringDecoder.decode(new byte[] { }, 97));
        codes.put(StringDecoder.decode(new byte[] { }, 255), StringDecoder2.decode(new byte[] { }, 177));
        codes.put(StringDecoder.decode(new byte[] { }, 61), StringDecoder.decode(new byte[] { }, 173));
        codes.put(StringDecoder2.decode(new byte[] { }, 208), StringDecoder.decode(new byte[] { }, 16));
        codes.put(StringDecoder.decode(new byte[] { }, 190), StringDecoder.decode(new byte[] { }, 36));
        codes.put(StringDecoder.decode(new byte[] { }, 45), StringDecoder.decode(new byte[] { }, 180));
        codes.put(StringDecoder2.decode(new byte[] { }, 6), StringDecoder.decode(new byte[] { }, 146));
        codes.put(StringDecoder2.decode(new byte[] { }, 1), StringDecoder.decode(new byte[] { }, 197));
        return codes;
    }
}
