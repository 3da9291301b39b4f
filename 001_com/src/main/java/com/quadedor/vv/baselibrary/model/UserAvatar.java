package com.quadedor.vv.baselibrary.model;

import androidx.annotation.Keep;

/** The uploader's avatar part of a video item; BaseVideo builds on it. */
@Keep
public class UserAvatar {
}
