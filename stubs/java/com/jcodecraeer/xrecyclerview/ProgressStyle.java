// A small replacement for XRecyclerView (com.jcodecraeer.xrecyclerview), written from the project's
// calls: the progress-style number the project passes (its other screens pass the literal 22).
package com.jcodecraeer.xrecyclerview;

public class ProgressStyle {

    public static final int BallSpinFadeLoader = 22;
}
