/*
 * Shared fade state: start time, finished flag and owning drawable. cancel here throws
 * NullPointerException, so subclasses override it.
 */
package com.torviria.widget.vclickdrawable;

public class SelectorItem {
	public long startTime;
	public boolean finished;
    public ListViewSelectorDrawable owner;

    public SelectorItem(ListViewSelectorDrawable owner) {
        this.owner = owner;
    }

    public void cancel() {
        throw null;
    }
}
