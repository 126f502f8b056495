/*
 * The base for signatures of class members. It stores modifiers, name and declaring type, and each
 * getter that finds its value missing parses it from a '-'-separated signature string (field 0
 * modifiers in hex, 1 name, 2 declaring type; subclasses use 3, 5 and 6). Formatted strings are
 * cached per formatter level in an array held by a soft reference, so the garbage collector may
 * drop it.
 */
package aspect.reflect;

import java.lang.ref.SoftReference;
import java.util.StringTokenizer;

import org.aspectj.lang.Signature;

abstract class MemberSignature implements Signature {
    private String signatureString;
    int modifiers;
    String name;
    Class declaringType;
    String declaringTypeName;
    /**
     * Filled lazily with the class's own loader when a type field needs resolving.
     */
    ClassLoader classLoader = null;
    static String[] NO_NAMES = new String[0];
    static Class[] NO_TYPES = new Class[0];
    /**
     * Created on the first toStringCached call.
     */
    StringCache stringCache;
    /**
     * Static, so one failure to create a cache turns caching off for every signature.
     */
    private static boolean cacheEnabled = true;

    MemberSignature(int modifiers, String name, Class declaringType) {
        this.modifiers = modifiers;
        this.name = name;
        this.declaringType = declaringType;
    }

    private ClassLoader getClassLoader() {
        if (this.classLoader == null) {
            this.classLoader = this.getClass().getClassLoader();
        }

        return this.classLoader;
    }

    /**
     * Parses base 16: a field "19" gives 25.
     */
    int getIntField(int i) {
        return Integer.parseInt(this.getField(i), 16);
    }

    // returns the i-th '-'-separated field of the signature string
    String getField(int i) {
        // Each loop pass skips one separator. For "1-foo-Bar" and i = 1, end starts at 1, start
        // becomes 2 and end 5, which gives "foo". For the last field, indexOf returns -1 and the
        // string's end is used.
        int start = 0;

        int end;
        for (end = this.signatureString.indexOf('-'); i-- > 0; end = this.signatureString.indexOf('-', start)) {
            start = end + 1;
        }

        if (end == -1) {
            end = this.signatureString.length();
        }

        return this.signatureString.substring(start, end);
    }

    Class getTypeField(int i) {
        return SignatureFactory.resolveType(this.getField(i), this.getClassLoader());
    }

    /**
     * StringTokenizer drops empty tokens, so an empty field yields a zero-length array.
     */
    Class[] getTypeArrayField(int i) {
        String fs = this.getField(i);
        StringTokenizer st = new StringTokenizer(fs, ":");
        int ntokens = st.countTokens();
        Class[] result = new Class[ntokens];

        for (int j = 0; j < ntokens; ++j) {
            result[j] = SignatureFactory.resolveType(st.nextToken(), this.getClassLoader());
        }

        return result;
    }

    public Class getDeclaringType() {
        if (this.declaringType == null) {
            this.declaringType = this.getTypeField(2);
        }

        return this.declaringType;
    }

    public String getDeclaringTypeName() {
        if (this.declaringTypeName == null) {
            this.declaringTypeName = this.getDeclaringType().getName();
        }

        return this.declaringTypeName;
    }

    /**
     * -1 marks modifiers not yet known.
     */
    public int getModifiers() {
        if (this.modifiers == -1) {
            this.modifiers = this.getIntField(0);
        }

        return this.modifiers;
    }

    public String getName() {
        if (this.name == null) {
            this.name = this.getField(1);
        }

        return this.name;
    }

    /**
     * On the first call the cache is only created, so the string is always built. Afterwards the
     * value stored at the formatter's level is reused, and a slot emptied by the collector is
     * rebuilt and stored again.
     */
    String toStringCached(SignatureFormatter sf) {
        String result = null;
        if (cacheEnabled) {
            if (this.stringCache != null) {
                result = this.stringCache.get(sf.level);
            } else {
                try {
                    this.stringCache = new MemberSignature.SoftStringCache();
                } catch (Throwable t) {
                    cacheEnabled = false;
                }
            }
        }

        if (result == null) {
            result = this.buildString(sf);
        }

        if (cacheEnabled) {
            this.stringCache.put(sf.level, result);
        }

        return result;
    }

    protected abstract String buildString(SignatureFormatter signatureformatter);

    @Override
    public final String toString() {
        return this.toStringCached(SignatureFormatter.LONG_FORMAT);
    }

    private interface StringCache {
        void put(int level, String str);

        String get(int level);
    }

    /**
     * Holds 3 slots indexed by formatter level, so a level outside 0–2 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final class SoftStringCache implements StringCache {
        private SoftReference cache;

        public SoftStringCache() {
            this.createArray();
        }

        @Override
        public void put(int level, String value) {
            // A reclaimed array is replaced by a new empty one before storing.
            String[] ar = this.getArray();
            if (ar == null) {
                ar = this.createArray();
            }

            ar[level] = value;
        }

        @Override
        public String get(int level) {
            String[] ar = this.getArray();
            return ar == null ? null : ar[level];
        }

        private String[] getArray() {
            return (String[]) this.cache.get();
        }

        private String[] createArray() {
            String[] ar = new String[3];
            this.cache = new SoftReference(ar);
            return ar;
        }
    }
}
