/*
 * Named int constants for layout styles and a tag. Each is a static final compile-time value, so
 * Java copies it into every class that uses it.
 */
package app.smartrefresh;

public final class SmartRefreshAttrs {
  public static final int FixedBehind = 2131296261;
  
  public static final int FixedFront = 2131296262;
  
  public static final int MatchLayout = 2131296264;
  
  public static final int Scale = 2131296271;
  
  public static final int Translate = 2131296274;
  
  public static final int srl_tag = 2131297083;
}
