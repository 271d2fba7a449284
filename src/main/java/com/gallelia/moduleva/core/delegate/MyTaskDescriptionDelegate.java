/*
 * Rewrites task descriptions so each non-null label is shown with the current virtual user's name
 * in square brackets in front, keeping the original icon and primary color.
 */
package com.gallelia.moduleva.core.delegate;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.os.Build;

import com.lody.virtual.client.hook.delegate.TaskDescriptionDelegate;
import com.lody.virtual.os.VUserManager;

/**
 * Task description 执行器代理
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class MyTaskDescriptionDelegate implements TaskDescriptionDelegate {

    public MyTaskDescriptionDelegate() {

    }

    /**
     * 为最近任务的标题加上用户名前缀
     *
     * @param oldTaskDescription 原任务简介
     */
    @Override
    public ActivityManager.TaskDescription getTaskDescription(ActivityManager.TaskDescription oldTaskDescription) {

        // A null description comes back as null, so there is nothing to rewrite.
        if (oldTaskDescription == null)
            return null;
        // Example: for user name main the prefix is "[main] ", with a trailing space before the
        // label.
        String prefix = "[" + VUserManager.get().getUserName() + "] ";
        // A missing label is treated as empty, so the new label is then just the prefix.
        String label = oldTaskDescription.getLabel() != null ? oldTaskDescription.getLabel() : "";
        ActivityManager.TaskDescription newTaskDescription;
        // Checking for the prefix first keeps it from stacking when a rewritten description passes
        // through again: "Game" becomes "[main] Game", while "[main] Game" is returned unchanged.
        if (!label.startsWith(prefix)) {
            newTaskDescription = new ActivityManager.TaskDescription(prefix + label,
                    oldTaskDescription.getIcon(), oldTaskDescription.getPrimaryColor());
        } else {
            // 已带前缀，原样返回
            newTaskDescription = oldTaskDescription;
        }
        return newTaskDescription;
    }
}
