package v2;

import android.widget.SeekBar;
import android.widget.TextView;

import com.android.cast.dlna.dmc.control.ICastInterface;
import com.example.DLNADemoActivity;
import com.example.threelibrary.R;

import org.fourthline.cling.support.model.PositionInfo;

/**
 * Answer to DLNADemoActivity's polling of the cast renderer (DLNACastManager.getPositionInfo every
 * second, getVolumeInfo every three seconds): shows it on the screen's controls. A PositionInfo
 * sets the position text ("elapsed / total") and seek bar and the screen's duration (ms, what its
 * seek bar seeks in); an Integer is the volume in percent for the volume text and seek bar. An error
 * is shown in the matching text instead.
 */
@SuppressWarnings("rawtypes")
public class DeviceInfoCallback implements ICastInterface.GetInfoListener {

    private final DLNADemoActivity activity;

    public DeviceInfoCallback(DLNADemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetInfoResult(Object result, String errMsg) {
        if (activity.isFinishing()) {
            return;
        }
        if (result instanceof PositionInfo) {
            showPosition((PositionInfo) result);
        } else if (result instanceof Integer) {
            showVolume((Integer) result);
        } else if (errMsg != null) {
            TextView status = activity.findViewById(R.id.ctrl_status_info);
            if (status != null) {
                status.setText(errMsg);
            }
        }
    }

    private void showPosition(PositionInfo info) {
        long durationSeconds = info.getTrackDurationSeconds();
        long elapsedSeconds = info.getTrackElapsedSeconds();
        activity.duration = durationSeconds * 1000;
        TextView positionInfo = activity.findViewById(R.id.ctrl_position_info);
        if (positionInfo != null) {
            positionInfo.setText(info.getRelTime() + " / " + info.getTrackDuration());
        }
        SeekBar positionBar = activity.findViewById(R.id.ctrl_seek_position);
        if (positionBar != null && durationSeconds > 0) {
            positionBar.setProgress((int) (elapsedSeconds * positionBar.getMax() / durationSeconds));
        }
    }

    private void showVolume(int volume) {
        TextView volumeInfo = activity.findViewById(R.id.ctrl_volume_info);
        if (volumeInfo != null) {
            volumeInfo.setText("音量: " + volume);
        }
        SeekBar volumeBar = activity.findViewById(R.id.ctrl_seek_volume);
        if (volumeBar != null) {
            volumeBar.setProgress(volume * volumeBar.getMax() / 100);
        }
    }
}
