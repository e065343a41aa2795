// Stand-in for Mob's SMS SDK (cn.smssdk, MobTech), which no registry serves here; no SMS can be
// sent here. getVerificationCode makes a random 4-digit code for the phone and "sends" it into an
// in-memory outbox that tests read (lastCodeSentTo); submitVerificationCode succeeds only for the
// code last sent to that phone (a code is used once). Every request ends with afterEvent on the
// registered EventHandlers, on the main thread, with the real SDK's event and result codes.
package cn.smssdk;

import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SMSSDK {

    public static final int RESULT_ERROR = 0;
    public static final int RESULT_COMPLETE = -1;

    public static final int EVENT_GET_SUPPORTED_COUNTRIES = 1;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    private static final List<EventHandler> handlers = new ArrayList<>();
    /** The outbox: the code last sent to each number ("zone phone" -> code). */
    private static final Map<String, String> outbox = new HashMap<>();
    private static final Map<String, String> outboxByPhone = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();
    private static Handler mainHandler;

    public static void registerEventHandler(EventHandler handler) {
        synchronized (handlers) {
            if (handler != null && !handlers.contains(handler)) {
                handlers.add(handler);
                handler.onRegister();
            }
        }
    }

    public static void unregisterEventHandler(EventHandler handler) {
        synchronized (handlers) {
            if (handlers.remove(handler)) {
                handler.onUnregister();
            }
        }
    }

    public static void unregisterAllEventHandler() {
        synchronized (handlers) {
            for (EventHandler h : handlers) {
                h.onUnregister();
            }
            handlers.clear();
        }
    }

    /** "Sends" a new 4-digit code to the phone; data of the answer is Boolean.FALSE (no smart check). */
    public static void getVerificationCode(String country, String phone) {
        before(EVENT_GET_VERIFICATION_CODE, phone);
        if (phone == null || phone.trim().isEmpty()) {
            after(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, new IllegalArgumentException("phone is empty"));
            return;
        }
        String code = String.format("%04d", random.nextInt(10000));
        synchronized (outbox) {
            outbox.put(key(country, phone), code);
            outboxByPhone.put(phone.trim(), code);
        }
        after(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, Boolean.FALSE);
    }

    /**
     * Checks the code against the one last sent to that phone. On success the code is used up and
     * data is a map with "country" and "phone"; otherwise data is a Throwable.
     */
    public static void submitVerificationCode(String country, String phone, String code) {
        before(EVENT_SUBMIT_VERIFICATION_CODE, code);
        boolean ok;
        synchronized (outbox) {
            String sent = phone == null ? null : outbox.get(key(country, phone));
            ok = sent != null && sent.equals(code == null ? null : code.trim());
            if (ok) {
                outbox.remove(key(country, phone));
                outboxByPhone.remove(phone.trim());
            }
        }
        if (ok) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("country", country);
            data.put("phone", phone);
            after(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
        } else {
            after(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new IllegalStateException("verification code is wrong"));
        }
    }

    /** The code last sent to the phone and not yet used (any zone), null when none: for tests. */
    public static String lastCodeSentTo(String phone) {
        synchronized (outbox) {
            return phone == null ? null : outboxByPhone.get(phone.trim());
        }
    }

    private static String key(String country, String phone) {
        String zone = country == null ? "" : country.trim();
        while (zone.startsWith("+")) {
            zone = zone.substring(1);
        }
        return zone + " " + phone.trim();
    }

    private static List<EventHandler> snapshot() {
        synchronized (handlers) {
            return new ArrayList<>(handlers);
        }
    }

    private static void before(int event, Object data) {
        for (EventHandler h : snapshot()) {
            h.beforeEvent(event, data);
        }
    }

    private static void after(final int event, final int result, final Object data) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                for (EventHandler h : snapshot()) {
                    h.afterEvent(event, result, data);
                }
            }
        };
        // Always posted, as the real SDK answers later and never inside the call.
        synchronized (SMSSDK.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(r);
    }
}
