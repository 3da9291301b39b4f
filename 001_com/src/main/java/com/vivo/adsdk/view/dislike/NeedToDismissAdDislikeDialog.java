/*
 * Empty class; it declares no members.
 */
package com.vivo.adsdk.view.dislike;

public class NeedToDismissAdDislikeDialog {
}
