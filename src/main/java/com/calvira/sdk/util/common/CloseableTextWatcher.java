/*
 * Text watcher that sets a clear button's visibility after every edit and ignores a null view.
 */
package com.calvira.sdk.util.common;

import android.text.Editable;
import android.view.View;

/**
 * 输入框有内容时显示清除按钮，无内容时隐藏
 */
public class CloseableTextWatcher extends SimpleTextWatcher {
    private final View clearView;

    public CloseableTextWatcher(View clearView) {
        this.clearView = clearView;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (clearView != null) {
            // GONE rather than INVISIBLE, so the hidden button also gives up its layout space.
            clearView.setVisibility(s != null && s.length() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
