package com.bytedance.ttgame.tob.common.host.base.api.core;

/**
 * Extra log fields carried by the URL that opened the game.
 */
public class DygameLogExtra {
}
