/*
 * The answer to a preview request: the text around the wanted line and that line's index in it,
 * or a failure message with -1.
 */
package com.lightyosft.logmx.gotosource.business;

public class SourcePreview {

    private final boolean success;
    private final String text;
    private final int line;

    /**
     * @param pSuccess Whether the source was found and read.
     * @param pText The text around the wanted line, or the failure message.
     * @param pLine The 0-based index of the wanted line inside the text, or -1.
     */
    public SourcePreview(boolean pSuccess, String pText, int pLine) {
        this.success = pSuccess;
        this.text = pText;
        this.line = pLine;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public String getText() {
        return this.text;
    }

    public int getLine() {
        return this.line;
    }
}
