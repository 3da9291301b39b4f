package com.vivo.springkit.nestedScroll;

// Marker interface without members.
public interface NestedScrollMarker {
}
