package com.vivo.springkit.snap;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Extends RecyclerView.o and declares no members of its own.
 */
public class SnapSmoothScroller extends RecyclerView.o {
}
