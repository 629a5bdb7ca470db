package com.calvira.sdk.function.voice;

/**
 * 成员列表项操作回调。
 */
public interface OnMemberActionListener {

    /**
     * 成员列表项被操作时回调
     */
    void onMemberAction(int position, int action);
}
