/*
 * Holds a single compile-time integer resource id constant.
 */
package app.resources;

public final class ResourceIds {

  public static final int resourceId = 2131230820;
}
