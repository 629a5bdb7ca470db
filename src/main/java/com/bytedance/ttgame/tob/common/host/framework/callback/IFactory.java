/*
 * A generic factory whose create method builds a value of type T.
 */
package com.bytedance.ttgame.tob.common.host.framework.callback;

public interface IFactory<T> {
    T create();
}
