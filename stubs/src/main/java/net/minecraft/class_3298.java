// Stand-in for Minecraft 1.20.1's Resource (class_3298): one file of a resource or data pack.
package net.minecraft;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class class_3298 {
    public interface Opener {
        InputStream open() throws IOException;
    }

    private final String packName;
    private final Opener opener;

    public class_3298(String packName, Opener opener) {
        this.packName = packName;
        this.opener = opener;
    }

    /** getResourcePackName: "vanilla", or a mod id. */
    public String method_14480() {
        return packName;
    }

    /** getReader: a UTF-8 reader over the file. */
    public BufferedReader method_43039() throws IOException {
        return new BufferedReader(new InputStreamReader(opener.open(), StandardCharsets.UTF_8));
    }
}
