/*
 * Maps a request path and a URL base path to a web resource.
 */
package ch.vd.pee.microbiz.core.web;

public interface ResourceResolver {
    WebResource findResource(String path, String urlBasePath);
}
