/*
 * Controls casting to DLNA renderers: it lists the devices held in the app-wide
 * BaseApplication.dlnaDeviceList, lets the user pick one, and sends playback commands through the
 * DLNACastManager singleton. Two main-looper timers poll the selected device, position every
 * second and volume every three seconds, and hand each reply to a DeviceInfoCallback bound to this
 * activity. doEvent restarts or cancels those timers and refreshes the list when event codes
 * arrive. Picking a device stores it in BaseApplication.dlnaDevice, sends event 20007 with the
 * cast URL and closes the screen 400 ms later.
 */
package com.example;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.square.UniAppPage;

import com.android.cast.dlna.dmc.DLNACastManager;
import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.CastObject;
import com.example.threelibrary.model.DLNADeviceBean;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.zujian.WrapRecyclerView;

import java.util.List;

import org.fourthline.cling.model.meta.Device;
import org.xutils.x;

import v2.DeviceInfoCallback;

public class DLNADemoActivity extends DActivity {

    private TextView statusInfoView;
    private TextView positionInfoView;
    private SeekBar positionSeekBar;
    private TextView volumeInfoView;
    private SeekBar volumeSeekBar;
    private String defaultUrl = "http://www.demo.example?id=1";
    private String defaultTitle = "详情";
    Device device;

    String placeholder = "";
    @Override
    public void active_back(View view) {
        this.finish();
    }
    /**
     * Polling bodies wrapped by the two timers below; each reruns a query on every tick.
     */
    private final Runnable positionTask = () -> {
        queryPosition();
    };
    private final Runnable volumeTask = () -> {
        queryVolume();
    };

    /**
     * Ticks run on the main looper, 1000 ms apart for position and 3000 ms for volume, so each
     * query starts on the UI thread.
     */
    private final RepeatingTimer positionTimer = new RepeatingTimer(1000, positionTask);
    private final RepeatingTimer volumeTimer = new RepeatingTimer(3000, volumeTask);

    private final SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Do nothing..
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Do nothing..
        }

        // Only a finished drag sends a command, so intermediate progress changes never reach the
        // device.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int id = seekBar.getId();
            if (id == R.id.ctrl_seek_volume) {
                float value = (float) seekBar.getProgress();
                float max = (float) seekBar.getMax();

                // Scales the bar to a 0–100 volume, e.g. progress 30 on a bar with max 60 gives 30
                // * 100 / 60 = 50.
                int volume = (int) (value * 100 / max);
                // 设置音量
                DLNACastManager.getInstance().setVolume(volume);
            } else if (id == R.id.ctrl_seek_position) {

                // duration stays 0 until something assigns it, and while it is 0 a drag on the
                // position bar sends nothing.
                if (duration > 0) {

                    float value = seekBar.getProgress();
                    float max = seekBar.getMax();

                    // Maps the bar fraction onto duration, e.g. progress 25 of max 100 with
                    // duration 240 seeks to 60 in the same units as duration.
                    int position = (int) (value * 1.0f / max * duration);
                    // 拖动进度
                    DLNACastManager.getInstance().seekTo(position);

                }
            }
        }
    };
    public String dlnaUrl;
    @Override
    public void doEvent(EventMessage event) {
        // Codes 20002 and 20003 restart both polls with no delay; restart cancels any queued tick
        // first, so repeated events never stack extra polling chains.
        if (event.getCode().intValue() == 20002) {
            positionTimer.restart(0);
            volumeTimer.restart(0);
        }
        if (event.getCode().intValue() == 20003) {
            positionTimer.restart(0);
            volumeTimer.restart(0);
        }
        // Code 20006 stops both polls without changing the device selection.
        if (event.getCode().intValue() == 20006) {
            positionTimer.cancel();
            volumeTimer.cancel();
        }
        // Code 20004 reloads the list from the shared device list and swaps the empty-state view
        // and the summary view based on its size.
        if (event.getCode().intValue() == 20004) {
            if (this.adapter != null) {
                this.adapter.refresh(BaseApplication.dlnaDeviceList);
            } else {
                TrStatic.showToast("初始化有问题_9871");
            }

            if (BaseApplication.dlnaDeviceList.size() == 0) {
                this.findViewById(R.id.search_device_wrap).setVisibility(View.VISIBLE);
                this.findViewById(R.id.search_summary).setVisibility(View.GONE);
            } else {
                this.findViewById(R.id.search_device_wrap).setVisibility(View.GONE);
                this.findViewById(R.id.search_summary).setVisibility(View.VISIBLE);
            }
        }
        // The base class still receives every event, including the codes handled above.
        super.doEvent(event);

    }

    UniAppPage helper = null;
    private final int firstValue = 1;
    private final int secondValue = 2;

    /**
     * These helpers ignore their View argument; it lets them fit the click-listener lambdas in
     * bindControls, and each sends one command to the manager singleton.
     */
    private static void pauseCast(View v) {
        DLNACastManager.getInstance().pause();
    }

    private static void playCast(View v) {
        DLNACastManager.getInstance().play();
    }

    private static void stopCast(View v) {
        DLNACastManager.getInstance().stop();
    }

    private static void muteCast(View v) {
        DLNACastManager.getInstance().setMute(true);
    }


    /**
     * Returns quietly while no device is selected; the timer still reschedules itself, so polling
     * resumes on the next tick once a device is set.
     */
    private void queryPosition() {
        if (BaseApplication.dlnaDevice == null) {
            return;
        }

        DLNACastManager.getInstance().getPositionInfo(BaseApplication.dlnaDevice.getDevice(), new DeviceInfoCallback(this));
    }

    private void queryVolume() {
        if (BaseApplication.dlnaDevice == null) {
            return;
        }

        DLNACastManager.getInstance().getVolumeInfo(BaseApplication.dlnaDevice.getDevice(), new DeviceInfoCallback(this));
    }



    /**
     * Wires the cast buttons and both seek bars to the shared seekListener and looks up the info
     * views; the bars must be bound here before any drag can reach the listener.
     */
    private void bindControls() {

        this.findViewById(R.id.btn_cast).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast button sends this fixed stream URL rather than dlnaUrl.
                String url = "https://api.media.example/appapi/formatM3u8FY/80e26555b8fb3319.m3u8";
                onCastUrl(url);
            }
        });


        this.findViewById(R.id.btn_cast_pause).setOnClickListener((View.OnClickListener) v -> pauseCast(v));
        this.findViewById(R.id.btn_cast_resume).setOnClickListener((View.OnClickListener) v -> playCast(v));
        this.findViewById(R.id.btn_cast_stop).setOnClickListener((View.OnClickListener) v -> stopCast(v));
        this.findViewById(R.id.btn_cast_mute).setOnClickListener((View.OnClickListener) v -> muteCast(v));

        positionInfoView = findViewById(R.id.ctrl_position_info);
        positionSeekBar = findViewById(R.id.ctrl_seek_position);
        positionSeekBar.setOnSeekBarChangeListener(seekListener);
        volumeInfoView = findViewById(R.id.ctrl_volume_info);
        volumeSeekBar = findViewById(R.id.ctrl_seek_volume);
        volumeSeekBar.setOnSeekBarChangeListener(seekListener);
        statusInfoView = findViewById(R.id.ctrl_status_info);
    }

    /**
     * Starts polling only when a device was already chosen before this screen opened; otherwise
     * the polls start later through doEvent.
     */
    public void startTimers() {
        if (BaseApplication.dlnaDevice != null) {
            positionTimer.restart(0);
            volumeTimer.restart(0);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dlan_demo);
        Minit(this,true);

        // dlnaUrl is what a device click sends with event 20007; videoId is copied onto the chosen
        // device bean.
        this.dlnaUrl = this.paramBundle.getString("DLNA_url");
        this.videoId = this.paramBundle.getString("videoMId");

        // Builds the adapter before any event can arrive; doEvent's code 20004 shows a toast
        // instead of refreshing while the adapter is null.
        initRecyclerView();
        if (BaseApplication.dlnaDeviceList.size() == 0) {
            this.findViewById(R.id.search_device_wrap).setVisibility(View.VISIBLE);
            this.findViewById(R.id.search_summary).setVisibility(View.GONE);
        } else {
            this.findViewById(R.id.search_device_wrap).setVisibility(View.GONE);
            this.findViewById(R.id.search_summary).setVisibility(View.VISIBLE);
        }
        bindControls();

        startTimers();
        sendEvent(100050);

        findViewById(R.id.start_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DLNACastManager.getInstance().search(null,60);

            }
        });
        findViewById(R.id.start_cast).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts a fixed sample video to the device field, showing a toast and returning
                // when that field is null.
                if (device == null){
                    TrStatic.showToast("device为空");
                    return;
                }
                DLNACastManager.getInstance().cast(device, CastObject.CastVideo.newInstance("https://www.w3school.com.cn/example/html5/mov_bbb.mp4","只是id","这是标题"));
            }
        });

    }

    /**
     * A main-looper Handler that uses one message type (101) as its tick; at most one tick is
     * queued per timer because restart clears the queue before posting.
     */
    private static class RepeatingTimer extends Handler {

        private final long intervalMillis;
        private final Runnable task;

        public RepeatingTimer(long intervalMillis, Runnable task) {
            super(Looper.getMainLooper());
            this.intervalMillis = intervalMillis;
            this.task = task;
        }

        /**
         * A delay of 0 queues the first run at once; later runs follow the interval from
         * handleMessage.
         */
        public void restart(long delayMillis) {
            this.cancel();
            this.sendEmptyMessageDelayed(101, delayMillis);
        }

        /**
         * Removes only queued ticks; a run already in progress still schedules the next one after
         * it finishes.
         */
        public void cancel() {
            this.removeMessages(101);
        }

        // Runs the task and schedules the next run after the interval
        @Override
        public void handleMessage(Message msg) {
            this.task.run();
            this.sendEmptyMessageDelayed(101, this.intervalMillis);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops both loops so the main-looper handlers don't keep polling on behalf of a destroyed
        // activity.
        positionTimer.cancel();
        volumeTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    /**
     * Read by the position bar; 0 means no length is known and seeking is skipped.
     */
    public long duration = 0;
    public WrapRecyclerView recyclerView;
    public BaseRecyclerAdapter adapter;
    public String videoId;

    public void initRecyclerView() {
        recyclerView = this.findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // One span with orientation 1, which is StaggeredGridLayoutManager.VERTICAL, so devices
        // form a single vertical column.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, 1);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter wraps the same shared device list that doEvent's code 20004 passes to
        // refresh.
        adapter = new BaseRecyclerAdapter<DLNADeviceBean>(BaseApplication.dlnaDeviceList) {
            @Override
            protected int getLayoutId(DLNADeviceBean o) {
                return layoutOf(o);
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List payloads, DLNADeviceBean o, int position, int viewType) {
                bindItem(holder, payloads, o, position, viewType);
            }

            protected int layoutOf(DLNADeviceBean o) {
                return R.layout.remen_horizontal_img_text;
            }


            protected void bindItem(SmartViewHolder holder, List payloads, DLNADeviceBean bean, int position, int viewType) {

                // Every row gets a divider except the last, e.g. with 3 devices positions 0 and 1
                // show it and position 2 does not.
                holder.setText(R.id.remen_title, bean.getDevice().getDetails().getFriendlyName()).setTextColor(BaseApplication.instance.getResources().getColor(R.color.black));
                holder.getView(R.id.bottom_septal_line).setVisibility(View.GONE);
                if (position != BaseApplication.dlnaDeviceList.size() - 1) {
                    holder.getView(R.id.bottom_septal_line).setVisibility(View.VISIBLE);
                }

                // The selected device's name is red and all others are black.
                if (bean.isSelected) {
                    holder.setText(R.id.remen_title, bean.getDevice().getDetails().getFriendlyName()).setTextColor(BaseApplication.instance.getResources().getColor(R.color.red));
                } else {
                    holder.setText(R.id.remen_title, bean.getDevice().getDetails().getFriendlyName()).setTextColor(BaseApplication.instance.getResources().getColor(R.color.black));
                }
                holder.getView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Clears every flag before setting this one, so at most one device in the
                        // list is marked selected.
                        for (int i = 0; i < BaseApplication.dlnaDeviceList.size(); i++) {
                            BaseApplication.dlnaDeviceList.get(i).setSelected(false);
                        }
                        bean.setSelected(true);
                        bean.setVideoMId(videoId);
                        // Publishes the choice app-wide; queryPosition and queryVolume read this
                        // field on each tick.
                        BaseApplication.dlnaDevice = bean;




                        // A bean without a device clears both readouts and bars and stops polling.
                        if (bean.getDevice() == null) {
                            positionInfoView.setText("");
                            positionSeekBar.setProgress(0);
                            volumeInfoView.setText("");
                            volumeSeekBar.setProgress(0);

                            positionTimer.cancel();
                            volumeTimer.cancel();
                        }



                        // Without a cast URL the screen stays open with a toast; with one it sends
                        // event 20007 and finishes after 400 ms.
                        if (StringUtils.isNotEmpty(dlnaUrl)){
                            sendEvent(20007, dlnaUrl);
                            x.task().postDelayed(new Runnable() {
                                @Override
                                public void run() {


                                    finish();
                                }
                            },400);
                        }else {
                            TrStatic.showToast("获取投屏地址失败，可联系管理员");
                        }



                    }
                });

            }
        };
        recyclerView.setAdapter(adapter);
    }
}
