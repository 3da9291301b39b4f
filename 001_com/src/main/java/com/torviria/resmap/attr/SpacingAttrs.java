package com.torviria.resmap.attr;

/**
 * Dimension resource ids of a view's padding or margins (0 = none). The parser fills the
 * padding...Res fields from the layout; toPaddingAttrs gives the per-side record kept on the view,
 * relative when start/end were used instead of left/right.
 */
public class SpacingAttrs {
    public int paddingRes;
    public boolean hasPadding;
    public int paddingTopRes;
    public int paddingBottomRes;
    public int paddingStartRes;
    public int paddingEndRes;
    public int paddingLeftRes;
    public int paddingRightRes;
    public boolean useRelative;

    public boolean relative;
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int start;
    public int end;

    public SpacingAttrs toPaddingAttrs() {
        SpacingAttrs attrs = new SpacingAttrs();
        if (hasPadding) {
            attrs.left = attrs.top = attrs.right = attrs.bottom = paddingRes;
            return attrs;
        }
        attrs.relative = useRelative;
        attrs.top = paddingTopRes;
        attrs.bottom = paddingBottomRes;
        attrs.start = paddingStartRes;
        attrs.end = paddingEndRes;
        attrs.left = paddingLeftRes;
        attrs.right = paddingRightRes;
        return attrs;
    }
}
