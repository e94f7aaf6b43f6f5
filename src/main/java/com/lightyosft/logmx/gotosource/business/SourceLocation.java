/*
 * One stack-trace element as the log viewer sends it: class, method, and the file and line when
 * they are known.
 */
package com.lightyosft.logmx.gotosource.business;

public class SourceLocation {

    private String fullyQualifiedClass;
    private String method;
    private final String fileName;
    private final int lineNumber;

    /**
     * @param pFullyQualifiedClass The class, e.g. "a.b.Foo" or "a.b.Outer$Inner".
     * @param pMethod The method, e.g. "bar" or "&lt;init&gt;".
     * @param pFileName The file name, or null when unknown.
     * @param pLineNumber The 1-based line number, or -1 when unknown.
     */
    public SourceLocation(String pFullyQualifiedClass, String pMethod, String pFileName, int pLineNumber) {
        this.fullyQualifiedClass = pFullyQualifiedClass;
        this.method = pMethod;
        this.fileName = pFileName;
        this.lineNumber = pLineNumber;
    }

    public String getFullyQualifiedClass() {
        return this.fullyQualifiedClass;
    }

    public void setFullyQualifiedClass(String pFullyQualifiedClass) {
        this.fullyQualifiedClass = pFullyQualifiedClass;
    }

    public String getMethod() {
        return this.method;
    }

    public void setMethod(String pMethod) {
        this.method = pMethod;
    }

    public String getFileName() {
        return this.fileName;
    }

    public int getLineNumber() {
        return this.lineNumber;
    }

    /**
     * @return The package, "" for the default package.
     */
    public String getPackageName() {
        int lastDot = this.fullyQualifiedClass.lastIndexOf('.');
        return (lastDot < 0) ? "" : this.fullyQualifiedClass.substring(0, lastDot);
    }

    /**
     * @return The simple class name: "Inner" for "a.Outer$Inner".
     */
    public String getClazz() {
        String name = this.fullyQualifiedClass.substring(this.fullyQualifiedClass.lastIndexOf('.') + 1);
        return name.substring(name.lastIndexOf('$') + 1);
    }

    /**
     * @return The element as a stack trace shows it, e.g. "a.b.Foo.bar(Foo.java:12)".
     */
    public String toUserString() {
        String source = (this.fileName == null) ? "Unknown Source"
                : (this.lineNumber < 0) ? this.fileName : this.fileName + ":" + this.lineNumber;
        return this.fullyQualifiedClass + "." + this.method + "(" + source + ")";
    }
}
