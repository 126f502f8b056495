package text.bidi;

import android.text.SpannableStringBuilder;

import java.util.Locale;

/**
 * Bidirectional text formatter.
 *
 * Utility class for formatting text for display in a potentially opposite-directionality context
 * without garbling.
 *
 * Instances are immutable.
 */
public final class BidiFormatter {

  /**
   * The default text direction heuristic.
   */
  static final TextDirectionHeuristic defaultHeuristic =
      TextDirectionHeuristics.DEFAULT;

  /**
   * These are the Unicode left-to-right and right-to-left marks, added around text to keep
   * neighbouring neutrals on the correct side.
   */
  private static final String lrmString = Character.toString('\u200E');
  private static final String rlmString = Character.toString('\u200F');

  /**
   * A builder class to initialize a BidiFormatter with the desired settings.
   */
  public static final class Builder {
    private boolean isRtl;
    private int flags;
    private TextDirectionHeuristic heuristic;

    /**
     * Initializes the builder with the default locale's directionality, the default heuristic and
     * the stereo reset flag.
     */
    public Builder() {
      // The locale is read when the builder is created, so a later change of default locale
      // affects only new builders.
      initialize(isRtlLocale(Locale.getDefault()));
    }

    /**
     * @param rtlContext Whether the context of the text to be formatted is right-to-left.
     */
    private void initialize(boolean rtlContext) {
      isRtl = rtlContext;
      heuristic = defaultHeuristic;
      flags = FLAG_STEREO_RESET;
    }

    /**
     * @return A BidiFormatter instance constructed with the builder settings.
     */
    public BidiFormatter build() {
      // Default settings return a shared cached instance instead of allocating. Because flags are
      // compared with ==, any additional bit forces a new instance.
      if (flags == FLAG_STEREO_RESET && heuristic == defaultHeuristic) {
        return BidiFormatter.Builder.getDefaultInstanceFromContext(isRtl);
      }
      return new BidiFormatter(isRtl, flags, heuristic);
    }

    /**
     * Gets a BidiFormatter instance with the given context directionality and the default options.
     * @param isRtlContext Whether the context directionality is RTL or not.
     */
    private static BidiFormatter getDefaultInstanceFromContext(boolean isRtlContext) {
      return isRtlContext ? BidiFormatter.RTL_INSTANCE : BidiFormatter.LTR_INSTANCE;
    }
  }

  // Embedding and pop directional formatting characters.
  private static final char LRE = '\u202A';
  private static final char RLE = '\u202B';
  private static final char PDF = '\u202C';

  // Directionality codes returned by getEntryDir() and getExitDir().
  private static final int DIR_LTR = -1;
  private static final int DIR_UNKNOWN = 0;
  private static final int DIR_RTL = 1;

  // Bit-flag field that indicates whether the "stereo reset" feature is active.
  private static final int FLAG_STEREO_RESET = 2;

  // Directionality of context.
  private final boolean isRtlContext;
  // Bit field to indicate the various options.
  private final int flags;
  // Default directionality estimation algorithm for this BidiFormatter.
  private final TextDirectionHeuristic defaultDirection;

  // Cached default instances.
  static final BidiFormatter LTR_INSTANCE =
      new BidiFormatter(false /* LTR context */,
              FLAG_STEREO_RESET /* Stereo reset ON */,
              defaultHeuristic);
  /**
   * Static fields are initialized in textual order. Both cached instances must stay below
   * defaultHeuristic, otherwise they would be built with a null heuristic.
   */
  static final BidiFormatter RTL_INSTANCE =
      new BidiFormatter(true /* RTL context */,
              FLAG_STEREO_RESET /* Stereo reset ON */,
              defaultHeuristic);

  /**
   * This constructor is package-private. Outside code obtains instances through Builder or
   * getInstance.
   */
  BidiFormatter(boolean isRtlContext, int flags,
                        TextDirectionHeuristic defaultHeuristic) {
    this.isRtlContext = isRtlContext;
    this.flags = flags;
    this.defaultDirection = defaultHeuristic;
  }

  /**
   * @param str A string.
   * @param heuristic The heuristic used to compute the directionality of the input str
   * @return An LRM or RLM character to append after the input, depending on the directionality
   *     of the input and the context directionality of this BidiFormatter.
   */
  private String markAfter(CharSequence str, TextDirectionHeuristic heuristic) {
    // In an LTR context, a mark is needed if the text is RTL overall or ends in RTL, so that text
    // following it does not join the RTL run. RTL contexts mirror this.
    final boolean isRtl = heuristic.isRtl(str, 0, str.length());
    if (!isRtlContext && (isRtl || getExitDir(str) == DIR_RTL)) {
      return lrmString;
    }
    if (isRtlContext && (!isRtl || getExitDir(str) == DIR_LTR)) {
      return rlmString;
    }
    return "";
  }

  /**
   * @param str A string.
   * @param heuristic The heuristic used to compute the directionality of the input str
   * @return An LRM or RLM character to insert before the input, depending on the
   *     directionality of the input and the context directionality of this BidiFormatter.
   */
  private String markBefore(CharSequence str, TextDirectionHeuristic heuristic) {
    // This mirrors markAfter but uses the entry direction, so it protects text placed before the
    // string.
    final boolean isRtl = heuristic.isRtl(str, 0, str.length());
    if (!isRtlContext && (isRtl || getEntryDir(str) == DIR_RTL)) {
      return lrmString;
    }
    if (isRtlContext && (!isRtl || getEntryDir(str) == DIR_LTR)) {
      return rlmString;
    }
    return "";
  }

  /**
   * Returns input string wrapped, if necessary, in LRE/RLE and PDF to accommodate its directionality.
   * This will not add LRE/RLE if its directionality matches the context directionality of this
   * BidiFormatter.
   *
   * @param str A string.
   * @param heuristic The heuristic used to compute the directionality of the input str/string
   * @param isolate Whether to add directional marks after (and, with stereo reset, before) the text
   * @return LRE/RLE + string + PDF, if needed.
   */
  public CharSequence unicodeWrap(CharSequence str,
                                  TextDirectionHeuristic heuristic, boolean isolate) {
    // Null input gives null output. Empty input gives an empty builder, or at most a single mark.
    if (str == null) {
      return null;
    }
    final boolean isRtl = heuristic.isRtl(str, 0, str.length());
    SpannableStringBuilder result = new SpannableStringBuilder();
    if (this.getStereoReset() && isolate) {
      // The heuristic passed in is the fixed RTL or LTR one, so its overall check simply repeats
      // isRtl. Only the entry and exit estimates add information.
      result.append(markBefore(str, isRtl ? TextDirectionHeuristics.RTL :
              TextDirectionHeuristics.LTR));
    }
    // Embedding is added only when the text's direction differs from the context. For example,
    // Arabic text in an LTR context becomes RLE + text + PDF, followed by an LRM when isolate is
    // set.
    if (isRtl != this.isRtlContext) {
      result.append(isRtl ? RLE : LRE);
      result.append(str);
      result.append(PDF);
    } else {
      result.append(str);
    }
    // The trailing mark depends only on isolate, while the leading mark also requires stereo
    // reset.
    if (isolate) {
      result.append(markAfter(str, isRtl ? TextDirectionHeuristics.RTL :
              TextDirectionHeuristics.LTR));
    }
    return result;
  }


  /**
   * Returns the entry directionality of a string
   * @param str The string
   * @return A code representing the estimated string directionality
   */
  private static int getEntryDir(CharSequence str) {
    // isHtml is false, so '<' and '&' are treated as ordinary characters here.
    return new DirectionalityEstimator(str, false).getEntryDirectionality();
  }

  /**
   * Returns the exit directionality of a string
   * @param str The string
   * @return A code representing the estimated string directionality.
   */
  private static int getExitDir(CharSequence str) {
    return new DirectionalityEstimator(str, false).getExitDirectionality();
  }

  /**
   * @return true if the locale's layout direction is right-to-left.
   */
  static boolean isRtlLocale(Locale locale) {
    // 1 is the right-to-left layout direction.
    return LocaleUtils.getLayoutDirection(locale) == 1;
  }

  /**
   * @return true if there is a stereo reset.
   */
  public boolean getStereoReset() {
    // This is a bit test, so other flag bits do not affect the result.
    return (this.flags & FLAG_STEREO_RESET) != 0;
  }

  /**
   * Returns input string wrapped, if necessary, in LRE/RLE and PDF to accommodate its directionality.
   * Embedding direction is estimated with the default heuristic.
   *
   * @param str A string.
   * @return LRE/RLE + string + PDF, if needed.
   */
  public CharSequence unicodeWrapDefault(CharSequence str) {
    return unicodeWrap(str, this.defaultDirection, true);
  }

  /**
   * Returns input string wrapped, if necessary, in LRE/RLE and PDF to accommodate its directionality.
   * Embedding direction is estimated with the default heuristic.
   *
   * @param str A string.
   * @return LRE/RLE + string + PDF, if needed.
   */
  public String wrapStringDefault(String str) {
    return wrapString(str, this.defaultDirection, true);
  }

  /**
   * Returns input string wrapped, if necessary, in LRE/RLE and PDF to accommodate its directionality.
   *
   * @param str A string.
   * @param heuristic The heuristic used to compute the directionality of the input str
   * @param isolate Whether to add directional marks around the text
   * @return LRE/RLE + string + PDF, if needed.
   */
  public String wrapString(String str, TextDirectionHeuristic heuristic, boolean isolate) {
    if (str == null) {
      return null;
    }
    // str is already known to be non-null, so the toString call cannot fail on a null result.
    return this.unicodeWrap(str, heuristic, isolate).toString();
  }

  /**
   * Factory for creating an instance of BidiFormatter for the default locale directionality, with
   * the stereo reset flag.
   *
   * @return An instance of BidiFormatter with the relevant default options.
   */
  public static BidiFormatter getInstance() {
    // Each call builds from the current default locale. With default settings, every call returns
    // one of the two shared instances.
    return new Builder().build();
  }

  /**
   * Estimates the entry and exit directionality of a piece of text.
   */
  private static class DirectionalityEstimator {

    /**
     * The text to process.
     */
    private final CharSequence text;
    /**
     * Length of the input text.
     */
    private final int length;
    /**
     * Whether this is an HTML text.
     */
    private final boolean isHtml;
    /**
     * Current position in the input text.
     */
    private int position;

    /**
     * The last character seen in the input text.
     */
    private char lastChar;

    /**
     * Directionality estimates for the first 0x700 Unicode code points (Arabic is 0x600-0x6ff).
     */
    private static final byte[] directionalityTable = new byte[0x700];

    static {
      // Directionalities below 0x700 are precomputed once, so common Latin, Greek, Cyrillic,
      // Hebrew and Arabic characters skip the Character lookup.
      for (int codePoint = 0; codePoint < directionalityTable.length; ++codePoint) {
        directionalityTable[codePoint] = Character.getDirectionality(codePoint);
      }
    }

    /**
     * Constructor.
     * @param text The string to determine the directionality of
     * @param isHtml Whether the string is HTML
     */
    DirectionalityEstimator(CharSequence text, boolean isHtml) {
      this.text = text;
      this.isHtml = isHtml;
      this.length = text.length();
    }

    /**
     * @param c A character
     * @return The directionality of the given character
     */
    private static byte getCharDirectionality(char c) {
      // Characters beyond the table fall back to Character. Surrogate pairs are resolved by the
      // callers before reaching this method.
      return c < directionalityTable.length ? directionalityTable[c] :
              Character.getDirectionality(c);
    }

    /**
     * Returns the "entry directionality" of the text.
     *
     * The "entry directionality" is defined by the first character with strong directionality in the
     * input, not counting characters in nested bidi formatting runs.
     *
     * @return the "entry directionality" of the text - one of DIR_LTR, DIR_RTL or DIR_UNKNOWN
     */
    int getEntryDirectionality() {
      position = 0;
      int embeddingLevel = 0;
      int embeddingLevelDir = DIR_UNKNOWN;
      int firstNonEmptyEmbeddingLevel = 0;
      // The scan ends at the first character that is not a formatting mark. A neutral at level 0
      // leaves the level at 0, so the scan continues past top-level neutrals.
      while (position < length && firstNonEmptyEmbeddingLevel == 0) {
        switch (nextDirectionality()) {
          case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
          case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
            ++embeddingLevel;
            embeddingLevelDir = DIR_LTR;
            break;
          case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
          case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
            ++embeddingLevel;
            embeddingLevelDir = DIR_RTL;
            break;
          // A PDF closes the innermost embedding, so the pending embedding direction no longer
          // applies.
          case Character.DIRECTIONALITY_POP_DIRECTIONAL_FORMAT:
            --embeddingLevel;
            embeddingLevelDir = DIR_UNKNOWN;
            break;
          case Character.DIRECTIONALITY_BOUNDARY_NEUTRAL:
            break;
          case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
            // A strong character outside any embedding decides the result immediately.
            if (embeddingLevel == 0) {
              return DIR_LTR;
            }
            firstNonEmptyEmbeddingLevel = embeddingLevel;
            break;
          case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
          case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
            if (embeddingLevel == 0) {
              return DIR_RTL;
            }
            firstNonEmptyEmbeddingLevel = embeddingLevel;
            break;
          default:
            firstNonEmptyEmbeddingLevel = embeddingLevel;
            break;
        }
      }

      // No strong or neutral character found.
      if (firstNonEmptyEmbeddingLevel == 0) {
        // This is also reached when the text has only top-level neutrals, or when it ends inside
        // unclosed empty embeddings.
        return DIR_UNKNOWN;
      }

      // The text started with an embedding that was not closed before the first character.
      if (embeddingLevelDir != DIR_UNKNOWN) {
        return embeddingLevelDir;
      }

      // Walk back to find the embedding that encloses the first non-empty character.
      while (position > 0) {
        switch (previousDirectionality()) {
          case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
          case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
            // The embedding opened at the same level as the first non-empty character is the one
            // that encloses it.
            if (firstNonEmptyEmbeddingLevel == embeddingLevel) {
              return DIR_LTR;
            }
            --embeddingLevel;
            break;
          case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
          case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
            if (firstNonEmptyEmbeddingLevel == embeddingLevel) {
              return DIR_RTL;
            }
            --embeddingLevel;
            break;
          case Character.DIRECTIONALITY_POP_DIRECTIONAL_FORMAT:
            ++embeddingLevel;
            break;
          default:
            break;
        }
      }
      return DIR_UNKNOWN;
    }


    /**
     * Returns the directionality of the previous character and moves back before it.
     *
     * Non-BMP characters given as surrogate pairs get the directionality of their code point.
     *
     * @return the sequentially previous character's directionality.
     */
    byte previousDirectionality() {
      // The caller must ensure position > 0. A low surrogate means a pair, so position moves back
      // by two chars and the code point's directionality is used.
      lastChar = text.charAt(position - 1);
      if (Character.isLowSurrogate(lastChar)) {
        final int codePoint = Character.codePointBefore(text, position);
        position -= Character.charCount(codePoint);
        return Character.getDirectionality(codePoint);
      }
      --position;
      byte dir = getCharDirectionality(lastChar);
      if (isHtml) {
        if (lastChar == '>') {
          // HTML tags and entities read as whitespace, so their contents never decide the
          // direction.
          dir = skipTagBackward();
        } else if (lastChar == ';') {
          dir = skipEntityBackward();
        }
      }
      return dir;
    }

    /**
     * Advances to and returns the directionality of the next character.
     *
     * Non-BMP characters given as surrogate pairs get the directionality of their code point.
     *
     * @return the sequentially next character's directionality.
     */
    byte nextDirectionality() {
      // The caller must ensure position < length. A high surrogate advances over the whole pair.
      lastChar = text.charAt(position);
      if (Character.isHighSurrogate(lastChar)) {
        final int codePoint = Character.codePointAt(text, position);
        position += Character.charCount(codePoint);
        return Character.getDirectionality(codePoint);
      }
      ++position;
      byte dir = getCharDirectionality(lastChar);
      if (isHtml) {
        if (lastChar == '<') {
          dir = skipTagForward();
        } else if (lastChar == '&') {
          dir = skipEntityForward();
        }
      }
      return dir;
    }


    /**
     * Skips backward over an HTML tag ending at the current position.
     *
     * @return Character.DIRECTIONALITY_WHITESPACE if the opening '&lt;' was found, else the
     *     position is restored and Character.DIRECTIONALITY_OTHER_NEUTRALS is returned.
     */
    private byte skipTagBackward() {
      // Quoted attribute values are skipped, so a '>' or '<' inside quotes does not end the tag.
      final int initialPosition = position;
      while (position > 0) {
        lastChar = text.charAt(--position);
        if (lastChar == '<') {
          return Character.DIRECTIONALITY_WHITESPACE;
        }
        if (lastChar == '>') {
          break;
        }
        if (lastChar != '"' && lastChar != '\'') {
          continue;
        }
        // Skip back to the matching opening quote.
        final char quoteChar = lastChar;
        // The empty body is deliberate. The loop stops at the matching quote or at the start of
        // the text.
        while (position > 0 && (lastChar = text.charAt(--position)) != quoteChar) {
        }
      }
      // No well-formed tag was found; return to the initial position.
      position = initialPosition;
      // The scan overwrote lastChar, so it is restored along with position.
      lastChar = '>';
      return Character.DIRECTIONALITY_OTHER_NEUTRALS;
    }


    /**
     * Advances to the end of an HTML tag starting before the current position.
     *
     * @return Character.DIRECTIONALITY_WHITESPACE if the closing '&gt;' was found, else the
     *     position is restored and Character.DIRECTIONALITY_OTHER_NEUTRALS is returned.
     */
    private byte skipTagForward() {
      final int initialPosition = position;
      while (position < length) {
        lastChar = text.charAt(position++);
        if (lastChar == '>') {
          return Character.DIRECTIONALITY_WHITESPACE;
        }
        if (lastChar != '"' && lastChar != '\'') {
          continue;
        }
        // Skip to the matching closing quote.
        final char quoteChar = lastChar;
        // An unclosed quote runs to the end of the text, so the tag is treated as malformed and
        // position is restored.
        while (position < length && (lastChar = text.charAt(position++)) != quoteChar) {
        }
      }
      // There was a < symbol that didn't start a wellformed tag. Return to the initial position
      position = initialPosition;
      lastChar = '<';
      return Character.DIRECTIONALITY_OTHER_NEUTRALS;
    }


    /**
     * Skips backward past an HTML character entity reference ending with ';'.
     * @return Character.DIRECTIONALITY_WHITESPACE if the leading '&' was found, else the position
     *     is restored and Character.DIRECTIONALITY_OTHER_NEUTRALS is returned.
     */
    private byte skipEntityBackward() {
      final int initialPosition = position;
      while (position > 0) {
        lastChar = text.charAt(--position);
        if (lastChar == '&') {
          return Character.DIRECTIONALITY_WHITESPACE;
        }
        if (lastChar == ';') {
          // Reaching an earlier ';' before any '&' means the text is not an entity.
          break;
        }
      }
      position = initialPosition;
      lastChar = ';';
      return Character.DIRECTIONALITY_OTHER_NEUTRALS;
    }

    /**
     * Skips forward past an HTML character entity reference, whether well-formed or not.
     */
    private byte skipEntityForward() {
      // Unlike the backward version, this never restores position. It consumes up to and including
      // ';', or to the end of the text.
      while (position < length && (lastChar = text.charAt(position++)) != ';') {
      }
      return Character.DIRECTIONALITY_WHITESPACE;
    }

    /**
     * Returns the "exit directionality" of the string.
     *
     * The "exit directionality" is defined by the last character with strong directionality in the
     * input outside of nested bidi formatting runs, or by the embedding enclosing the last
     * non-empty character.
     * @return the exit directionality of the string - one of DIR_LTR, DIR_RTL or DIR_UNKNOWN
     */
    int getExitDirectionality() {
      // The exit scan runs backward from the end, mirroring the entry scan.
      position = length;
      int embeddingLevel = 0;
      int lastNonEmptyEmbeddingLevel = 0;
      while (position > 0) {
        switch (previousDirectionality()) {
          case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
            if (embeddingLevel == 0) {
              return DIR_LTR;
            }
            // Only the first level seen from the end is recorded, which is the level of the last
            // non-empty character.
            if (lastNonEmptyEmbeddingLevel == 0) {
              lastNonEmptyEmbeddingLevel = embeddingLevel;
            }
            break;
          case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
          case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
            // The start of the embedding enclosing the last non-empty character decides the
            // result. An unclosed trailing LRE with nothing after it also returns DIR_LTR here.
            if (lastNonEmptyEmbeddingLevel == embeddingLevel) {
              return DIR_LTR;
            }
            --embeddingLevel;
            break;
          case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
          case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
            if (embeddingLevel == 0) {
              return DIR_RTL;
            }
            if (lastNonEmptyEmbeddingLevel == 0) {
              lastNonEmptyEmbeddingLevel = embeddingLevel;
            }
            break;
          case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
          case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
            if (lastNonEmptyEmbeddingLevel == embeddingLevel) {
              return DIR_RTL;
            }
            --embeddingLevel;
            break;
          case Character.DIRECTIONALITY_POP_DIRECTIONAL_FORMAT:
            // Going backward, a PDF enters an embedding from its end, so the level rises.
            ++embeddingLevel;
            break;
          case Character.DIRECTIONALITY_BOUNDARY_NEUTRAL:
            break;
          default:
            // Neutrals record a level only inside an embedding. At level 0 they leave the value at
            // 0 and the scan continues.
            if (lastNonEmptyEmbeddingLevel == 0) {
              lastNonEmptyEmbeddingLevel = embeddingLevel;
            }
            break;
        }
      }
      return DIR_UNKNOWN;
    }

  }
}
