package com.vivo.springkit.snap;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Extends RecyclerView.SmoothScroller and declares no members of its own, so it stays abstract.
 */
public abstract class SnapSmoothScroller extends RecyclerView.SmoothScroller {
}
