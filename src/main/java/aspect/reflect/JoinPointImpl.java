/*
 * Holds one join point's runtime data: a shared static part plus the this object, target and
 * arguments. Printing it delegates to the static part, which renders "kind(signature)" with the
 * long formatter.
 */
package aspect.reflect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.Signature;

import reflection.SourceLocation;

class JoinPointImpl implements JoinPoint {
    JoinPoint.StaticPart staticPart;
    Object _this;
    Object target;
    Object[] args;

    public JoinPointImpl(JoinPoint.StaticPart staticPart, Object _this, Object target, Object[] args) {
        this.staticPart = staticPart;
        this._this = _this;
        this.target = target;
        this.args = args;
    }

    /**
     * Returns the target object, not the this object.
     */
    @Override
    public Object a() {
        return this.target;
    }

    @Override
    public final String toString() {
        return this.staticPart.toString();
    }

    static class StaticPartImpl implements JoinPoint.StaticPart {
        private int id;
        String name;
        Signature signature;
        SourceLocation sourceLocation;

        public StaticPartImpl(int id, String name, Signature signature, SourceLocation sourceLocation) {
            this.name = name;
            this.signature = signature;
            this.sourceLocation = sourceLocation;
            this.id = id;
        }

        /**
         * Only the text after the last dash of the kind is kept, so a kind "method-call" gives
         * "call(...)". The signature must be a MemberSignature or the cast throws.
         */
        String formatSignature(SignatureFormatter sf) {
            StringBuffer buf = new StringBuffer();
            String kind = sf.afterLastDash(this.getKind());
            buf.append(kind);
            buf.append("(");
            buf.append(((MemberSignature) this.getSignature()).toStringCached(sf));
            buf.append(")");
            return buf.toString();
        }

        @Override
        public final String toString() {
            return this.formatSignature(SignatureFormatter.LONG_FORMAT);
        }

        public String getKind() {
            return this.name;
        }

        public Signature getSignature() {
            return this.signature;
        }
    }
}
