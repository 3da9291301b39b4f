/*
 * Glide bitmap target for the media-style notification's cover: once the load ends it sets the
 * loaded bitmap, or the bundled default cover on failure, as the builder's large icon, then builds
 * the notification and delivers it through the callback. postNotification returns without
 * delivering when it starts this load, so delivery for that path happens only here.
 */
package com.vivo.vreader.novel.listen.notification

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import androidx.core.app.NotificationCompat
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.vivo.vreader.R

class CoverTarget(
    private val builder: NotificationCompat.Builder,
    private val callback: NotificationController.NotificationCallback,
    private val controller: NotificationController) : SimpleTarget<Bitmap>() {

    override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
        builder.setLargeIcon(BitmapFactory.decodeResource(controller.service.resources, R.drawable.ic_bookshelf_cover_default))
        callback.deliver(builder.build())
    }

    override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
        builder.setLargeIcon(resource)
        callback.deliver(builder.build())
    }
}
