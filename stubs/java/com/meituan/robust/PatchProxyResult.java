// Stand-in for Meituan Robust's com.meituan.robust.PatchProxyResult (the value a patch returns).
package com.meituan.robust;

public class PatchProxyResult {
    public Object result;
}
