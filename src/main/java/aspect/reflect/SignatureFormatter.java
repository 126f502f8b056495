package aspect.reflect;

import java.lang.reflect.Modifier;

/**
 * Holds the flags that control how signatures become text, in three preset instances. Each
 * preset's level picks a slot in MemberSignature's string cache.
 */
class SignatureFormatter {
    boolean useSimpleTypeNames = true;
    boolean showParameters = true;
    boolean showExceptions = false;
    boolean showModifiers = false;
    boolean useSimpleDeclaringNames = false;
    boolean showReturnType = true;
    boolean showFullNames = true;
    boolean showSourceLocation = true;
    int level;
    static SignatureFormatter SHORT_FORMAT;
    static SignatureFormatter MEDIUM_FORMAT;
    static SignatureFormatter LONG_FORMAT;

    /**
     * With parameters hidden, the list collapses to "()" or "(..)". A null array appends nothing.
     */
    public void appendParameters(StringBuffer buf, Class[] parameterTypes) {
        if (parameterTypes == null) {
            return;
        }

        if (!this.showParameters) {
            if (parameterTypes.length == 0) {
                buf.append("()");
            } else {
                buf.append("(..)");
            }

        } else {
            buf.append("(");
            this.appendTypes(buf, parameterTypes);
            buf.append(")");
        }
    }

    /**
     * Only non-empty lists are printed, and only when showExceptions is on.
     */
    public void appendExceptions(StringBuffer buf, Class[] exceptionTypes) {
        if (this.showExceptions && exceptionTypes != null && exceptionTypes.length != 0) {
            buf.append(" throws ");
            this.appendTypes(buf, exceptionTypes);
        }
    }

    public void appendTypes(StringBuffer buf, Class[] types) {
        for (int i = 0; i < types.length; ++i) {
            if (i > 0) {
                buf.append(", ");
            }

            buf.append(this.formatClassName(types[i]));
        }

    }

    /**
     * Uses character code 45, the dash: "method-call" gives "call", and a string without a dash is
     * returned whole.
     */
    String afterLastDash(String s) {
        int lastDash = s.lastIndexOf(45);
        return lastDash == -1 ? s : s.substring(lastDash + 1);
    }

    /**
     * Modifier.toString(9) gives "public static", so the prefix becomes "public static " with a
     * trailing space.
     */
    String modifierPrefix(int modifiers) {
        if (!this.showModifiers) {
            return "";
        } else {
            String str = Modifier.toString(modifiers);
            return str.length() == 0 ? "" : str + " ";
        }
    }

    /**
     * Array names like "[Ljava.lang.String;" are not readable, so the component type is formatted
     * instead and "[]" appended, which gives "String[][]" for a two-dimensional String array.
     * Nested-class '$' becomes '.', so "app.Outer$Inner" gives "Outer.Inner" with simple names.
     */
    String formatType(Class type, String typeName, boolean useSimpleName) {
        if (type == null) {
            return "ANONYMOUS";
        } else if (type.isArray()) {
            Class componentType = type.getComponentType();
            String result = this.formatType(componentType, componentType.getName(), useSimpleName);
            result = result + "[]";
            return result;
        } else if (useSimpleName) {
            String result = this.simpleName(typeName).replace('$', '.');
            return result;
        } else {
            typeName = typeName.replace('$', '.');
            return typeName;
        }
    }

    /**
     * Uses character code 46, the dot, so package qualifiers are dropped.
     */
    String simpleName(String rawname) {
        int lastDot = rawname.lastIndexOf(46);
        return lastDot == -1 ? rawname : rawname.substring(lastDot + 1);
    }

    public String formatDeclaringType(Class type, String typeName) {
        return this.formatType(type, typeName, this.useSimpleDeclaringNames);
    }

    /**
     * type.getName() runs first, so a null type throws NullPointerException here instead of
     * printing "ANONYMOUS".
     */
    public String formatClassName(Class type) {
        return this.formatType(type, type.getName(), this.useSimpleTypeNames);
    }

    static {
        // SHORT uses simple names everywhere and hides parameters, modifiers and return type. LONG
        // shows parameters with simple type names and the full declaring name. MEDIUM shows
        // modifiers with fully qualified names.
        SHORT_FORMAT = new SignatureFormatter();
        SHORT_FORMAT.useSimpleTypeNames = true;
        SHORT_FORMAT.showParameters = false;
        SHORT_FORMAT.showExceptions = false;
        SHORT_FORMAT.showModifiers = false;
        SHORT_FORMAT.useSimpleDeclaringNames = true;
        SHORT_FORMAT.showReturnType = false;
        SHORT_FORMAT.showFullNames = false;
        SHORT_FORMAT.level = 0;
        LONG_FORMAT = new SignatureFormatter();
        LONG_FORMAT.useSimpleTypeNames = true;
        LONG_FORMAT.showParameters = true;
        LONG_FORMAT.showExceptions = false;
        LONG_FORMAT.showModifiers = false;
        LONG_FORMAT.useSimpleDeclaringNames = false;
        SHORT_FORMAT.level = 1;
        MEDIUM_FORMAT = new SignatureFormatter();
        MEDIUM_FORMAT.useSimpleTypeNames = false;
        MEDIUM_FORMAT.showParameters = true;
        MEDIUM_FORMAT.showExceptions = false;
        MEDIUM_FORMAT.showModifiers = true;
        MEDIUM_FORMAT.useSimpleDeclaringNames = false;
        MEDIUM_FORMAT.showSourceLocation = false;
        MEDIUM_FORMAT.level = 2;
    }
}
