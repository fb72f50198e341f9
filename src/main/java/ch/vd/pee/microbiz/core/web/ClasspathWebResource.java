/*
 * Describes a classpath resource opened through Camel's ClassResolver. The constructor opens it
 * twice, once to detect the MIME type from content and path and once to count its bytes. Length
 * and mimeType are therefore fixed at construction, while each createInputStream call opens a new
 * stream.
 */
package ch.vd.pee.microbiz.core.web;

import java.io.BufferedInputStream;
import java.io.InputStream;

import org.apache.camel.spi.ClassResolver;

public class ClasspathWebResource implements WebResource {

    private String mimeType;
    private long length;
    private String path;
    private ClassResolver classResolver;

    public ClasspathWebResource(String path, ClassResolver classResolver) throws Exception {
        this.path = path;
        this.classResolver = classResolver;

        /*
         * Autocloseable InputStreams
         */
        try (InputStream is = new BufferedInputStream(createInputStream())) {
            mimeType = MimeTypeDectectorUtils.getMimeType(is, path);
        }

        try (InputStream is = createInputStream()) {
            length = readLengthInputStream(is);
        }


    }

    @Override
    public InputStream createInputStream() throws Exception {
        return classResolver.loadResourceAsStream(path);
    }

    @Override
    public long length() {
        return length;
    }

    @Override
    public String mimeType() {
        return mimeType;
    }


    /*
     * Helpers
     */
    private long readLengthInputStream(InputStream is) throws Exception {
        int length = 0;

        /*
         * Autocloseable InputStreams
         */
        try (BufferedInputStream bis = new BufferedInputStream(is)) {
            // Counts bytes until read returns -1, so a three-byte resource gives 3; the buffer
            // avoids a call on the underlying stream for every byte.
            for (int result = bis.read(); result != -1; result = bis.read()) {
                length++;
            }
        }

        return length;
    }
}
