/*
 * Stand-in for the WebLogic server's T3 file: a file of a T3 file system's folder, read and
 * written with java.io.
 */
package weblogic.io.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import weblogic.common.T3Exception;

public class T3File {

    private final File file;

    T3File(File file) {
        this.file = file;
    }

    public T3File extend(String name) {
        return new T3File(new File(file, name));
    }

    public InputStream getFileInputStream() throws T3Exception {
        try {
            return new FileInputStream(file);
        } catch (IOException e) {
            throw new T3Exception(e.getMessage());
        }
    }

    public OutputStream getFileOutputStream() throws T3Exception {
        try {
            return new FileOutputStream(file);
        } catch (IOException e) {
            throw new T3Exception(e.getMessage());
        }
    }

    public boolean exists() {
        return file.exists();
    }

    public boolean isDirectory() {
        return file.isDirectory();
    }

    public boolean isFile() {
        return file.isFile();
    }

    public String[] list() {
        return file.list();
    }

    public String[] list(FilenameFilter filter) {
        return file.list(filter);
    }

    public String getName() {
        return file.getName();
    }

    public String getAbsolutePath() {
        return file.getAbsolutePath();
    }

    public long length() {
        return file.length();
    }

    public long lastModified() {
        return file.lastModified();
    }

    public boolean delete() {
        return file.delete();
    }

    public boolean mkdir() {
        return file.mkdir();
    }

    public boolean mkdirs() {
        return file.mkdirs();
    }
}
