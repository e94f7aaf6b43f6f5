/*
 * What an IDE offers the socket listener: opening a source location, or previewing its text.
 */
package com.lightyosft.logmx.gotosource;

import com.lightyosft.logmx.gotosource.business.SourceLocation;
import com.lightyosft.logmx.gotosource.business.SourcePreview;

public interface GotoSourceManager {

    /**
     * Opens the given location in the IDE.
     */
    void goToSourceLocation(SourceLocation pSrcLoc);

    /**
     * @return a preview of the text around the given location.
     */
    SourcePreview previewSourceLocation(SourceLocation pSrcLoc);
}
