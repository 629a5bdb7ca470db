/*
 * Finds and acts on live activities. One helper dismisses the dialog fragments hosted by a
 * CalviRaActivity. The other reads the activity records held inside the framework's ActivityThread
 * through reflection. The two helpers share no state, and each works only on its argument or on
 * the process at the moment of the call.
 */
package com.calvira.sdk.util.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.os.Build;

import com.calvira.sdk.dialog.base.BaseDialogFragment;
import com.calvira.sdk.function.base.CalviRaActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class ActivityUtils {

  /**
   * Only a CalviRaActivity is handled, and only its BaseDialogFragment children are dismissed. Every
   * other fragment stays in place.
   */
  public static void dismissDialogFragments(Activity activity) {
    if (!(activity instanceof CalviRaActivity)) {
      return;
    }
    List<Fragment> fragments = null;
    // The framework FragmentManager offers getFragments() only from API 26 (O), so on older
    // devices the list stays null and nothing is dismissed.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      fragments = activity.getFragmentManager().getFragments();
    }
    if (fragments == null) return;
    for (Fragment fragment : fragments) {
      if (fragment instanceof BaseDialogFragment) {
        BaseDialogFragment baseDialogFragment = (BaseDialogFragment) fragment;
        // The state-loss variant lets dismissal go ahead even after the host activity has saved
        // its instance state.
        baseDialogFragment.dismissAllowingStateLoss();
      }
    }
  }

  @SuppressWarnings("unchecked")
  public static List getActivities() {
    List activities = new ArrayList<>();

    try {
      @SuppressLint("PrivateApi") Class activityThreadClass = Class.forName("android.app.ActivityThread");
      Method currentActivityThreadMethod = activityThreadClass.getDeclaredMethod("currentActivityThread");
      currentActivityThreadMethod.setAccessible(true);
      // currentActivityThread is static, so it is invoked with a null receiver.
      Object currentActivityThread = currentActivityThreadMethod.invoke(null);
      Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
      activitiesField.setAccessible(true);
      // The map's values are per-activity records, and each record's "activity" field holds the
      // Activity that is collected below.
      Map activities1 = (Map) activitiesField.get(currentActivityThread);

      for (Object object : activities1.entrySet()) {
        Map.Entry entry = (Map.Entry) object;
        Object activityRecord = entry.getValue();
        Field activityField = activityRecord.getClass().getDeclaredField("activity");
        activityField.setAccessible(true);
        Activity activity = (Activity) activityField.get(activityRecord);
        activities.add(activity);
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    }

    return activities;

  }
}
