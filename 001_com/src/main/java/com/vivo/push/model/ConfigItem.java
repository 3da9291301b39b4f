/*
 * Holds a mutable key-value pair whose identity is the key alone. equals and hashCode read only
 * key, so two items with the same key and different values are equal.
 */
package com.vivo.push.model;

public final class ConfigItem
{
  public String key;
  public String value;

  public ConfigItem(String key, String value)
  {
    this.key = key;
    this.value = value;
  }

  @Override
  public final boolean equals(Object object)
  {
    if (this == object)
      return true;
    if (object == null)
      return false;
    if (ConfigItem.class != object.getClass())
      return false;
    ConfigItem other = (ConfigItem)object;
    if (this.key == null)
    {
      if (other.key != null)
        return false;
    }
    else if (!this.key.equals(other.key))
      return false;
    return true;
  }

  @Override
  public final int hashCode()
  {
    String str = this.key;
    if (str == null)
      return 31;
    // For key "a" (hash 97) this yields 128, and a null key yields 31, which matches equals
    // treating two null keys as equal.
    return 31 + this.key.hashCode();
  }

  @Override
  public final String toString()
  {
    return "ConfigItem{mKey='" + this.key + '\'' + ", mValue='" + this.value + '\'' + '}';
  }
}
