// Stand-in for VirtualApp's TaskDescriptionDelegate: rewrites the recent-task description of a
// virtual app.
package com.lody.virtual.client.hook.delegate;

import android.app.ActivityManager;

public interface TaskDescriptionDelegate {

    ActivityManager.TaskDescription getTaskDescription(ActivityManager.TaskDescription oldTaskDescription);
}
