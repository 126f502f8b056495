/*
 * A MemberSignature base that passes its three values up unchanged.
 */
package aspect.reflect;

abstract class ClassMemberSignature extends MemberSignature {

    ClassMemberSignature(int modifiers, String name, Class declaringType) {
        super(modifiers, name, declaringType);
    }
}
