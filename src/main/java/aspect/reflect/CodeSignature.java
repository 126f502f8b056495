/*
 * Adds parameter types, parameter names and exception types to a member signature. The type arrays
 * are filled lazily from the '-'-separated signature fields when the constructor got null.
 */
package aspect.reflect;

abstract class CodeSignature extends ClassMemberSignature {
    Class[] parameterTypes;
    String[] parameterNames;
    Class[] exceptionTypes;

    CodeSignature(int modifiers, String name, Class declaringType, Class[] parameterTypes, String[] parameterNames, Class[] exceptionTypes) {
        super(modifiers, name, declaringType);
        this.parameterTypes = parameterTypes;
        this.parameterNames = parameterNames;
        this.exceptionTypes = exceptionTypes;
    }

    /**
     * A null array is parsed from field 5, a ':'-separated type list.
     */
    public Class[] getExceptionTypes() {
        if (this.exceptionTypes == null) {
            this.exceptionTypes = this.getTypeArrayField(5);
        }

        return this.exceptionTypes;
    }

    /**
     * A null array is parsed from field 3.
     */
    public Class[] getParameterTypes() {
        if (this.parameterTypes == null) {
            this.parameterTypes = this.getTypeArrayField(3);
        }

        return this.parameterTypes;
    }


}
