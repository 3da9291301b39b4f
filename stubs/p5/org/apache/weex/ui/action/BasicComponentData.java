package org.apache.weex.ui.action;

public class BasicComponentData {
}
