/*
 * Holds the app's custom cloud-to-device messaging permission name as a string constant for code
 * to reference.
 */
package pakistan.meteorological.department.pakistanweather;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="pakistan.meteorological.department.pakistanweather.permission.C2D_MESSAGE";
  }
}
