// Stand-in for Minecraft 1.20.1's Resource (class_3298): one file of a resource or data pack.
package net.minecraft;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/** A pack file: where it came from and how to open it. */
public class class_3298 {
    /** Opens the file's bytes. */
    @FunctionalInterface
    public interface Opener {
        /** A fresh stream over the file's contents. */
        InputStream open() throws IOException;
    }

    private final String packName;
    private final Opener opener;

    /** A resource from the named pack. */
    public class_3298(String packName, Opener opener) {
        this.packName = packName;
        this.opener = opener;
    }

    /** getResourcePackName: the id of the pack the file came from ("vanilla", or a mod id). */
    public String method_14480() {
        return packName;
    }

    /** A fresh input stream over the file. */
    public InputStream getInputStream() throws IOException {
        return opener.open();
    }

    /** getReader: a UTF-8 reader over the file. */
    public BufferedReader method_43039() throws IOException {
        return new BufferedReader(new InputStreamReader(getInputStream(), StandardCharsets.UTF_8));
    }
}
