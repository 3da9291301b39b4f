package com.vivo.patch;

/**
 * An exception that represents a failure to load a library.
 */
public class ReLinker$MissingLibraryException extends RuntimeException {

    public ReLinker$MissingLibraryException(String message) {
        super(message);
    }
}
