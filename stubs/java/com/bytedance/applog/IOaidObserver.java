// Stand-in for the ByteDance AppLog SDK's OAID observer (see AppLog). No OAID service exists here, so
// AppLog keeps the observer and never answers it.
package com.bytedance.applog;

public interface IOaidObserver {
    void onOaidLoaded(Oaid oaid);

    final class Oaid {
        public final String id;

        public Oaid(String id) {
            this.id = id;
        }
    }
}
