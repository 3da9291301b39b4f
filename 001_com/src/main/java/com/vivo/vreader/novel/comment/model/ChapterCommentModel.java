/*
 * A comment model that adds nothing to the request util it gets from its base class.
 */
package com.vivo.vreader.novel.comment.model;

import java.util.HashMap;

public class ChapterCommentModel extends BaseCommentModel {

    public ChapterCommentModel() {
        new HashMap<>();
    }
}
