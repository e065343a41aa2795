/*
 * Keeps one Socket.IO connection to TrStatic.socketUrl and turns EventBus messages with one
 * specific code into "heart_log" emits. onStartCommand calls connectSocket, which keeps a live
 * connection or tears down the old client and builds a new one with unbounded automatic
 * reconnection. onEvent builds a JSON payload of app, device and install fields and hands it to
 * sendMessage, which drops it with a log line while disconnected. EventBus registration spans
 * onCreate to onDestroy, and binding returns null.
 */
package com.example.threelibrary.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.InstallationId;
import com.example.threelibrary.util.DeviceInfo;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.TrStatic;

import java.net.URISyntaxException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.socket.client.IO;
import io.socket.client.Socket;

import io.socket.emitter.Emitter;

import org.json.JSONException;
import org.json.JSONObject;

public class WebSocketService extends Service {

    private static final String TAG = TrStatic.appFlavor;
    private Socket socketClient;

    /**
     * Reuses a connected client. Otherwise it strips the old client's listeners and disconnects it
     * before replacing it, so stale handlers stop firing. If the URI is invalid, the field keeps
     * the old, disconnected client or null.
     */
    private void connectSocket() {
        // 判断重连的条件：socketClient为null或未连接时才连接
        if (socketClient != null && socketClient.connected()) {
            Log.d("WebSocketService", "WebSocket is already connected, skipping reconnect");
            return;
        }
        if (socketClient != null) {
            socketClient.off();
            socketClient.disconnect();
        }

        try {
            IO.Options options = new IO.Options();
            options.reconnection = true;  // 启用重连
            // With MAX_VALUE attempts, retries at 5 to 10 second intervals go on for as long as
            // the client lives.
            options.reconnectionAttempts = Integer.MAX_VALUE;  // 无限重试次数
            options.reconnectionDelay = 5000;
            options.reconnectionDelayMax = 10000;
            options.timeout = 20000;

            // 初始化socket客户端
            socketClient = IO.socket(TrStatic.socketUrl, options);

            // The handlers only log; the Socket.IO reconnection options drive recovery.
            socketClient.on("connect", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    Log.d("WebSocketService", "WebSocket connected");
                }
            }).on("disconnect", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    Log.d("WebSocketService", "WebSocket disconnected");
                }
            }).on("connect_error", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    Log.d("WebSocketService", "WebSocket connection error: " + args[0]);
                }
            });

            // 手动连接
            socketClient.connect();

        } catch (URISyntaxException e) {
            e.printStackTrace();
            Log.e("WebSocketService", "WebSocket URI Syntax error: " + e.getMessage());
        }
    }

    /**
     * Emits are not queued: anything sent while disconnected is lost.
     */
    public void sendMessage(JSONObject data) {
        if (socketClient != null && socketClient.connected()) {
            socketClient.emit("heart_log", data);
        } else {
            Log.d("WebSocketService", "Unable to send message, socket is not connected");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration is what lets the @Subscribe onEvent receive posted messages.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering before teardown stops events from reaching a socket that is being
        // disconnected.
        EventBus.getDefault().unregister(this);

        // 销毁WebSocket连接
        if (socketClient != null) {
            socketClient.off();
            socketClient.disconnect();
        }
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(EventMessage eventMessage) throws JSONException {
        if (100051 == eventMessage.getCode()) {
            int heart_type = 10001;
            String a_name = "1";
            if (eventMessage.getData() != null) {
                SuperBean superBean = (SuperBean) eventMessage.getData();
                heart_type = superBean.getFun();
                a_name = superBean.getSummary();
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("application_uuid", BaseApplication.randomId);
            jsonObject.put("version", TrStatic.getVersionCode(BaseApplication.instance));
            jsonObject.put("uuid", TrStatic.getCurrentUuid());
            jsonObject.put("app", TrStatic.channelType);
            jsonObject.put("device_brand", DeviceInfo.getDeviceBrand());
            jsonObject.put("system_model", DeviceInfo.getSystemModel());
            jsonObject.put("system_version", DeviceInfo.getSystemVersion());
            jsonObject.put("istall_id", InstallationId.getInstallationId(BaseApplication.instance));
            jsonObject.put("oaid", BaseApplication.oaid);
            jsonObject.put("chanel", TrStatic.getChannel());
            jsonObject.put("home_activity_uuid", BaseApplication.launchId);
            jsonObject.put("vpn_mid", "121212");
            jsonObject.put("game_id", 1);
            jsonObject.put("vpn_is_running", 1);
            jsonObject.put("heart_type", heart_type);
            jsonObject.put("a_name", a_name);
            jsonObject.put("heart_connect_interval_time", 60000);
            // Send time in epoch milliseconds, taken when the payload is built.
            jsonObject.put("sent_timestamp", System.currentTimeMillis());
            sendMessage(jsonObject);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("WebSocketService", "onStartCommand called - intent: " + (intent != null ? intent.toString() : "null")
                + ", flags: " + flags + ", startId: " + startId);
        // 使启动时连接
        connectSocket();
        return START_STICKY; // 如果服务被杀死后重新启动，则不重发Intent
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
