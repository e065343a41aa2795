package testutil;

import android.widget.CheckBox;
import android.widget.EditText;

import com.example.threelibrary.R;
import com.example.threelibrary.StartTest;
import com.example.threelibrary.login.LoginActivity;
import com.example.threelibrary.util.TrStatic;

import org.robolectric.Robolectric;

import java.util.Map;

import server.BackendServer;

/** Signs a user in as the app does: an account on the backend replacement, then LoginActivity. */
public final class SignIn {

    private SignIn() {
    }

    /** Makes the account (password stored as the app sends it) and logs in through LoginActivity. */
    public static Map<String, Object> as(BackendServer server, String tel, String password) throws Exception {
        Map<String, Object> user = server.store().newUser();
        user.put("tel", tel);
        user.put("password", TrStatic.encryptAes(password));
        org.robolectric.android.controller.ActivityController<LoginActivity> screen =
                Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = screen.get();
        ((EditText) login.findViewById(R.id.tel)).setText(tel);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        login.findViewById(R.id.submit).performClick();
        if (!StartTest.waitFor(login::isFinishing)) {
            throw new AssertionError("login did not finish");
        }
        // Destroyed as Android does with a finished screen: alive, it would log in again on event 10005.
        screen.pause().stop().destroy();
        return user;
    }
}
