/*
 * Serializable set of fragment arguments: video id, host entrance, list position, and a video type
 * that defaults to 2.
 */
package com.quadedor.vv.baselibrary.config;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class FragmentParam implements Serializable {
    private static final long serialVersionUID = 20210121;

    public String videoId;

    public String hostEntrance;

    public int position;

    public int videoType = 2;
}
