/*
 * Holds one custom permission name as a constant, nested under a permission class.
 */
package com.bradanix.fish;

public final class Manifest {
  public static final class permission {
    /**
     * 权限字符串，包含应用包名，避免重复。
     */
    public static final String fish = "getui.permission.GetuiService.com.yxl.fish";
  }
}
