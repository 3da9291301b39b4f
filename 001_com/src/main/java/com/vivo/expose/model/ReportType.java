package com.vivo.expose.model;

/**
 * One kind of exposure report an exposure root asks its elements to send. The roots
 * (ExposeFrameLayout, ExposeScrollView, ExposeNestedScrollView) only hold a list of these through
 * their ExposeHelper; no type carries data of its own yet.
 */
public class ReportType {
}
