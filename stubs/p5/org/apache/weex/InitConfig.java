package org.apache.weex;

public class InitConfig {
}
