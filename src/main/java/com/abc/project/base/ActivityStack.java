/*
 * Tracks every live BaseActivity in one process-wide stack so screens can be closed in bulk.
 * BaseActivity pushes itself in onCreate and removes itself in finish and onDestroy, so the bottom
 * entry is the oldest open screen and the top the newest. The bulk methods pop from the top, and
 * all but cleanBeforeLogin also finish what they pop.
 */
package com.abc.project.base;

import java.util.Stack;

public class ActivityStack {


    /**
     * Holder idiom: the nested class, and so the single instance, is initialized only on the first
     * getInstance call, and class initialization makes that creation thread-safe.
     */
    private static class ActivityStackHolder {
        public static final ActivityStack instance = new ActivityStack();
    }

    /**
     * Static, so it is shared by every caller; closeAll sets it to null, which is why several
     * methods guard against null.
     */
    private static Stack<BaseActivity> stack;

    private ActivityStack() {
        if (stack == null) {
            stack = new Stack<>();
        }
    }

    public static ActivityStack getInstance() {
        return ActivityStackHolder.instance;

    }

    /**
     * 入栈
     *
     * @param activity BaseActiviy
     */
    public void addInStack(BaseActivity activity) {
        // No duplicate check; BaseActivity calls this once from onCreate.
        stack.add(activity);
    }

    /**
     * 出栈
     *
     * @param activity BaseActiviy
     */
    public void removeInStack(BaseActivity activity) {
        // The checks make a second removal of the same activity a no-op, which matters because
        // finish and onDestroy both call this.
        if (activity != null) {
            if (stack.contains(activity)) {
                stack.removeElement(activity);
            }
        }
    }

    public boolean isFirstActivity(BaseActivity currentActivity) {
        if (stack != null && !stack.isEmpty() && stack.firstElement().equals(currentActivity)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isEmptyActivity() {
        if (stack == null) {
            stack = new Stack<BaseActivity>();
        }
        return stack.isEmpty();
    }

    public BaseActivity getStackTop() {
        if (stack == null) {
            return null;
        }
        // Checked first because peek throws on an empty stack.
        if (stack.size() == 0) {
            return null;
        }
        BaseActivity ac = null;
        try {
            ac = stack.peek();
        } catch (Exception e) {
        }
        return ac;
    }

    public void cleanBeforeLogin() {
        try {
            // Only empties the registry; popped activities are not finished and stay open,
            // untracked.
            while (stack != null && !stack.empty()) {
                BaseActivity logo = stack.pop();
            }
        } catch (Exception e) {
        }
    }

    public void cleanBeforeAll(BaseActivity thisContent) {
        try {
            // Finishes every other screen; thisContent is popped too but left open, so the stack
            // ends empty while the caller is still alive.
            while (stack != null && !stack.empty()) {
                BaseActivity logo = stack.pop();
                if (logo != thisContent) {
                    logo.finish();
                }

            }
        } catch (Exception e) {
        }
    }

    /**
     * 关闭所有activity
     *
     * @return void
     */
    public void closeAll() {
        // Finishes each screen from the top down, then ends the whole process; nothing after this
        // runs.
        while (stack != null && !stack.empty()) {
            BaseActivity logo = stack.pop();
            logo.finish();
        }
        stack = null;
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public void returnFirst() {
        // Keeps only the bottom (oldest) screen: with four entries, three are finished.
        while (stack != null && stack.size() > 1) {
            BaseActivity logo = stack.pop();
            logo.finish();
        }
    }

    public void returnSecond() {
        // Like returnFirst, but keeps the two oldest screens.
        while (stack != null && stack.size() > 2) {
            BaseActivity logo = stack.pop();
            logo.finish();
        }
    }
}
