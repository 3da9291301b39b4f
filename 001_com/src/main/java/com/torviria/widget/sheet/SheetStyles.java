package com.torviria.widget.sheet;

/**
 * @brief Style resources referenced in code.
 * @brief 代码中引用的style资源。
 */
public final class SheetStyles {

    /** brief style for the BottomSheetDialog | 功能 BottomSheetDialog 的样式 */
    public static final int BottomSheetDialog = 2115043609;

    /** brief style for the BottomSheetDialogFloating | 功能 BottomSheetDialogFloating 的样式 */
    public static final int BottomSheetDialogFloating = 2115043611;

}
