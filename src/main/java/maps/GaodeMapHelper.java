package maps;

import android.content.Context;

import com.amap.api.maps.MapsInitializer;
import com.example.threelibrary.BaseApplication;

/**
 * Gets the Gaode (AMap) map SDK ready for the home screen's maps when the build uses the Gaode map
 * (HomeActivity sets the Huawei map key otherwise): the SDK works only once the privacy terms are
 * recorded as shown and accepted, which the user has done on the start screen.
 */
public class GaodeMapHelper {

    public static void init() {
        Context context = BaseApplication.instance;
        MapsInitializer.updatePrivacyShow(context, true, true);
        MapsInitializer.updatePrivacyAgree(context, true);
    }
}
