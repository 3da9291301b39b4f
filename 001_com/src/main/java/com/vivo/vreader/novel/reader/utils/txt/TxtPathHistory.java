/*
 * Keeps a list of recently used txt file paths, oldest first and newest last, capped at 100
 * entries and saved as a JSON string array in the txt book preference store. The singleton reads
 * the stored list lazily on the first addRecentPath call and then keeps it in memory. Every add
 * rewrites the whole list back to storage.
 */
package com.vivo.vreader.novel.reader.utils.txt;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class TxtPathHistory {
    public static final String KEY_TXT_PATH_LIST = "KEY_NOVEL_TXT_PATH_LIST";
    // 历史记录的最大数量
    public static final int maxHistoryCount = 100;

    public List<String> pathList;

    public static TxtPathHistory instance;

    public static synchronized TxtPathHistory getInstance() {
        if (instance == null) {
            instance = new TxtPathHistory();
        }
        return instance;
    }

    /**
     * 添加到最近路径
     *
     * @param filePath 路径
     */
    public void addRecentPath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        // The list stays null until the first add. After that, storage is not read again, so the
        // in-memory list is the only source for later writes.
        if (pathList == null) {
            // 首次使用时从SP获取路径列表
            String pathListStr = TxtBookSpHolder.txtBookSp.getString(KEY_TXT_PATH_LIST, null);
            if (TextUtils.isEmpty(pathListStr)) {
                pathList = new ArrayList<>();
            } else {
                try {
                    // Malformed JSON falls back to an empty list. A stored JSON null makes Gson
                    // return null, which the next check replaces.
                    pathList = new Gson().fromJson(pathListStr, new StringListTypeToken(this).getType());
                } catch (Exception e) {
                    pathList = new ArrayList<>();
                }
                if (pathList == null) {
                    pathList = new ArrayList<>();
                }
            }
        }

        // Lookup uses String equality. A repeated path moves to the tail and the size does not
        // change.
        int index = pathList.indexOf(filePath);
        if (index == -1) {
            // 插入新记录
            pathList.add(filePath);
        } else {
            // 调整记录位置。
            // 如果已存在，则去掉旧的，将新的添加到队尾
            pathList.remove(index);
            pathList.add(filePath);
        }

        // One removal is enough when the list held at most 100 before this call. For example, 100
        // entries plus 1 new one gives 101, and the oldest at index 0 is dropped.
        if (pathList.size() > maxHistoryCount) {
            // 超出最大数量，删除最早的一条
            pathList.remove(0);
        }
        // 重新存到SP
        TxtBookSpHolder.txtBookSp.putString2(KEY_TXT_PATH_LIST, new Gson().toJson(pathList));
    }

}
