package com.example.threelibrary.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.daldanor.zujiriji.HomeActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.StartTest;
import com.example.threelibrary.util.TrStatic;
import com.shizhefei.view.indicator.Indicator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.android.controller.ActivityController;

import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.BackendServer;
import testutil.SignIn;

/** Editing the profile from the "my" tab's avatar: nickname, sex, birthday and a new avatar. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private BackendServer server;
    private final Screens screens = new Screens();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = BackendServer.startFromSetting();
        // What earlier tests left in statics:
        // the picker ignores a tap within 600 ms of the last one; Robolectric's clock restarts with
        // each test, so a tap of an earlier test would count as "just now".
        Field lastTap = DoubleUtils.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, -60_000L);
        // An upload token fetched by an earlier test belongs to that test's server.
        Field token = TrStatic.class.getDeclaredField("uploadToken");
        token.setAccessible(true);
        token.set(null, null);
    }

    @After
    public void stopServer() {
        screens.closeAll();
        server.stop();
    }

    @Test
    public void editsTheProfileAndTheHeaderShowsIt() throws Exception {
        Map<String, Object> user = SignIn.as(server, "13600000001", "secret1");
        ActivityController<HomeActivity> homeCtl = screens.controller(HomeActivity.class, null);
        HomeActivity home = homeCtl.get();
        ((Indicator) home.findViewById(com.daldanor.zujiriji.R.id.tabmain_indicator)).getItemView(2).performClick();
        ShadowLooper.idleMainLooper();
        home.findViewById(com.daldanor.zujiriji.R.id.avatar).performClick();
        InfoActivity info = screens.next(home, InfoActivity.class);

        ((EditText) info.findViewById(R.id.nickname)).setText("新名字");
        ((Spinner) info.findViewById(R.id.sp)).setSelection(2);
        info.findViewById(R.id.daySelect).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2001, 4, 6);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("2001-5-6", ((TextView) info.findViewById(R.id.daySelect)).getText().toString());

        // The camera is a device: the picker's own listener gets the photo it would have taken.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        info.findViewById(R.id.header).performClick();
        ShadowLooper.idleMainLooper();
        File photo = new File(app.getCacheDir(), "camera.png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getAbsolutePath());
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(new ArrayList<>(List.of(media)));
        assertTrue(StartTest.waitFor(() -> server.store().uploads.size() == 1));
        String key = server.store().uploads.keySet().iterator().next();
        // The new avatar is shown from its key as soon as the upload has answered.
        assertTrue(StartTest.waitFor(() -> server.served.contains("/" + key)));

        info.findViewById(R.id.send).performClick();
        assertTrue(StartTest.waitFor(info::isFinishing));
        assertEquals("新名字", user.get("nickname"));
        assertEquals(2, user.get("sex"));
        assertEquals("2001-5-6", user.get("birthday"));
        assertEquals(key, user.get("avatar"));
        homeCtl.pause().resume();
        TextView nickname = home.findViewById(com.daldanor.zujiriji.R.id.nickname);
        assertTrue(StartTest.waitFor(() -> "新名字".contentEquals(nickname.getText())));
    }

    /** The camera refused once (not for good): the picker gets the answer and the app asks again. */
    @Test
    public void refusedCameraIsAnsweredToThePicker() throws Exception {
        SignIn.as(server, "13600000002", "secret2");
        InfoActivity info = screens.open(InfoActivity.class, null);
        info.findViewById(R.id.header).performClick();
        ShadowLooper.idleMainLooper();
        android.view.ViewGroup decor = (android.view.ViewGroup) info.getWindow().getDecorView();
        com.lxj.xpopup.impl.ConfirmPopupView ask = null;
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof com.lxj.xpopup.impl.ConfirmPopupView) ask = (com.lxj.xpopup.impl.ConfirmPopupView) decor.getChildAt(i);
        }
        ask.getConfirmTextView().performClick();
        ShadowLooper.idleMainLooper();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(info).getLastRequestedPermission();
        // refused this time only: the system may still ask again
        shadowOf(info.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        int[] refused = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(refused, android.content.pm.PackageManager.PERMISSION_DENIED);
        info.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
        ShadowLooper.idleMainLooper();
        // the picker's denied listener asks for the camera once more
        org.robolectric.shadows.ShadowActivity.PermissionsRequest again = shadowOf(info).getLastRequestedPermission();
        assertTrue(again != asked);
        assertEquals(Manifest.permission.CAMERA, again.requestedPermissions[0]);
    }
}
