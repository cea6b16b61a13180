package com.mibetix.jobcard.utils;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mibetix.jobcard.R;

/**
 * Fragment navigation inside MainActivity's content_frame. Every screen after the first goes on
 * the back stack under its tag, so Back returns to the previous screen.
 */
public class ScreenSwitcher {

    /**
     * Adds the first screen. It is not put on the back stack, so Back never leaves the frame empty.
     */
    public static void addView(Fragment fragment, FragmentManager fragmentManager, String tag) {
        fragmentManager.beginTransaction()
                .add(R.id.content_frame, fragment, tag)
                .commit();
    }

    public static void replaceView(Fragment fragment, FragmentManager fragmentManager, String tag) {
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    public static void switchFragmentWithAnimation(Fragment fragment, FragmentManager fragmentManager, String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                android.R.anim.fade_in, android.R.anim.fade_out);
        transaction.replace(R.id.content_frame, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    public static void switchFragmentWithDataAnimation(Fragment fragment, FragmentManager fragmentManager, String tag, Bundle args) {
        fragment.setArguments(args);
        switchFragmentWithAnimation(fragment, fragmentManager, tag);
    }
}
