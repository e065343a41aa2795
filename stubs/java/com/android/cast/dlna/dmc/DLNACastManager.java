// Stand-in for the DLNA cast library (com.android.cast.dlna, over Cling), which no registry serves
// here. A real control point finds renderers on the LAN by UPnP multicast; this host has none, so
// the renderers are the ones a test or the run registers with addRenderer(). Once the app has
// bound the cast service, search() announces the registered renderers to the device listeners.
// cast / play / pause / stop / seekTo / setVolume / setMute act on the renderer last cast to,
// which keeps them (see org.fourthline.cling.model.meta.Device), and answer through the action
// callbacks. getPositionInfo / getVolumeInfo read the renderer's state back.
package com.android.cast.dlna.dmc;

import android.content.Context;

import com.android.cast.dlna.core.ICast;
import com.android.cast.dlna.dmc.control.ICastInterface;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.types.DeviceType;
import org.fourthline.cling.support.model.PositionInfo;

import java.util.ArrayList;
import java.util.List;

public class DLNACastManager {
    private static final DLNACastManager instance = new DLNACastManager();
    /** The renderers present on this host's "network". */
    private static final List<Device> renderers = new ArrayList<>();

    public DLNACastService mDLNACastService;
    private final List<OnDeviceRegistryListener> deviceListeners = new ArrayList<>();
    private final List<Device> announced = new ArrayList<>();
    private ICastInterface.CastEventListener castListener;
    private ICastInterface.PlayEventListener playListener;
    private ICastInterface.PauseEventListener pauseListener;
    private ICastInterface.StopEventListener stopListener;
    private ICastInterface.SeekToEventListener seekToListener;
    private Device currentDevice;

    public static DLNACastManager getInstance() {
        return instance;
    }

    /** Puts a renderer on the network (for tests and the run); search() will find it. */
    public static synchronized Device addRenderer(String udn, String friendlyName) {
        Device device = new Device(udn, friendlyName);
        renderers.add(device);
        return device;
    }

    /** Takes a renderer off the network; listeners that saw it are told it left. */
    public static synchronized void removeRenderer(Device device) {
        renderers.remove(device);
        if (instance.announced.remove(device)) {
            for (OnDeviceRegistryListener l : new ArrayList<>(instance.deviceListeners)) {
                l.onDeviceRemoved(device);
            }
        }
    }

    public void bindCastService(Context context) {
        if (mDLNACastService == null) {
            mDLNACastService = new DLNACastService(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
    }

    public void unbindCastService(Context context) {
        mDLNACastService = null;
        announced.clear();
    }

    public void registerDeviceListener(OnDeviceRegistryListener listener) {
        if (listener != null && !deviceListeners.contains(listener)) {
            deviceListeners.add(listener);
            for (Device d : new ArrayList<>(announced)) {
                listener.onDeviceAdded(d);
            }
        }
    }

    public void unregisterListener(OnDeviceRegistryListener listener) {
        deviceListeners.remove(listener);
    }

    public void registerActionCallbacks(ICastInterface.CastEventListener cast, ICastInterface.PlayEventListener play,
                                        ICastInterface.PauseEventListener pause, ICastInterface.StopEventListener stop,
                                        ICastInterface.SeekToEventListener seekTo) {
        this.castListener = cast;
        this.playListener = play;
        this.pauseListener = pause;
        this.stopListener = stop;
        this.seekToListener = seekTo;
    }

    /** Looks for renderers (type null = any) for up to maxSeconds; needs the bound cast service. */
    public synchronized void search(DeviceType type, int maxSeconds) {
        if (mDLNACastService == null) {
            return;
        }
        for (Device d : new ArrayList<>(renderers)) {
            if (!announced.contains(d)) {
                announced.add(d);
                for (OnDeviceRegistryListener l : new ArrayList<>(deviceListeners)) {
                    l.onDeviceAdded(d);
                }
            }
        }
    }

    /** The renderers found so far. */
    public List<Device> getDevices() {
        return new ArrayList<>(announced);
    }

    public void cast(Device device, ICast castObject) {
        if (device == null || castObject == null || !renderers.contains(device)) {
            if (castListener != null) castListener.onFailed("device not found");
            return;
        }
        currentDevice = device;
        device.castMedia(castObject.getUri(), castObject.getName());
        if (castListener != null) castListener.onSuccess(castObject.getUri());
    }

    public void play() {
        if (currentDevice == null) {
            if (playListener != null) playListener.onFailed("no device");
            return;
        }
        currentDevice.play();
        if (playListener != null) playListener.onSuccess();
    }

    public void pause() {
        if (currentDevice == null) {
            if (pauseListener != null) pauseListener.onFailed("no device");
            return;
        }
        currentDevice.pause();
        if (pauseListener != null) pauseListener.onSuccess();
    }

    public void stop() {
        if (currentDevice == null) {
            if (stopListener != null) stopListener.onFailed("no device");
            return;
        }
        currentDevice.stop();
        if (stopListener != null) stopListener.onSuccess();
    }

    public void seekTo(long position) {
        if (currentDevice == null) {
            if (seekToListener != null) seekToListener.onFailed("no device");
            return;
        }
        currentDevice.seekTo(position);
        if (seekToListener != null) seekToListener.onSuccess(position);
    }

    public void setVolume(int percent) {
        if (currentDevice != null) {
            currentDevice.volume = Math.max(0, Math.min(100, percent));
        }
    }

    public void setMute(boolean mute) {
        if (currentDevice != null) {
            currentDevice.mute = mute;
        }
    }

    public void getPositionInfo(Device device, ICastInterface.GetInfoListener<PositionInfo> listener) {
        if (listener == null) {
            return;
        }
        if (device == null || !renderers.contains(device)) {
            listener.onGetInfoResult(null, "device not found");
            return;
        }
        listener.onGetInfoResult(new PositionInfo(device.mediaDurationMs / 1000, device.getPositionMs() / 1000,
                device.currentUri), null);
    }

    public void getVolumeInfo(Device device, ICastInterface.GetInfoListener<Integer> listener) {
        if (listener == null) {
            return;
        }
        if (device == null || !renderers.contains(device)) {
            listener.onGetInfoResult(null, "device not found");
            return;
        }
        listener.onGetInfoResult(device.volume, null);
    }
}
