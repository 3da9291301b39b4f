package com.vivo.declaim.data.db.model;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.vivo.vreader.common.utils.FileUtils2;
import com.vivo.vreader.declaim.data.DeclaimItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 语音朗读的内容实体，可以是Web的网页/新闻等(用URL表示)
 *
 */
@Keep
public class DeclaimArticle implements DeclaimItem {
  public static final int TYPE_WEB = 1;

  public Long id;

  public String title;

  public String path;

  public long createTime;

  public int type;

  public String url;

  public int status;

  // 内容分段之后的各个段落，下面几个成员都不需要持久化到DB
  public transient long index = 0;

  public transient List<String> mParagraphs;

  public DeclaimArticle() {
  }

  public DeclaimArticle(Long id, String title, String path, long createTime,
                        int type, String url, int status) {
    this.id = id;
    this.title = title;
    this.path = path;
    this.createTime = createTime;
    this.type = type;
    this.url = url;
    this.status = status;
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    // isInstance is false for null. Equality compares url only, so rows with different ids but the
    // same url are equal.
    if (!(DeclaimArticle.class.isInstance(obj))) {
      return false;
    }

    return TextUtils.equals(this.url, ((DeclaimArticle) obj).getUrl());
  }

  private List<String> generateParagraphs(String content) {
    // Null or empty content gives null, not an empty list.
    if (TextUtils.isEmpty(content)) {
      return null;
    }
    // Regex split on newline. "a\n\nb" gives ["a", "", "b"], and trailing empty strings are
    // dropped, so "a\n" gives ["a"].
    String split = "\\n";
    String[] paras = content.split(split);
    List<String> res = new ArrayList<>(paras.length);
    Collections.addAll(res, paras);
    return res;
  }

  public Long getId() {
    return id;
  }

  public String getTitle() {
    return title;
  }

  public String getPath() {
    return path;
  }

  public long getCreateTime() {
    return createTime;
  }

  public int getType() {
    return type;
  }

  public String getUrl() {
    return url;
  }

  public int getStatus() {
    return status;
  }

  public long getIndex() {
    return index;
  }

  @Override
  public List<String> getParagraphs() {
    // Reads the file at path on first use. If the file content is empty the result stays null and
    // the file is read again on every call.
    if (mParagraphs == null) {
      String content = FileUtils2.readFileToString(new File(path));
      mParagraphs = generateParagraphs(content);
    }

    return mParagraphs;
  }

  /**
   * 获得段落的实际内容，不触发文件读取。
   */
  public List<String> getActualParagraphs() {
    // Can be null until getParagraphs or setParagraphsByContent has run.
    return mParagraphs;
  }

  @Override
  public String getTag() {
    return url;
  }

  public void setId(long id) {
    this.id = id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public void setCreateTime(long createTime) {
    this.createTime = createTime;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public void setIndex(long index) {
    this.index = index;
  }

  public void setParagraphsByContent(String content) {
    // The in-memory paragraphs are set before the file is replaced, so they hold the new content
    // even if the write below fails.
    mParagraphs = generateParagraphs(content);

    File file = new File(path);
    if (file.exists()) {
      file.delete();
    }
    FileUtils2.writeStringToFile(content, file);
  }
}
