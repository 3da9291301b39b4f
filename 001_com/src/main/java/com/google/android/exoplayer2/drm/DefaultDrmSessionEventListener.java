package com.google.android.exoplayer2.drm;

import android.os.Handler;

import com.google.android.exoplayer2.util.Assertions;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listener of DRM session manager events.
 */
public interface DefaultDrmSessionEventListener {

  /** Called each time keys are loaded. */
  void onDrmKeysLoaded();

  /**
   * Called each time a manager error occurs.
   *
   * @param error The error.
   */
  void onDrmSessionManagerError(Exception error);

  /**
   * Called each time offline keys are restored to an already-active session.
   */
  void onDrmKeysRestored();

  /**
   * Called each time offline keys are removed from an already-active session.
   */
  void onDrmKeysRemoved();

  /** Manages listeners registered to a DRM event dispatcher. */
  final class ListenerList {

    private final CopyOnWriteArrayList<ListenerHolder> listeners;

    public ListenerList() {
      listeners = new CopyOnWriteArrayList<>();
    }

    /** Adds a listener to the list. */
    public void addListener(Handler handler, DefaultDrmSessionEventListener listener) {
      Assertions.checkArgument(handler != null && listener != null);
      listeners.add(new ListenerHolder(handler, listener));
    }

    /** Removes a listener from the list. */
    public void removeListener(DefaultDrmSessionEventListener listener) {
      for (ListenerHolder listenerHolder : listeners) {
        if (listenerHolder.listener == listener) {
          listeners.remove(listenerHolder);
        }
      }
    }

    public void dispatchDrmKeysLoaded() {
      for (ListenerHolder holder : listeners) {
        final DefaultDrmSessionEventListener listener = holder.listener;
        holder.handler.post(
            new Runnable() {
              @Override
              public void run() {
                listener.onDrmKeysLoaded();
              }
            });
      }
    }

    public void dispatchDrmSessionManagerError(final Exception e) {
      for (ListenerHolder holder : listeners) {
        final DefaultDrmSessionEventListener listener = holder.listener;
        holder.handler.post(
            new Runnable() {
              @Override
              public void run() {
                listener.onDrmSessionManagerError(e);
              }
            });
      }
    }

    public void dispatchDrmKeysRestored() {
      for (ListenerHolder holder : listeners) {
        final DefaultDrmSessionEventListener listener = holder.listener;
        holder.handler.post(
            new Runnable() {
              @Override
              public void run() {
                listener.onDrmKeysRestored();
              }
            });
      }
    }

    public void dispatchDrmKeysRemoved() {
      for (ListenerHolder holder : listeners) {
        final DefaultDrmSessionEventListener listener = holder.listener;
        holder.handler.post(
            new Runnable() {
              @Override
              public void run() {
                listener.onDrmKeysRemoved();
              }
            });
      }
    }

    public static final class ListenerHolder {

      public final Handler handler;
      public final DefaultDrmSessionEventListener listener;

      public ListenerHolder(Handler handler, DefaultDrmSessionEventListener listener) {
        this.handler = handler;
        this.listener = listener;
      }
    }
  }
}
