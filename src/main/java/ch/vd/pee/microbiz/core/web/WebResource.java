/*
 * Gives a resource's content as a stream, with its length and MIME type.
 */
package ch.vd.pee.microbiz.core.web;

import java.io.InputStream;

public interface WebResource {
    InputStream createInputStream() throws Exception;
    long length();
    String mimeType();
}
