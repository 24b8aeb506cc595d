/*
 * Gates file access for the "com.mobvista" key. Every method logs its own signature, and all but
 * printWriterCtor ask FilesBridge.isFilesEnabled before touching the file system. When blocked,
 * methods that query or change a File return a neutral value: false, an empty string, 0 or an
 * empty array. Constructors, openFileOutput, createNewFile and the stream read, write and
 * available calls instead throw a bare IOException or FileNotFoundException, the type the wrapped
 * call already declares. The check runs on every call, so a stream opened while access was allowed
 * is still refused later if the check then fails.
 */
package com.safedk.android.internal.partials;

import android.content.Context;

import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;

public class MobvistaFilesBridge {

    // File
    public static boolean fileCanRead(File targetInstance) {
        Logger.d("MobvistaFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MobvistaFilesBridge;->fileCanRead(Ljava/io/File;)Z");

        // False when blocked, which callers cannot tell apart from an unreadable file.
        boolean origValue = false;

        if (FilesBridge.isFilesEnabled("com.mobvista")) {
            origValue = targetInstance.canRead();
        }
        return origValue;
    }

    public static boolean fileCreateNewFile(File targetInstance) throws IOException {
        Logger.d("MobvistaFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MobvistaFilesBridge;->fileCreateNewFile(Ljava/io/File;)Z");
        // Unlike the other boolean queries, a block throws instead of returning false, so callers
        // cannot mistake it for a file that already exists.
        boolean origValue = false;

        if (FilesBridge.isFilesEnabled("com.mobvista")) {
            origValue = targetInstance.createNewFile();
        } else {
            // Bare IOException with no message; createNewFile already declares it, so callers need
            // no new catch.
            throw new IOException();
        }
        return origValue;
    }

    public static boolean fileDelete(File targetInstance) {
        Logger.d("MobvistaFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MobvistaFilesBridge;->fileDelete(Ljava/io/File;)Z");
        boolean origValue = false;

        if (FilesBridge.isFilesEnabled("com.mobvista")) {
            origValue = targetInstance.delete();
        }
        return origValue;
    }

    public static boolean fileExists(File targetInstance) {
        Logger.d("MobvistaFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MobvistaFilesBridge;->fileExists(Ljava/io/File;)Z");
        // A blocked exists() reports false even for a file that is present.
        boolean origValue = false;

        if (FilesBridge.isFilesEnabled("com.mobvista")) {
            origValue = targetInstance.exists();
        }
        return origValue;
    }

    public static String fileGetName(File targetInstance) {
        Logger.d("MobvistaFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MobvistaFilesBridge;->fileGetName(Ljava/io/File;)Ljava/lang/String;");
        // An empty string when blocked, not null, so callers can still call String methods on the
        // result.
        String origValue = new String();

        if (FilesBridge.isFilesEnabled("com.mobvista")) {
            origValue = targetInstance.getName();
        }
        return origValue;
    }

    public static String fileGetPath(File targetInstance) {
        Logger.d("MobvistaFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MobvistaFilesBridge;->fileGetPath(Ljava/io/File;)Ljava/lang/String;");
        String origValue = new String();

        if (FilesBridge.isFilesEnabled("com.mobvista")) {
            origValue = targetInstance.getPath();
        }
        return origValue;
    }

    public static long fileLength(File targetInstance) {
        Logger.d("MobvistaFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MobvistaFilesBridge;->fileLength(Ljava/io/File;)J");
        // 0 when blocked, the same value File.length gives for a missing file.
        long origValue = 0;

        if (FilesBridge.isFilesEnabled("com.mobvista")) {
            origValue = targetInstance.length();
        }
        return origValue;
    }

    public static String[] fileList(File targetInstance) {
        Logger.d("MobvistaFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MobvistaFilesBridge;->fileList(Ljava/io/File;)[Ljava/lang/String;");
        // An empty array when blocked. When access is allowed, File.list itself may return null
        // for a path that is not a directory or on an I/O error, so callers still need a null
        // check.
        String[] origValue = new String[0];

        if (FilesBridge.isFilesEnabled("com.mobvista")) {
            origValue = targetInstance.list();
        }
        return origValue;
    }

    public static File[] fileListFiles(File targetInstance) {
        Logger.d("MobvistaFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MobvistaFilesBridge;->fileListFiles(Ljava/io/File;)[Ljava/io/File;");
        // Same empty-array default as fileList; File.listFiles can likewise return null once the
        // call is allowed.
        File[] origValue = new File[0];

        if (FilesBridge.isFilesEnabled("com.mobvista")) {
            origValue = targetInstance.listFiles();
        }
        return origValue;
    }

    public static File[] fileListFiles(File targetInstance, FileFilter filter) {
        Logger.d("MobvistaFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MobvistaFilesBridge;->fileListFiles(Ljava/io/File;Ljava/io/FileFilter;)[Ljava/io/File;");
        File[] origValue = new File[0];

        if (FilesBridge.isFilesEnabled("com.mobvista")) {
            // The filter runs only when access is allowed; when blocked it is never called.
            origValue = targetInstance.listFiles(filter);
        }
        return origValue;
    }

    public static boolean fileMkdir(File targetInstance) {
        Logger.d("MobvistaFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MobvistaFilesBridge;->fileMkdir(Ljava/io/File;)Z");
        // False when blocked, matching the result for an existing directory or a failed create, so
        // callers get no separate block signal.
        boolean origValue = false;

        if (FilesBridge.isFilesEnabled("com.mobvista")) {
            origValue = targetInstance.mkdir();
        }
        return origValue;
    }

    public static boolean fileMkdirs(File targetInstance) {
        Logger.d("MobvistaFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MobvistaFilesBridge;->fileMkdirs(Ljava/io/File;)Z");
        boolean origValue = false;

        if (FilesBridge.isFilesEnabled("com.mobvista")) {
            origValue = targetInstance.mkdirs();
        }
        return origValue;
    }

    public static boolean fileRenameTo(File targetInstance, File newPath) {
        Logger.d("MobvistaFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MobvistaFilesBridge;->fileRenameTo(Ljava/io/File;Ljava/io/File;)Z");
        // False when blocked; neither the source nor newPath is touched.
        boolean origValue = false;

        if (FilesBridge.isFilesEnabled("com.mobvista")) {
            origValue = targetInstance.renameTo(newPath);
        }
        return origValue;
    }

    // FileReader
    public static FileReader fileReaderCtor(File file) throws FileNotFoundException {
        Logger.d("MobvistaFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MobvistaFilesBridge;->fileReaderCtor(Ljava/io/File;)Ljava/io/FileReader;");

        // A block surfaces as FileNotFoundException, the same exception a missing file gives, so
        // existing catch blocks handle it.
        if (FilesBridge.isFilesEnabled("com.mobvista")) {
            return new FileReader(file);

        } else {
            throw new FileNotFoundException();
        }
    }

    // FileWriter
    public static FileWriter fileWriterCtor(File file) throws IOException {
        Logger.d("MobvistaFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MobvistaFilesBridge;->fileWriterCtor(Ljava/io/File;)Ljava/io/FileWriter;");

        // Refused before the FileWriter is built, so no file is opened, created or truncated.
        if (FilesBridge.isFilesEnabled("com.mobvista")) {
            return new FileWriter(file);

        } else {
            throw new IOException();
        }
    }

    // PrintWriter
    public static PrintWriter printWriterCtor(Writer wr) {
        Logger.d("MobvistaFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MobvistaFilesBridge;->printWriterCtor(Ljava/io/Writer;)Ljava/io/PrintWriter;");
        // No check here: the gate sits on the Writer passed in, which is refused earlier if it
        // came from fileWriterCtor.
        return new PrintWriter(wr);
    }

    // Context
    public static FileOutputStream contextOpenFileOutput(Context targetInstance, String name, int mode) throws FileNotFoundException {
        Logger.d("MobvistaFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MobvistaFilesBridge;->contextOpenFileOutput(Landroid/content/Context;Ljava/lang/String;I)Ljava/io/FileOutputStream;");

        // mode goes to openFileOutput unchanged; a block throws before any file in the app's
        // private files directory is opened.
        if (FilesBridge.isFilesEnabled("com.mobvista")) {
            return targetInstance.openFileOutput(name, mode);
        } else {
            throw new FileNotFoundException();
        }
    }

    // FileOutputStream
    public static FileOutputStream fileOutputStreamCtor(File file) throws FileNotFoundException {
        Logger.d("MobvistaFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MobvistaFilesBridge;->fileOutputStreamCtor(Ljava/io/File;)Ljava/io/FileOutputStream;");
        if (FilesBridge.isFilesEnabled("com.mobvista")) {
            // Opening creates or truncates the file, so the check must come first; a blocked call
            // leaves existing contents intact.
            return new FileOutputStream(file);
        } else {
            throw new FileNotFoundException();
        }
    }

    public static FileOutputStream fileOutputStreamCtor(File file, boolean append) throws FileNotFoundException {
        Logger.d("MobvistaFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MobvistaFilesBridge;->fileOutputStreamCtor(Ljava/io/File;Z)Ljava/io/FileOutputStream;");
        if (FilesBridge.isFilesEnabled("com.mobvista")) {
            // append is passed through as given; with false the existing file is truncated on
            // open.
            return new FileOutputStream(file, append);
        } else {
            throw new FileNotFoundException();
        }
    }

    public static FileOutputStream fileOutputStreamCtor(String path) throws FileNotFoundException {
        Logger.d("MobvistaFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MobvistaFilesBridge;->fileOutputStreamCtor(Ljava/lang/String;)Ljava/io/FileOutputStream;");
        if (FilesBridge.isFilesEnabled("com.mobvista")) {
            return new FileOutputStream(path);
        } else {
            throw new FileNotFoundException();
        }
    }

    public static void fileOutputStreamWrite(FileOutputStream targetInstance, byte[] buffer, int offset, int count) throws IOException {
        Logger.d("MobvistaFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MobvistaFilesBridge;->fileOutputStreamWrite(Ljava/io/FileOutputStream;[BII)V");
        // offset and count go to write unchanged, which throws IndexOutOfBoundsException if they
        // fall outside buffer. A blocked write leaves bytes from earlier successful writes in the
        // file.
        if (FilesBridge.isFilesEnabled("com.mobvista")) {
            targetInstance.write(buffer, offset, count);
        } else {
            throw new IOException();
        }
    }

    public static void fileOutputStreamWrite(FileOutputStream targetInstance, byte[] buffer) throws IOException {
        Logger.d("MobvistaFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MobvistaFilesBridge;->fileOutputStreamWrite(Ljava/io/FileOutputStream;[B)V");
        if (FilesBridge.isFilesEnabled("com.mobvista")) {
            targetInstance.write(buffer);
        } else {
            throw new IOException();
        }
    }

    // FileInputStream
    public static FileInputStream fileInputStreamCtor(File file) throws FileNotFoundException {
        Logger.d("MobvistaFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MobvistaFilesBridge;->fileInputStreamCtor(Ljava/io/File;)Ljava/io/FileInputStream;");
        if (FilesBridge.isFilesEnabled("com.mobvista")) {
            // Refused before the stream exists, so no file descriptor is opened that would need
            // closing.
            return new FileInputStream(file);
        } else {
            throw new FileNotFoundException();
        }
    }

    public static int fileInputStreamRead(FileInputStream targetInstance, byte[] buffer) throws IOException {
        Logger.d("MobvistaFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MobvistaFilesBridge;->fileInputStreamRead(Ljava/io/FileInputStream;[B)I");
        // Blocked reads throw rather than return -1, so a loop reading until end of stream ends
        // with an exception.
        if (FilesBridge.isFilesEnabled("com.mobvista")) {
            return targetInstance.read(buffer);
        } else {
            throw new IOException();
        }
    }

    public static int fileInputStreamRead(FileInputStream targetInstance, byte[] buffer, int byteOffset, int byteCount) throws IOException {
        Logger.d("MobvistaFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MobvistaFilesBridge;->fileInputStreamRead(Ljava/io/FileInputStream;[BII)I");
        if (FilesBridge.isFilesEnabled("com.mobvista")) {
            // byteOffset and byteCount pass through unchanged; the real read returns up to
            // byteCount bytes, or -1 at end of stream.
            return targetInstance.read(buffer, byteOffset, byteCount);
        } else {
            throw new IOException();
        }
    }

    public static int fileInputStreamAvailable(FileInputStream targetInstance) throws IOException {
        Logger.d("MobvistaFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MobvistaFilesBridge;->fileInputStreamAvailable(Ljava/io/FileInputStream;)I");
        if (FilesBridge.isFilesEnabled("com.mobvista")) {
            // available is only an estimate of the bytes readable without blocking; a blocked call
            // throws instead of returning 0.
            return targetInstance.available();
        } else {
            throw new IOException();
        }
    }
}
