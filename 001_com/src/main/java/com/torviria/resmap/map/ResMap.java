package com.torviria.resmap.map;

import android.content.res.Resources;

/**
 * Interface for mapping resource id.
 */
public interface ResMap {
    /**
     * Find the mapped id of the original resource.
     *
     * @param originalId The original id of the resource.
     * @return The mapped id of the resource.
     */
    int getMapId(Resources resources, int originalId);
}
