/*
 * Full-screen activity that hosts a PermissionFragment for one request started by
 * PermissionController. It reads the request code and permission list from its intent and finishes
 * at once if either is missing; otherwise it places the fragment in its container. When the system
 * delivers the permission result, the activity forwards it to
 * PermissionController.dispatchPermissionResult, removes the fragment and finishes. The back key
 * closes the activity only when the intent allows it.
 */
package com.bytedance.ttgame.tob.common.host.framework.permission;

import android.os.Bundle;
import android.view.WindowManager;

import com.bytedance.ttgame.tob.common.host.framework.HostAppFragmentBaseActivity;
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import jaldalix.android.support.v4.app.Fragment;
import jaldalix.android.support.v4.app.FragmentManager;

import java.util.ArrayList;

public class PermissionActivity extends HostAppFragmentBaseActivity {

    /**
     * The same tag is used when replace adds the fragment and when onRequestPermissionsResult
     * looks it up to remove it. The two uses must match, or the removal finds nothing.
     */
    private static final String FRAGMENT_TAG = "tag_permission";

    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "cccba0e8054637b519b537f4d66de3bf") != null) {
            return;
        }
        super.onCreate(savedInstanceState);

        setContentView(DynamicR.getResId("jaldalix_activity_permission_tips", "layout"));
        // 全屏,不显示状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // intent为空时直接关闭
        if (getIntent() == null) {
            finish();
            return;
        }
        // Zero is the default value of the extra and is never issued by PermissionController,
        // whose codes run from 1 to 255. A zero here therefore means the extra is absent.
        int requestCode = getIntent().getIntExtra(PermissionController.KEY_REQUEST_CODE, 0);
        ArrayList<String> permissions = getIntent().getStringArrayListExtra(PermissionController.KEY_PERMISSIONS);
        // When the activity finishes here, no result is dispatched, so any listener stored in
        // PermissionController under this code stays in its map.
        if (requestCode == 0 || permissions == null || permissions.isEmpty()) {
            finish();
            return;
        }
        // The fragment receives the request code and the list of permissions to ask for.
        replace(PermissionFragment.newInstance(requestCode, permissions));
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f6ada48d97b8c22c9167ce084c2a28b2") != null) {
            return;
        }
        // 仅在允许关闭时响应返回键
        if (getIntent() != null && getIntent().getBooleanExtra(PermissionController.KEY_ALLOW_CLOSE, false)) {
            // With KEY_ALLOW_CLOSE absent or false, the back key is ignored, and the user must
            // answer the permission dialog.
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, "571d4021b169b5365bbf42cba52f3e85") != null) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The result is dispatched before the fragment is removed, so the listener receives it
        // even if the removal throws. The exception is printed and the activity finishes either
        // way.
        PermissionController.dispatchPermissionResult(this, requestCode, permissions, grantResults);
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment permissionFragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG);
            if (permissionFragment != null) {
                // commitAllowingStateLoss avoids an exception if the activity's state has already
                // been saved. executePendingTransactions applies the removal at once, before
                // finish.
                fragmentManager.beginTransaction().remove(permissionFragment).commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }



    /**
     * Calls popBackStack once for each entry counted at the start. The pops are queued and run by
     * the executePendingTransactions call in replace.
     */
    private void clearBackStack(FragmentManager fragmentManager) {
        if (PatchProxy.proxy(new Object[]{fragmentManager}, this, changeQuickRedirect, false, "f1538f276f9fed83b6df5833d8e76dfc") != null) {
            return;
        }
        int backStackCount = fragmentManager.getBackStackEntryCount();
        for (int i = 0; i < backStackCount; i++) {
            fragmentManager.popBackStack();
        }
    }

    private void replace(Fragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, "c15bd4b23e7e73707357e5e4641e2e8b") != null) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        // A null manager or a null fragment leaves the container unchanged.
        if (fm == null || fragment == null) {
            return;
        }
        try {
            //clear history
            clearBackStack(fm);
            // Any fragment already in the container is swapped out, and the new one is tagged
            // FRAGMENT_TAG. The transaction is not added to the back stack.
            fm.beginTransaction().replace(DynamicR.getResId("fragment_container", "id"), fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
