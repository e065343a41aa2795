package config;

/**
 * The build's constants (what a plain build of the app has; no real keys): read by MyApplication
 * and handed to TrStatic.initAppConfig. The server addresses are not here: they are the setting
 * assets/server.properties.
 */
public class AppConfig {

    public static final String APP_NAME = "足迹日记";
    /** The app's code on the server (sent as "app"). */
    public static final String APP_KEY = "14";
    /** The Umeng app key and push message secret (placeholders: the Umeng stand-ins take any). */
    public static final String API_KEY = "YOUR_UMENG_APPKEY";
    public static final String UMENG_MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";
    public static final String APPLICATION_ID = "com.daldanor.zujiriji";
    public static final String VERSION_NAME = "1.0.0";
    public static final int VERSION_CODE = 1;
    public static final String CHANNEL = "official";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "zujiriji";

    // Ad placement ids: empty, no ad SDK is in a plain build.
    public static final String TENGXUN_AD_APP_ID = "";
    public static final String TENGXUN_SPLASH_POS_ID = "";
    public static final String TENGXUN_VIDEO_POS_ID = "";
    public static final String TENGXUN_VIDEO_POS_ID_H = "";
    public static final String TENGXUN_CHAPING_FULL = "";
    public static final String TOUTIAO_APP_ID = "";
    public static final String TOUTIAO_SPLASH = "";
    public static final String TOUTIAO_BANNER = "";
    public static final String TOUTIAO_HAOKAN_RECOMMENT = "";
    public static final String TOUTIAO_CHAPING_FULL = "";
    public static final String BAIDU_APP_SID = "";
    public static final String BAIDU_KAIPING = "";

    private static final AppConfig CURRENT = new AppConfig();

    /** The build's configuration as an object (for code that takes one). */
    public static AppConfig current() {
        return CURRENT;
    }
}
