package org.greenrobot.eventbus;

/**
 * Stand-in for the obfuscated name of EventBus's default-bus accessor, handing on to the real
 * EventBus: a() is getDefault(), a(s)/b(s)/c(s) register/isRegistered/unregister, d(e) post.
 */
public final class c_2 {

    private static final c_2 DEFAULT = new c_2();

    public static c_2 a() {
        return DEFAULT;
    }

    public void a(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public boolean b(Object subscriber) {
        return EventBus.getDefault().isRegistered(subscriber);
    }

    public void c(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public void d(Object event) {
        EventBus.getDefault().post(event);
    }
}
