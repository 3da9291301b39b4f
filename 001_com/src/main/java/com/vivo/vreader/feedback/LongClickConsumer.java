package com.vivo.vreader.feedback;

import android.view.View;

/**
 * 聚焦faq长按响应
 */
public final class LongClickConsumer implements View.OnLongClickListener
{

    /**
     * Faq 长按不会出现弹窗
     * @param v this
     * @return true
     */
    @Override
    public final boolean onLongClick(View v)
    {
        return true;
    }
}
