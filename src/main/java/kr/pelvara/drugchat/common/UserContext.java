/*
 * Process-wide static holder for the current user's and the connected peer's FCM tokens, client
 * type and coordinates. It also provides two identifiers: a random UUID persisted in SrPreference
 * and the cached ANDROID_ID. clearOthers resets the peer fields together, while the user's own
 * token and coordinates stay as they are.
 */
package kr.pelvara.drugchat.common;

import android.provider.Settings;

import java.util.UUID;

import kr.pelvara.drugchat.utils.SrPreference;

public class UserContext {

    private static String meToken; // 사용자 FCM 토큰
    private static String otherToken; // 연결된 사용자 FCM 토큰
    private static String otherClientType; // 연결된 사용자 클라이언트 타입
    /**
     * The coordinates are boxed so that null can mean "not known yet", which the isAvailable
     * checks rely on.
     */
    private static Double latitude; // 사용자 위도
    private static Double longitude; // 사용자 경도
    private static Double otherLatitude; // 다른 사용자 위도
    private static Double otherLongitude; // 다른 사용자 경도
    private static String userUniqueKey; // 사용자 고유한 값

    /**
     * The UUID is created on the first call and saved, so later calls and later launches that read
     * the same preference get the same value.
     */
    public static String uuid() {
        String uuid = SrPreference.getString(SrPreference.USER_UUID, null);
        if(uuid == null) {
            // 새로운 uuid를 저장한다.
            uuid = UUID.randomUUID().toString();
            SrPreference.putString(SrPreference.USER_UUID, uuid);
        }
        return uuid;
    }

    public static String getMeToken() {
        return meToken;
    }

    public static void setMeToken(String meToken) {
        UserContext.meToken = meToken;
    }

    public static String getOtherToken() {
        return otherToken;
    }

    public static void setOtherToken(String otherToken) {
        UserContext.otherToken = otherToken;
    }

    public static String getOtherClientType() {
        return otherClientType;
    }

    public static void setOtherClientType(String otherClientType) {
        UserContext.otherClientType = otherClientType;
    }

    public static Double getLatitude() {
        return latitude;
    }

    public static void setLatitude(Double latitude) {
        UserContext.latitude = latitude;
    }

    public static Double getLongitude() {
        return longitude;
    }

    public static void setLongitude(Double longitude) {
        UserContext.longitude = longitude;
    }

    public static Double getOtherLatitude() {
        return otherLatitude;
    }

    public static void setOtherLatitude(Double otherLatitude) {
        UserContext.otherLatitude = otherLatitude;
    }

    public static Double getOtherLongitude() {
        return otherLongitude;
    }

    public static void setOtherLongitude(Double otherLongitude) {
        UserContext.otherLongitude = otherLongitude;
    }

    /**
     * Both values must be set; for example, a latitude of 37.5 with a null longitude still reports
     * no location.
     */
    public static boolean isAvailableLocation() {
        return latitude != null && longitude != null;
    }

    public static boolean isAvailableOtherLocation() {
        return otherLatitude != null && otherLongitude != null;
    }

    // 기기 고유 값 (ANDROID_ID)
    public static String getUserUniqueKey() {

        // The value is read once and cached in a static field, and this needs Common to hold a
        // main context by the first call.
        if(userUniqueKey == null) {
            userUniqueKey = Settings.Secure.getString(Common.getMainContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return userUniqueKey;
    }

    /**
     * Only the peer's fields are cleared, leaving meToken and the user's own latitude and
     * longitude untouched.
     */
    public static void clearOthers() {
        setOtherClientType(null);
        setOtherLatitude(null);
        setOtherLongitude(null);
        setOtherToken(null);
    }
}
