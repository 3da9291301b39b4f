package org.apache.weex;

public interface IWXStatisticsListener {
}
