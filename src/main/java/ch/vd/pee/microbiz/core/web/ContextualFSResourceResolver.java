/*
 * Resolves a request path against a filesystem root chosen per call by urlBasePath from the
 * context map. It returns an FSWebResource for an existing file whose normalized absolute path
 * lies under that root, and null otherwise.
 */
package ch.vd.pee.microbiz.core.web;

import java.io.File;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class ContextualFSResourceResolver implements ResourceResolver {
    /*
     * context mapped with its associated root filesystem path
     */
    Map<String, String> mapOfContextsFs = new HashMap<>();


    public ContextualFSResourceResolver(Map<String, String> contextsFs) {
        this.mapOfContextsFs = contextsFs;
    }

    @Override
    public WebResource findResource(String path, String urlBasePath) {
        try {
            String root = mapOfContextsFs.get(urlBasePath) + "/";
            File file = new File(root + path);
            // Normalizing removes ".." segments, so with root "/srv/a/" the path "../x" becomes
            // "/srv/x" and returns null.
            if (!isWithin(new File(root), file))
                return null;
            if (!file.exists())
                return null;

            return new FSWebResource(file);
        }
        catch (Exception ex) {
            // Any exception, such as an invalid path, is printed and treated as not found.
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Path.startsWith compares whole name elements, not raw string prefixes.
     */
    private static boolean isWithin(File base, File file) {
        Path basePath = base.getAbsoluteFile().toPath().normalize();
        return file.getAbsoluteFile().toPath().normalize().startsWith(basePath);
    }
}
