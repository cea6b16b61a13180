/*
 * Callback that receives the clicked view together with an int position and an untyped payload
 * object.
 */
package com.mibetix.jobcard.interfaces;

import android.view.View;

public interface  LazyClickListener {
        void onLazyClick(View view, int position, Object object);
    }
