/*
 * Supplies the channel pages to a ViewPager and builds each tab's header view for the sliding tab
 * strip. Pages live in the public `fragments` list, which callers fill; the count, page, title and
 * position lookups all read it. Tabs for the publish, new channel and skit pages may show images
 * whose URLs come from shared preferences, and fall back to plain text when those are empty. Item
 * ids are fixed for each page type, so a page keeps its identity when the order of tabs changes.
 */
package com.vivo.vreader.novel.bookshelf.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.vivo.vreader.common.ui.widget.BrowserPagerSlidingTabStrip;
import com.vivo.vreader.common.ui.widget.ChannelItemViewWithTipsView;
import com.vivo.vreader.novel.bookshelf.fragment.NovelPublishPage;
import com.vivo.vreader.novel.bookshelf.fragment.NovelBookStoreFragment;
import com.vivo.vreader.novel.bookshelf.fragment.NovelSkitChannelFragment;
import com.vivo.vreader.novel.bookshelf.fragment.NovelBaseFragment;
import com.vivo.vreader.novel.bookshelf.fragment.NewChannelFragment;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.cashtask.BookStoreFragmentMarker;

import java.util.ArrayList;
import java.util.List;

public class ChannelPagerAdapter extends FragmentPagerAdapter implements BrowserPagerSlidingTabStrip.TabViewProvider {

    public final List<NovelBaseFragment> fragments = new ArrayList<>();
    public final Context context;

    public ChannelPagerAdapter(FragmentManager fm, final Context context, ViewPager viewPager) {
        super(fm);
        this.context = context;
    }

    @Override
    public View getTabView(int position) {
        CharSequence title = fragments.get(position).getTitle();
        // 书城/万象/发现页/微剧 tab，存在配置资源时，使用图片资源
        boolean isChannel = false;
        // A page counts as a channel tab when it is one of these four types; a book store marker
        // that is none of the other three gets no image keys below, so it ends in the text
        // fallback.
        if ((fragments.get(position) instanceof BookStoreFragmentMarker) //书城
                || (fragments.get(position) instanceof NewChannelFragment) //万象
                || (fragments.get(position) instanceof NovelPublishPage) //发现页
                || fragments.get(position) instanceof NovelSkitChannelFragment //微剧
        ) {
            isChannel = true;
        }

        String titleStr = title != null ? title.toString() : "";
        ChannelItemViewWithTipsView channelItemView;
        // 不是sp 中配置的Tab 资源，都是使用 纯文本样式
        if (!isChannel) {
            // 纯文本样式
            channelItemView = new ChannelItemViewWithTipsView(context, 1, "", 3);
            channelItemView.setImageTextViewText(titleStr);
        } else {
            // 万象/书城/发现页，如果存在资源，使用该资源
            String dayPicUrl = "";
            String nightPicUrl = "";
            // The publish and skit pages use one image for both states; the new channel page uses
            // the black image as the chosen one and the gray image as the unchosen one.
            if (fragments.get(position) instanceof NovelPublishPage) {
                dayPicUrl = BookshelfSp.SP.getString("key_bookstore_pub_tab_day_image", "");
                nightPicUrl = dayPicUrl;
            } else if (fragments.get(position) instanceof NewChannelFragment) {
                dayPicUrl = BookshelfSp.SP.getString("key_bookstore_new_channel_black_image", "");
                nightPicUrl = BookshelfSp.SP.getString("key_bookstore_new_channel_gray_image", "");
            } else if (fragments.get(position) instanceof NovelSkitChannelFragment) {
                dayPicUrl = BookshelfSp.SP.getString("key_skit_tab_config_day_image", "");
                nightPicUrl = dayPicUrl;
            }
            // 两种资源都存在时，使用图片样式
            if (!TextUtils.isEmpty(dayPicUrl) && !TextUtils.isEmpty(nightPicUrl)) {
                channelItemView = new ChannelItemViewWithTipsView(context, 2, "", 3);
                channelItemView.setChannelImageViewChosenPicUrl(dayPicUrl);
                channelItemView.setChannelImageViewUnChosenPicUrl(nightPicUrl);
            } else {
                // 兜底逻辑
                channelItemView = new ChannelItemViewWithTipsView(context, 1, "", 3);
                channelItemView.setImageTextViewText(titleStr);
            }
        }
        return channelItemView;
    }


    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter uses this id to name and find a fragment it has already added, so a
        // fixed id for each page type keeps every page tied to its own fragment rather than to a
        // position.
        if (position >= 0 && position < fragments.size()) {
            Fragment fragment = fragments.get(position);
            if (fragment instanceof NovelPublishPage) {
                return 1006L;
            } else if (fragment instanceof NewChannelFragment) {
                return 1002L;
            } else if (fragment instanceof NovelBookStoreFragment) {
                // A gender of "0" gives 1003, and any other value, null included, gives 1004, so
                // the two book store pages get different ids.
                boolean isFemale = TextUtils.equals(((NovelBookStoreFragment) fragment).gender,
                        "0");
                String tabId = isFemale ? "1" : "2";
                return "1".equals(tabId) ? 1003L : 1004L;
            } else if (fragment instanceof NovelSkitChannelFragment) {
                return 1007L;
            }
        }
        // Page types without a fixed id, and positions outside the list, fall back to the position
        // itself.
        return position;
    }


    /**
     * Returns the index of the first page whose default tab equals the given id, or -1 when none
     * matches.
     */
    public int findPositionById(int defaultTabId) {
        int index = 0;
        for (NovelBaseFragment fragment : fragments) {
            if (defaultTabId == fragment.getDefaultTab()) {
                return index;
            }
            index++;
        }

        return -1;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages still in the list report their current index and removed pages report
        // POSITION_NONE, so after notifyDataSetChanged the pager moves kept pages and drops
        // removed ones.
        if (object instanceof Fragment) {
            if (fragments.contains(object)) {
                return fragments.indexOf(object);
            } else {
                return POSITION_NONE;
            }
        }
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getTitle();
    }

}
