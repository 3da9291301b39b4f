/*
 * Builds a SQL WHERE clause by joining this link's condition with AND onto the clause of the
 * selection before it.
 */
package com.vivo.vreader.sort.query;

public abstract class ChainedSelection extends Selection {
    public Selection previous;

    public ChainedSelection(Selection previous) {
        this.previous = previous;
    }

    @Override
    public String getSelection() {
        // A null previous gives null even when this link has a condition, so chains start from
        // EmptySelection; a null from either side drops that side, and A then B gives "A AND B".
        if (previous == null) {
            return null;
        }
        String currentCondition = buildCondition();
        if (previous.getSelection() == null) {
            return currentCondition;
        }
        if (currentCondition != null) {
            return previous.getSelection() + " AND " + buildCondition();
        }
        return previous.getSelection();
    }

    public abstract String buildCondition();
}
