/*
 * Builds the reflection objects for one declaring type and source file from string descriptors.
 * makeMethodSignature resolves hex modifiers and ':'-separated type lists into a
 * MethodSignatureImpl. makeStaticPart wraps a signature with a kind, a line location and an id
 * taken from this factory's counter. makeJoinPoint pairs a static part with runtime objects.
 */
package aspect.reflect;

import java.util.Hashtable;
import java.util.StringTokenizer;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.Signature;

import reflection.MethodSignature;
import reflection.SourceLocation;

public final class SignatureFactory {
    /**
     * Each static part made by this factory gets the next value, starting at 0.
     */
    int nextId;
    Class declaringType;
    String sourceFileName;
    ClassLoader classLoader;
    /**
     * Filled in the static block below, so primitive names such as "int" resolve without a class
     * loader.
     */
    static Hashtable primitiveTypes;
    private static Object[] noArgs;
    static Class classNotFoundClass;

    public SignatureFactory(String sourceFileName, Class declaringType) {
        this.sourceFileName = sourceFileName;
        this.declaringType = declaringType;
        this.nextId = 0;
        this.classLoader = declaringType.getClassLoader();
    }

    /**
     * "*" resolves to null. Other names are loaded without initializing the class, or through
     * plain Class.forName when there is no loader.
     */
    static Class resolveType(String typeName, ClassLoader loader) {
        if (typeName.equals("*")) {
            return null;
        } else {
            Class type = (Class) primitiveTypes.get(typeName);
            if (type != null) {
                return type;
            } else {
                try {
                    return loader == null ? Class.forName(typeName) : Class.forName(typeName, false, loader);
                } catch (ClassNotFoundException e) {
                    // unresolvable types are represented by ClassNotFoundException itself
                    if (classNotFoundClass == null) {
                        try {
                            classNotFoundClass = Class.forName("java.lang.ClassNotFoundException");
                        } catch (ClassNotFoundException notFound) {
                            throw new NoClassDefFoundError(notFound.getMessage());
                        }
                    }

                    return classNotFoundClass;
                }
            }
        }
    }

    /**
     * Example: paramTypeNames "int:java.lang.String" gives [int, String], while an empty string
     * gives zero-length arrays. Modifiers "9" is parsed as hex.
     */
    public MethodSignature makeMethodSignature(String modifiers, String name, String declaringTypeName, String paramTypeNames, String paramNames, String exceptionTypeNames, String returnTypeName) {
        int modifiers2 = Integer.parseInt(modifiers, 16);
        Class declaringType = resolveType(declaringTypeName, this.classLoader);
        StringTokenizer st = new StringTokenizer(paramTypeNames, ":");
        int ntokens = st.countTokens();
        Class[] paramTypes = new Class[ntokens];

        for (int j = 0; j < ntokens; ++j) {
            paramTypes[j] = resolveType(st.nextToken(), this.classLoader);
        }

        StringTokenizer nameTokens = new StringTokenizer(paramNames, ":");
        int paramNameCount = nameTokens.countTokens();
        String[] names = new String[paramNameCount];

        int i;
        for (i = 0; i < paramNameCount; ++i) {
            names[i] = nameTokens.nextToken();
        }

        StringTokenizer exceptionTokens = new StringTokenizer(exceptionTypeNames, ":");
        i = exceptionTokens.countTokens();
        Class[] exceptionTypes = new Class[i];

        for (int k = 0; k < i; ++k) {
            exceptionTypes[k] = resolveType(exceptionTokens.nextToken(), this.classLoader);
        }

        Class returnType = resolveType(returnTypeName, this.classLoader);
        return new MethodSignatureImpl(modifiers2, name, declaringType, paramTypes, names, exceptionTypes, returnType);
    }

    /**
     * Join points without arguments all share one empty array.
     */
    public static JoinPoint makeJoinPoint(JoinPoint.StaticPart staticPart, Object _this, Object target) {
        return new JoinPointImpl(staticPart, _this, target, noArgs);
    }

    public static JoinPoint makeJoinPointWithArg(JoinPoint.StaticPart staticPart, Object _this, Object target, Object arg) {
        return new JoinPointImpl(staticPart, _this, target, new Object[]{arg});
    }

    public JoinPoint.StaticPart makeStaticPart(String kind, Signature signature, int sourceLine) {
        return new JoinPointImpl.StaticPartImpl(this.nextId++, kind, signature, this.makeSourceLocation(sourceLine, -1));
    }

    /**
     * The location records this factory's declaring type and file name with the given line.
     */
    public SourceLocation makeSourceLocation(int line, int column) {
        return new SourceLocationImpl(this.declaringType, this.sourceFileName, line);
    }

    static {
        primitiveTypes = new Hashtable();
        primitiveTypes.put("void", Void.TYPE);
        primitiveTypes.put("boolean", Boolean.TYPE);
        primitiveTypes.put("byte", Byte.TYPE);
        primitiveTypes.put("char", Character.TYPE);
        primitiveTypes.put("short", Short.TYPE);
        primitiveTypes.put("int", Integer.TYPE);
        primitiveTypes.put("long", Long.TYPE);
        primitiveTypes.put("float", Float.TYPE);
        primitiveTypes.put("double", Double.TYPE);
        noArgs = new Object[0];
    }
}
