/*
 * Empty class that serves as the parameter type of SdkInfoUploader's constructor.
 */
package com.vivo.popcorn.config;

public class ReporterStub {
}
