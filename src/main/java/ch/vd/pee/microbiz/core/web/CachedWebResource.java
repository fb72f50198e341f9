/*
 * Reads a wrapped resource fully into memory when built, then serves every stream from that byte
 * array, while length and MIME type still come from the wrapped resource.
 */
package ch.vd.pee.microbiz.core.web;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class CachedWebResource implements WebResource {

    private WebResource originalWebResource;
    private byte[] cache;

    public CachedWebResource(WebResource originalWebResource) throws Exception {
        this.originalWebResource = originalWebResource;

        try (InputStream is = originalWebResource.createInputStream()) {
            cache = IOUtils.toByteArray(is);
        }
    }

    @Override
    public InputStream createInputStream() throws Exception {
        // Each call gets its own stream over the array, so readers never share a read position.
        return new ByteArrayInputStream(cache);
    }

    @Override
    public long length() {
        return originalWebResource.length();
    }

    @Override
    public String mimeType() {
        return originalWebResource.mimeType();
    }


}
