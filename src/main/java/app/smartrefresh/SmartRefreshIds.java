/*
 * Two named int constants, which Java copies into every class that uses them.
 */
package app.smartrefresh;

public final class SmartRefreshIds {
  public static final int srl_component_falsify = 2131820923;
  
  public static final int srl_content_empty = 2131820924;
}
