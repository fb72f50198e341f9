/*
 * Resolves a web path to a resource on the classpath under the /www/ prefix, loaded through
 * Camel's ClassResolver; a resource that cannot be read gives null rather than an exception.
 */
package ch.vd.pee.microbiz.core.web;

import org.apache.camel.spi.ClassResolver;

public class ClasspathResourceResolver implements ResourceResolver {

    private String wwwPath;
    private ClassResolver classResolver;

    public ClasspathResourceResolver(ClassResolver classResolver) {
        this.classResolver = classResolver;
    }

    @Override
    public WebResource findResource(String path, String urlBasePath) {
        // For example, "css/a.css" is looked up as "/www/css/a.css".
        path = "/www/" + path;
        ClasspathWebResource classpathWebResource = null;
        // The constructor reads the resource, so any failure in reading it is caught here.
        try {
            classpathWebResource = new ClasspathWebResource(path, classResolver);
        }
        catch (Exception ex) {
            /*
             * NOTE: resource not readable from the classpath; null is returned.
             */
        }
        return classpathWebResource;
    }








    /*
     * Getters, setters
     */

    public void setWwwPath(String wwwPath) {
        this.wwwPath = wwwPath;
    }
}
