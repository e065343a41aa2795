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

import la.c_2;
import la.m_2;

import m8.b_2;
import m8.e_2;

import n8.a_2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one socket client, started from onStartCommand. It sends heartbeat data when a matching
 * event arrives.
 */
public class WebSocketService extends Service {

    private static final String TAG = TrStatic.appFlavor;
    private e_2 socketClient;

    /**
     * onStartCommand calls this on every start. The early return keeps the existing client instead
     * of building a second one.
     */
    private void connectSocket() {
        // 判断重连的条件：socketClient为null或未连接时才连接
        if (socketClient != null && socketClient.A()) {
            Log.d("WebSocketService", "WebSocket is already connected, skipping reconnect");
            return;
        }

        try {
            b_2.a_2 options = new b_2.a_2();
            options.s = true;  // 启用重连
            options.t = Integer.MAX_VALUE;  // 无限重试次数
            options.u = 5000;
            options.v = 10000;
            options.A = 20000;

            // 初始化socket客户端
            socketClient = b_2.a("http://socket.service.example:9090", options);

            socketClient.e("connect", new a_2.a_3() {
                @Override
                public void call(Object... args) {
                    Log.d("WebSocketService", "WebSocket connected");
                }
            }).e("disconnect", new a_2.a_3() {
                @Override
                public void call(Object... args) {
                    Log.d("WebSocketService", "WebSocket disconnected");
                }
            }).e("connect_error", new a_2.a_3() {
                @Override
                public void call(Object... args) {
                    Log.d("WebSocketService", "WebSocket connection error: " + args[0]);
                }
            });

            // 手动连接
            socketClient.z();

        } catch (URISyntaxException e) {
            e.printStackTrace();
            Log.e("WebSocketService", "WebSocket URI Syntax error: " + e.getMessage());
        }
    }

    public void sendMessage(JSONObject data) {
        // Data sent while not connected is only logged and dropped; nothing is queued to send
        // later.
        if (socketClient != null && socketClient.A()) {
            socketClient.a("heart_log", data);
        } else {
            Log.d("WebSocketService", "Unable to send message, socket is not connected");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registers this object; onDestroy undoes this first, before the socket is closed.
        c_2.c().q(this);
    }

    @Override
    public void onDestroy() {
        c_2.c().t(this);

        // 销毁WebSocket连接
        if (socketClient != null) {
            socketClient.C();
            socketClient.b();
        }
        super.onDestroy();
    }

    @m_2
    public void onEvent(EventMessage eventMessage) throws JSONException {
        // Only code 100051 builds a heartbeat; all other codes are ignored.
        if (100051 == eventMessage.getCode()) {
            int heart_type = 10001;
            String a_name = "1";
            // Without data, the defaults 10001 and "1" are sent. With data, it must be a SuperBean
            // or the cast throws.
            if (eventMessage.getData() != null) {
                SuperBean superBean = (SuperBean) eventMessage.getData();
                heart_type = superBean.getFun();
                a_name = superBean.getSummary();
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("application_uuid", BaseApplication.applicationUuid);
            jsonObject.put("version", TrStatic.getVersionCode(BaseApplication.instance));
            jsonObject.put("uuid", TrStatic.getCurrentUuid());
            jsonObject.put("app", TrStatic.appCode);
            jsonObject.put("device_brand", DeviceInfo.getDeviceBrand());
            jsonObject.put("system_model", DeviceInfo.getSystemModel());
            jsonObject.put("system_version", DeviceInfo.getSystemVersion());
            jsonObject.put("istall_id", InstallationId.getId(BaseApplication.instance));
            jsonObject.put("oaid", BaseApplication.oaid);
            jsonObject.put("chanel", TrStatic.getChannel());
            jsonObject.put("home_activity_uuid", BaseApplication.homeActivityUuid);
            jsonObject.put("vpn_mid", "121212");
            jsonObject.put("game_id", 1);
            jsonObject.put("vpn_is_running", 1);
            jsonObject.put("heart_type", heart_type);
            jsonObject.put("a_name", a_name);
            jsonObject.put("heart_connect_interval_time", 60000);
            jsonObject.put("sent_timestamp", System.currentTimeMillis());
            sendMessage(jsonObject);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A START_STICKY restart can pass a null intent, so the log handles null.
        Log.d("WebSocketService", "onStartCommand called - intent: " + (intent != null ? intent.toString() : "null")
                + ", flags: " + flags + ", startId: " + startId);
        // 使启动时连接
        connectSocket();
        return START_STICKY; // 如果服务被杀死后重新启动，则不重发Intent
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means this service cannot be bound.
        return null;
    }
}
