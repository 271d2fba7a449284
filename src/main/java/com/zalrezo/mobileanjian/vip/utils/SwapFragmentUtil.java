package com.zalrezo.mobileanjian.vip.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * Fragment 切换工具类：Fragment 以类名为 tag，已添加过的只做显示/隐藏
 */
public class SwapFragmentUtil {

    private SwapFragmentUtil() {
    }

    /**
     * 切换到 fragmentName，无参构造创建
     */
    public static void swapFragment(String fragmentName, String currentFragmentClassName, FragmentManager fragmentManager,
                                    int containerViewId, boolean isAddBackTask) throws Exception {
        swap(fragmentName, currentFragmentClassName, fragmentManager, containerViewId, isAddBackTask, false, null);
    }

    /**
     * 切换到 fragmentName，通过该类的静态 newInstance(参数) 创建并传入 obj
     */
    public static void swapFragment(String fragmentName, String currentFragmentClassName, FragmentManager fragmentManager,
                                    int containerViewId, boolean isAddBackTask, Object obj) throws Exception {
        swap(fragmentName, currentFragmentClassName, fragmentManager, containerViewId, isAddBackTask, true, obj);
    }

    private static void swap(String fragmentName, String currentFragmentClassName, FragmentManager fragmentManager,
                             int containerViewId, boolean isAddBackTask, boolean withArg, Object obj) throws Exception {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (!TextUtils.isEmpty(currentFragmentClassName) && !currentFragmentClassName.equals(fragmentName)) {
            Fragment currentFragment = fragmentManager.findFragmentByTag(currentFragmentClassName);
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
        }
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentName);
        if (fragment == null && fragmentName.equals(currentFragmentClassName)) {
            // 已是当前 Fragment，它的添加尚未提交，不再添加第二个
            return;
        }
        if (fragment == null) {
            fragment = withArg ? newInstance(fragmentName, obj) : (Fragment) Class.forName(fragmentName).newInstance();
            transaction.add(containerViewId, fragment, fragmentName);
        } else {
            transaction.show(fragment);
        }
        if (isAddBackTask) {
            transaction.addToBackStack(fragmentName);
        }
        transaction.commitAllowingStateLoss();
    }

    private static Fragment newInstance(String fragmentName, Object obj) throws Exception {
        Class<?> cls = Class.forName(fragmentName);
        for (Method method : cls.getMethods()) {
            if ("newInstance".equals(method.getName()) && Modifier.isStatic(method.getModifiers())
                    && method.getParameterTypes().length == 1
                    && (obj == null || method.getParameterTypes()[0].isInstance(obj))) {
                return (Fragment) method.invoke(null, obj);
            }
        }
        return (Fragment) cls.newInstance();
    }

    /**
     * 界面恢复后只显示当前的 Fragment，其余全部隐藏，避免重叠
     */
    public static void hideFragmentForException(FragmentManager fragmentManager, String currentFragmentClassName) {
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments == null || fragments.isEmpty()) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment == null) {
                continue;
            }
            if (currentFragmentClassName != null && currentFragmentClassName.equals(fragment.getTag())) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }
}
