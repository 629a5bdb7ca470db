// Stand-in for the ByteDance TTNet Retrofit fork, which no registry serves: adapts a call to the return type
// a service method declares.
package com.bytedance.retrofit2;

public interface CallAdapter<R, T> {
    /** Makes call adapters; a subclass answers for the return types it handles. */
    abstract class Factory {
    }
}
