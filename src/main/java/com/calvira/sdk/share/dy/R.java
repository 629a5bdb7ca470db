package com.calvira.sdk.share.dy;

/**
 * SDK内部资源引用类
 */
public final class R {
    
    private R() {
        // 防止实例化
    }
    
    /**
     * XML资源引用
     */
    public static final class xml {
        /**
         * FileProvider路径配置
         */
        public static int xj_dy_provider_paths = 0x7f13000c;
        
        private xml() {
            // 防止实例化
        }
    }
}
