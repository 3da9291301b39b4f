package com.vivo.vreader.sort.query;

import android.content.Context;

import java.util.HashSet;

/**
 * The MediaStore.Files selection of a file category. Documents are the text files (mime type
 * text/plain) on the shared storage, hidden files and folders left out.
 */
public class DocumentCategoryQuery extends ContextSelection {
    public static final int DOCUMENT_CATEGORY = 1;

    public DocumentCategoryQuery(Context context) {
        super(context);
    }

    /** Null (no filter) for a category this query does not know. */
    public String getSelection(int category) {
        if (category != DOCUMENT_CATEGORY) {
            return null;
        }
        HashSet<String> mimeTypes = new HashSet<>();
        mimeTypes.add("text/plain");
        next = new MimeTypeSelection(mimeTypes,
                new NoHiddenFilesSelection(new SdcardSelection(new EmptySelection())));
        return next.getSelection();
    }
}
