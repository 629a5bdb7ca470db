// Stand-in for Meituan Robust's com.meituan.robust.ChangeQuickRedirect (hot-patch hook type).
// No patch is ever installed here, so the fields of this type stay null.
package com.meituan.robust;

public interface ChangeQuickRedirect {
}
