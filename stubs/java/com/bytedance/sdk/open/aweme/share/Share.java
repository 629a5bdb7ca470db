// Stand-in for the Douyin open SDK's com.bytedance.sdk.open.aweme.share.Share: the share request
// (the project's title, description, link and image) and its answer; type 3.
package com.bytedance.sdk.open.aweme.share;

import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public final class Share {
    public static final int TYPE = 3;

    private Share() {
    }

    public static class Request extends BaseReq {
        public String title;
        public String description;
        public String linkUrl;
        public String imageUrl;

        @Override
        public int getType() {
            return TYPE;
        }
    }

    public static class Response extends BaseResp {
        @Override
        public int getType() {
            return TYPE;
        }
    }
}
