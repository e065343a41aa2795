package privacy;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.example.threelibrary.R;

/**
 * The first-start dialog with the user agreement and privacy policy (layout dialog_privacy:
 * tv_privacy_tips, btn_exit, btn_enter). Its content is set at construction, so the caller can
 * find and fill the views before show(). It cannot be dismissed by back or outside touch: the
 * user has to choose one of the two buttons.
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_privacy);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
