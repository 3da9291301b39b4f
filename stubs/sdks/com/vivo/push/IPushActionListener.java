package com.vivo.push;

/** Push SDK stand-in: told the result of a push switch (0 = done). */
public interface IPushActionListener {
    void onStateChanged(int state);
}
