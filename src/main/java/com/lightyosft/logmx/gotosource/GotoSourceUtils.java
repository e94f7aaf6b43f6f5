/*
 * Helpers shared by the IDE plug-ins.
 */
package com.lightyosft.logmx.gotosource;

import com.lightyosft.logmx.gotosource.business.SourcePreview;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class GotoSourceUtils {

    /** How many lines the preview shows before and after the wanted line. */
    private static final int PREVIEW_CONTEXT_LINES = 5;

    /**
     * Reads a source file and returns the lines around the wanted one; a line past the end
     * previews the end of the file.
     *
     * @param pStream The file's content, closed here.
     * @param pLine The 1-based line wanted.
     * @return A successful preview holding the wanted line's index in its text.
     * @throws IOException When the file cannot be read.
     */
    public static SourcePreview previewFile(InputStream pStream, int pLine) throws IOException {
        List<String> lines = new ArrayList<String>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(pStream, StandardCharsets.UTF_8))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                lines.add(line);
            }
        }
        int wanted = Math.max(0, Math.min(pLine, lines.size()) - 1);
        int first = Math.max(0, wanted - PREVIEW_CONTEXT_LINES);
        int last = Math.min(lines.size(), wanted + PREVIEW_CONTEXT_LINES + 1);
        return new SourcePreview(true, String.join("\n", lines.subList(first, last)), wanted - first);
    }
}
