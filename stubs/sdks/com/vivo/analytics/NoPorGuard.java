package com.vivo.analytics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Analytics SDK stand-in: marks API types an obfuscator must keep. */
@Retention(RetentionPolicy.CLASS)
public @interface NoPorGuard {
}
