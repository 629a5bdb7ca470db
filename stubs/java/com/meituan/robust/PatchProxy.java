// Stand-in for Meituan Robust's com.meituan.robust.PatchProxy. No patch is ever installed,
// so proxy() returns null and every instrumented method runs its own body.
package com.meituan.robust;

public class PatchProxy {
    public static PatchProxyResult proxy(Object[] args, Object thiz, ChangeQuickRedirect redirect,
                                         boolean isStatic, String methodKey) {
        return null;
    }
}
