package com.bytedance.ttgame.tob.framework.service.annotation;

/**
 * A service whose binding reports isLifecycle() true: ServiceManager creates it as soon as the
 * host starts, so it sees the game's lifecycle from the beginning.
 */
public interface ILifecycleService extends IService {
}
