/*
 * A file name and line for a join point, printed as "Foo.java:42".
 */
package aspect.reflect;

import reflection.SourceLocation;

class SourceLocationImpl implements SourceLocation {
    Class withinType;
    String fileName;
    int line;

    SourceLocationImpl(Class withinType, String fileName, int line) {
        this.withinType = withinType;
        this.fileName = fileName;
        this.line = line;
    }

    public String getFileName() {
        return this.fileName;
    }

    public int getLine() {
        return this.line;
    }

    @Override
    public String toString() {
        return this.getFileName() + ":" + this.getLine();
    }
}
