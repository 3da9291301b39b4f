/*
 * Records a named subscription with a target status and an actual status. Equality and hashing use
 * only name and targetStatus, so two items that differ only in actualStatus count as equal.
 */
package com.vivo.push.model;

public class SubscribeAppInfo {
    public int actualStatus;
    public String name;
    public int targetStatus;

    public SubscribeAppInfo(String name, int targetStatus, int actualStatus) {
        this.name = name;
        this.targetStatus = targetStatus;
        this.actualStatus = actualStatus;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object)
            return true;
        if (object == null)
            return false;
        if (SubscribeAppInfo.class != object.getClass())
            return false;
        SubscribeAppInfo inputAppInfo = (SubscribeAppInfo)object;
        // Two null names compare equal, and a null name never equals a non-null one.
        if (this.name == null) {
            if (inputAppInfo.name != null) {
                return false;
            }
        }
        else if (!this.name.equals(inputAppInfo.name))
            return false;
        if (this.targetStatus != inputAppInfo.targetStatus) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
      int i = 0;
      if (this.name == null)
        return 31 * (31 + i) + this.targetStatus;
      i = this.name.hashCode();
      return 31 * (31 + i) + this.targetStatus;
    }

    @Override
    public String toString() {
        return "SubscribeAppInfo [mName=" + this.name + ", mTargetStatus=" + this.targetStatus + ", mActualStatus=" + this.actualStatus + "]";
    }
}
