/* Stand-in for the IntelliJ platform: a real file or folder. */
package com.intellij.openapi.vfs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

public class VirtualFile {
    private final File file;

    public VirtualFile(File pFile) {
        this.file = pFile;
    }

    public String getPath() {
        return this.file.getPath();
    }

    public VirtualFile findChild(String pName) {
        return findFileByRelativePath(pName);
    }

    public VirtualFile findFileByRelativePath(String pPath) {
        File child = new File(this.file, pPath);
        return child.exists() ? new VirtualFile(child) : null;
    }

    public InputStream getInputStream() throws IOException {
        return new FileInputStream(this.file);
    }

    public byte[] contentsToByteArray() throws IOException {
        return Files.readAllBytes(this.file.toPath());
    }
}
