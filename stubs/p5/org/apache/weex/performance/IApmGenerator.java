package org.apache.weex.performance;

public interface IApmGenerator {
}
