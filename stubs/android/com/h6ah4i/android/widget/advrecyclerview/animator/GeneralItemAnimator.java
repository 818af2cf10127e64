// Stand-in for advrecyclerview's item animator base (the served advrecyclerview 1.0.0 is built on androidx, not the support RecyclerView the app uses): the support library's default animator.
package com.h6ah4i.android.widget.advrecyclerview.animator;

import android.support.v7.widget.DefaultItemAnimator;

public class GeneralItemAnimator extends DefaultItemAnimator {
}
