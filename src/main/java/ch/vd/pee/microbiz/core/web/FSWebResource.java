/*
 * Describes a file on disk. The constructor opens it once to detect the MIME type from its content
 * and name, and takes its length from the file system. Each createInputStream call opens a new
 * FileInputStream, which the caller must close.
 */
package ch.vd.pee.microbiz.core.web;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class FSWebResource implements WebResource {

    private File file;
    private String mimeType;
    private long length;

    public FSWebResource(File file) throws Exception {
        this.file = file;

        /*
         * Autocloseable InputStreams
         */
        try (InputStream is = new BufferedInputStream(new FileInputStream(file))) {
            mimeType = MimeTypeDectectorUtils.getMimeType(is, file.getName());
        }

        length = file.length();
    }

    @Override
    public InputStream createInputStream() throws Exception {
        return new FileInputStream(file);
    }

    @Override
    public long length() {
        return length;
    }

    @Override
    public String mimeType() {
        return mimeType;
    }
}
