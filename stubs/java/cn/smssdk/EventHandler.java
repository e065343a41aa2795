// Stand-in for Mob's SMS SDK (cn.smssdk, MobTech), which no registry serves here; no SMS can be
// sent here. EventHandler: what SMSSDK reports to after each request (afterEvent with the
// event, the result and the data), registered through SMSSDK.registerEventHandler.
package cn.smssdk;

public class EventHandler {

    /** Called before a request is carried out. */
    public void beforeEvent(int event, Object data) {
    }

    /**
     * Called when a request has ended: event is SMSSDK.EVENT_*, result SMSSDK.RESULT_COMPLETE or
     * SMSSDK.RESULT_ERROR; data is the request's answer (a Throwable on error).
     */
    public void afterEvent(int event, int result, Object data) {
    }

    public void onRegister() {
    }

    public void onUnregister() {
    }
}
