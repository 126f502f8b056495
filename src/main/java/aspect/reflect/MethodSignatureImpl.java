/*
 * A method signature that adds a return type (lazily parsed from field 6) and renders itself
 * according to a SignatureFormatter's flags.
 */
package aspect.reflect;

import reflection.MethodSignature;

class MethodSignatureImpl extends CodeSignature implements MethodSignature {
    Class returnType;

    MethodSignatureImpl(int modifiers, String name, Class declaringType, Class[] parameterTypes, String[] parameterNames, Class[] exceptionTypes, Class returnType) {
        super(modifiers, name, declaringType, parameterTypes, parameterNames, exceptionTypes);
        this.returnType = returnType;
    }

    @Override
    protected String buildString(SignatureFormatter sf) {
        StringBuffer buf = new StringBuffer();
        buf.append(sf.modifierPrefix(this.getModifiers()));
        if (sf.showParameters) {
            buf.append(sf.formatClassName(this.getReturnType()));
        }

        if (sf.showParameters) {
            buf.append(" ");
        }

        buf.append(sf.formatDeclaringType(this.getDeclaringType(), this.getDeclaringTypeName()));
        buf.append(".");
        buf.append(this.getName());
        sf.appendParameters(buf, this.getParameterTypes());
        sf.appendExceptions(buf, this.getExceptionTypes());
        return buf.toString();
    }

    public Class getReturnType() {
        if (this.returnType == null) {
            this.returnType = this.getTypeField(6);
        }

        return this.returnType;
    }


}
