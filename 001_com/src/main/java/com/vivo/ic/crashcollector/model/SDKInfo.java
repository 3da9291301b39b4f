/*
 * Plain holder for one SDK descriptor: a name, a type string and a raw list of package names. All
 * three are null until set, and setPkgNameList keeps the caller's list reference without checking
 * or copying it.
 */
package com.vivo.ic.crashcollector.model;

import java.util.List;

public class SDKInfo {

    private String sdkName;
    private List pkgNameList;
    private String sdkType;

    public void setSdkName(String name) {
        this.sdkName = name;
    }

    public String getSdkName() {
        return sdkName;
    }

    public String getSdkType() {
        return sdkType;
    }

    @Override
    public String toString() {
        return "SDKInfo{" +
                "SDKName='" + sdkName + '\'' +
                ", SDKType='" + sdkType + '\'' +
                ", pkgNameList=" + pkgNameList +
                '}';
    }

    public List getPkgNameList() {
        return pkgNameList;
    }

    public void setSdkType(String sType) {
        this.sdkType = sType;
    }

    public void setPkgNameList(List list) {
        this.pkgNameList = list;
    }
}
