// Stand-in for the ByteDance TTNet Retrofit fork, which no registry serves: turns a body into a value.
package com.bytedance.retrofit2;

public interface Converter<F, T> {
    /** Makes converters; a subclass answers for the types it handles. */
    abstract class Factory {
    }
}
