// Stand-in for the Douyin open SDK's com.bytedance.sdk.open.aweme.share.Share (share answer; type 3).
package com.bytedance.sdk.open.aweme.share;

import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public final class Share {
    public static final int TYPE = 3;

    private Share() {
    }

    public static class Response extends BaseResp {
        @Override
        public int getType() {
            return TYPE;
        }
    }
}
