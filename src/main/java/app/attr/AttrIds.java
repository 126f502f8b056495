/*
 * Collects named int identifiers as static final fields so other code can refer to them by name
 * instead of raw numbers. Each field is a compile-time constant, so Java copies its value into
 * every class that uses it, and changing a value here means recompiling those callers. The class
 * is final and holds no instance state.
 */
package app.attr;

public final class AttrIds {
  public static final int alpha = 2130968620;
  
  public static final int font = 2130969076;
  
  public static final int fontProviderAuthority = 2130969078;
  
  public static final int fontProviderCerts = 2130969079;
  
  public static final int fontProviderFetchStrategy = 2130969080;
  
  public static final int fontProviderFetchTimeout = 2130969081;
  
  public static final int fontProviderPackage = 2130969082;
  
  public static final int fontProviderQuery = 2130969083;
  
  public static final int fontProviderSystemFontFamily = 2130969084;
  
  public static final int fontStyle = 2130969085;
  
  public static final int fontVariationSettings = 2130969086;
  
  public static final int fontWeight = 2130969087;
  
  public static final int lStar = 2130969277;
  
  public static final int nestedScrollViewStyle = 2130969503;
  
  public static final int queryPatterns = 2130969572;
  
  public static final int shortcutMatchRequired = 2130969673;
  
  public static final int ttcIndex = 2130970006;
}
