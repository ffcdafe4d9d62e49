/*
 * Reports whether the top activity of the most recent running task has the given class name. Any
 * failure, such as an empty task list or a missing service, yields false.
 */
package kr.pelvara.drugchat.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import kr.pelvara.drugchat.common.Common;

public class ActivityUtils {
    public static boolean isResumeActivity(Class<?> activityClass) {
        boolean result = false;
        try {
            ActivityManager.RunningTaskInfo runningTaskInfo = ((ActivityManager) Common.getMainContext().getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0);
            ComponentName cn = runningTaskInfo.topActivity;
            result = StringUtils.isEquals(activityClass.getName(), cn.getClassName());
        }
        catch (Exception e) {
        }
        return result;
    }
}
