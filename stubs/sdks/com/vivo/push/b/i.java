package com.vivo.push.b;

/** Push SDK stand-in: the command that starts the push client of the app. */
public class i extends c {
}
