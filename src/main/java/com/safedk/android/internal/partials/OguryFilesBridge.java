package com.safedk.android.internal.partials;

import com.safedk.android.utils.Logger;

import java.io.FileNotFoundException;
import java.io.FileReader;

/**
 * File wrappers gated on FilesBridge.isFilesEnabled("io.presage").
 */
public class OguryFilesBridge {

    // When blocked, this throws the same exception type as a missing file.
    public static FileReader fileReaderCtor(String path) throws FileNotFoundException {
        Logger.d("OguryFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/OguryFilesBridge;->fileReaderCtor(Ljava/lang/String;)Ljava/io/FileReader;");
        if (FilesBridge.isFilesEnabled("io.presage")) {
            return new FileReader(path);
        }
        throw new FileNotFoundException();
    }
}
