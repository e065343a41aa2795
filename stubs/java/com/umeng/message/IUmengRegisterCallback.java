// Stand-in for the Umeng push SDK (com.umeng.message), left out of the build: pushes come from
// Umeng's servers through a device service, which this app may not reach. Tests deliver a push
// with PushAgent.deliver(UMessage) and a notification click with PushAgent.click(UMessage).
// IUmengRegisterCallback: the outcome of PushAgent.register: the device token, or why it failed.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
