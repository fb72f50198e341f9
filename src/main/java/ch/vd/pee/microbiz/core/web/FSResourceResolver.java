/*
 * Resolves a request path against one fixed root, wwwPath, ignoring urlBasePath. It returns an
 * FSWebResource for an existing file under that root, and null otherwise.
 */
package ch.vd.pee.microbiz.core.web;

import java.io.File;
import java.nio.file.Path;

public class FSResourceResolver implements ResourceResolver {

    private String wwwPath;

    public FSResourceResolver(String wwwPath) {
        this.wwwPath = wwwPath;
    }

    @Override
    public WebResource findResource(String path, String urlBasePath) {
        try {
            File file = new File(wwwPath + "/" + path);
            // A path like "a/../../etc" normalizes to a location above wwwPath and is rejected
            // before any existence check.
            if (!isWithin(new File(wwwPath + "/"), file))
                return null;
            if (!file.exists())
                return null;

            return new FSWebResource(file);
        }
        catch (Exception ex) {
            // Exceptions are printed and treated as not found.
            ex.printStackTrace();
            return null;
        }
    }







    /*
     * Getters, setters
     */

    public void setWwwPath(String wwwPath) {
        // The root is read on every lookup, so the change applies to the next call.
        this.wwwPath = wwwPath;
    }

    private static boolean isWithin(File base, File file) {
        Path basePath = base.getAbsoluteFile().toPath().normalize();
        return file.getAbsoluteFile().toPath().normalize().startsWith(basePath);
    }
}
