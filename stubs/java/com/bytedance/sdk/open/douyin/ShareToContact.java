// Stand-in for the Douyin open SDK's com.bytedance.sdk.open.douyin.ShareToContact
// (share-to-contact answer; type 4; the app reads 20000 as done and 20013 as cancelled).
package com.bytedance.sdk.open.douyin;

import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public final class ShareToContact {
    public static final int TYPE = 4;

    private ShareToContact() {
    }

    public static class Response extends BaseResp {
        @Override
        public int getType() {
            return TYPE;
        }
    }
}
