/*
 * Three checkbox animation states: none, entering edit, leaving edit.
 */
package com.vivo.content.widgets.ext.vcheckbox;

/**
 * CheckBox 动画类型
 */
public enum VCheckBoxAnimatorManager$AnimType {
    NOT_ANIM,
    ENTER_EDIT_ANIM,
    QUIT_EDIT_ANIM
}
