/*
 * A Navigation component navigator, registered as fixFragment, that reuses a fragment already
 * found under its class-name tag, hides every other fragment and shows the target. navigate()
 * builds one FragmentTransaction for the switch, the animations and the shared elements. It then
 * reads the superclass's private mBackStack deque of destination ids by reflection to decide
 * whether to add a FragmentManager back-stack entry. Entries are named in the index-id form from
 * buildBackStackName. The id deque changes only after the transaction is committed.
 */
package app.util;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavDestination;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigator;
import androidx.navigation.fragment.FragmentNavigator;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Map;

/**
 * 复用已存在的 Fragment，通过 hide/show 切换，而不是重新创建
 */
@Navigator.Name("fixFragment")
public class FixFragmentNavigator extends FragmentNavigator {

    /**
     * These three fields are copies of the constructor arguments, used by navigate() to resolve
     * class names, run transactions and pick the container.
     */
    public Context context;

    public FragmentManager fragmentManager;

    public int containerId;

    public FixFragmentNavigator(@NonNull Context context, @NonNull FragmentManager fragmentManager, int containerId) {
        super(context, fragmentManager, containerId);
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    @NonNull
    private String buildBackStackName(int index, int id) {
        // For example, index 3 and id 7 give "3-7", where the index is the position the id holds
        // in the deque.
        return index + "-" + id;
    }

    @Nullable
    @Override
    public NavDestination navigate(@NonNull Destination destination, @Nullable Bundle args,
                                   @Nullable NavOptions navOptions, @Nullable Navigator.Extras navigatorExtras) {
        // Committing after state is saved would throw, so the call is dropped, and null reports
        // that no destination was pushed.
        if (fragmentManager.isStateSaved()) {
            Log.i("FixFragmentNavigator", "Ignoring navigate() call: FragmentManager has already"
                    + " saved its state");
            return null;
        }
        String className = destination.getClassName();
        // A leading dot marks a name relative to the app package, so ".Home" becomes the package
        // name followed by ".Home".
        if (className.charAt(0) == '.') {
            className = context.getPackageName() + className;
        }

        // 查找或实例化目标 Fragment
        Fragment frag = fragmentManager.findFragmentByTag(className);
        if (frag == null) {
            frag = instantiateFragment(context, fragmentManager, className, args);
        }
        frag.setArguments(args);
        FragmentTransaction ft = fragmentManager.beginTransaction();

        // A value of -1 means no animation was requested. If any of the four is set, the unset
        // ones become 0 (none), because setCustomAnimations takes all four.
        int enterAnim = navOptions != null ? navOptions.getEnterAnim() : -1;
        int exitAnim = navOptions != null ? navOptions.getExitAnim() : -1;
        int popEnterAnim = navOptions != null ? navOptions.getPopEnterAnim() : -1;
        int popExitAnim = navOptions != null ? navOptions.getPopExitAnim() : -1;
        if (enterAnim != -1 || exitAnim != -1 || popEnterAnim != -1 || popExitAnim != -1) {
            enterAnim = enterAnim != -1 ? enterAnim : 0;
            exitAnim = exitAnim != -1 ? exitAnim : 0;
            popEnterAnim = popEnterAnim != -1 ? popEnterAnim : 0;
            popExitAnim = popExitAnim != -1 ? popExitAnim : 0;
            ft.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim);
        }

        for (Fragment fragment : fragmentManager.getFragments()) {
            ft.hide(fragment);
        }
        if (!frag.isAdded()) {
            ft.add(containerId, frag, className);
        }
        ft.show(frag);
        // The target becomes this manager's primary navigation fragment.
        ft.setPrimaryNavigationFragment(frag);

        final int destId = destination.getId();
        boolean pushDestination = false;
        ArrayDeque<Integer> mBackStack;
        try {
            // 通过反射获取父类私有的返回栈
            Class<?> aClass = FragmentNavigator.class;
            // If the field cannot be read, the method returns null without committing ft, so
            // nothing on screen changes.
            Field field = aClass.getDeclaredField("mBackStack");
            field.setAccessible(true);
            Object o = field.get(this);
            mBackStack = (ArrayDeque<Integer>) o;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // An empty deque means the first navigation. The id is pushed, but no FragmentManager
        // entry is added, so the start destination has no entry to pop.
        final boolean initialNavigation = mBackStack.isEmpty();
        // This holds only when single-top is requested and the id on top of the deque equals
        // destId.
        boolean isSingleTopReplacement = navOptions != null && !initialNavigation
                && navOptions.shouldLaunchSingleTop()
                && mBackStack.peekLast() == destId;

        if (initialNavigation) {
            pushDestination = true;
        } else if (isSingleTopReplacement) {
            // Single Top means we only want one instance on the back stack
            if (mBackStack.size() > 1) {
                // If the Fragment to be replaced is on the FragmentManager's
                // back stack, remove it from the back stack and put our
                // replacement on the back stack in its place
                fragmentManager.popBackStack(
                        buildBackStackName(mBackStack.size(), mBackStack.peekLast()),
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
                // For example, with size 3 and top id 7, the entry "3-7" is popped and a new "3-7"
                // is added for the replacement. The deque size stays 3 and pushDestination stays
                // false.
                ft.addToBackStack(buildBackStackName(mBackStack.size(), destId));
            }
        } else {
            ft.addToBackStack(buildBackStackName(mBackStack.size() + 1, destId));
            pushDestination = true;
        }

        // Shared elements are applied only when the extras come from FragmentNavigator.
        if (navigatorExtras instanceof FragmentNavigator.Extras) {
            FragmentNavigator.Extras extras = (FragmentNavigator.Extras) navigatorExtras;
            for (Map.Entry<View, String> sharedElement : extras.getSharedElements().entrySet()) {
                ft.addSharedElement(sharedElement.getKey(), sharedElement.getValue());
            }
        }
        // This lets FragmentManager optimise the hide, add and show operations of this transaction
        // together.
        ft.setReorderingAllowed(true);
        ft.commit();

        // The back stack is updated last so that it changes
        // after the FragmentTransaction
        if (pushDestination) {
            // Returning the destination tells the caller that a new entry was pushed. In the
            // single-top case, null means the current entry was reused.
            mBackStack.add(destId);
            return destination;
        }
        return null;
    }
}
