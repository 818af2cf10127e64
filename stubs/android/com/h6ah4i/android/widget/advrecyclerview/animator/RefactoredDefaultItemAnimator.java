// Stand-in for advrecyclerview's default item animator (the served 1.0.0 is androidx-only): the support library's default animator.
package com.h6ah4i.android.widget.advrecyclerview.animator;

public class RefactoredDefaultItemAnimator extends GeneralItemAnimator {
}
