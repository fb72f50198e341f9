/*
 * Wraps another resolver with an in-memory cache keyed by path alone, so urlBasePath plays no part
 * in cache hits. findResource answers from the map first; on a miss it asks the delegate and tries
 * to store a CachedWebResource built from the result. Only resources under 5 MiB are stored.
 * Writes to the map are serialized on the map itself, so concurrent first requests for one path
 * make at most one cache entry.
 */
package ch.vd.pee.microbiz.core.web;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CachedResourceResolver implements ResourceResolver {
    private volatile Map<String, CachedWebResource> mapOfResources = new ConcurrentHashMap<>();

    private ResourceResolver delegatingResourceResolver;

    public CachedResourceResolver(ResourceResolver delegatingResourceResolver) {
        this.delegatingResourceResolver = delegatingResourceResolver;
    }

    @Override
    public WebResource findResource(String path, String urlBasePath) {
        // A hit returns the cached copy without consulting the delegate.
        WebResource webResource = mapOfResources.get(path);
        if (webResource != null)
            return webResource;

        // not in cache
        webResource = delegatingResourceResolver.findResource(path, urlBasePath);
        if (webResource != null) {
            try {
                // A null result means nothing is cached for this path, for example because the
                // resource was too big, so the delegate's resource is served uncached.
                CachedWebResource cachedWebResource = attemptAddToCache(path, webResource);
                if (cachedWebResource == null)
                    return webResource;
                return cachedWebResource;
            }
            catch (Exception ex) {
                // A failure while building the cached copy still serves the uncached resource.
                ex.printStackTrace();
                return webResource;
            }
        }
        return webResource;
    }







    /*
     * Getters, setters
     */

    public void setDelegatingResourceResolver(ResourceResolver delegatingResourceResolver) {
        // Replacing the delegate leaves existing cache entries in place.
        this.delegatingResourceResolver = delegatingResourceResolver;
    }







    /*
     * Private methods
     */

    private CachedWebResource attemptAddToCache(String path, WebResource webResource) throws Exception {
        // only add if not too big
        if ((webResource.length() < (5*1024*1024))
                &&
            // skip synchronization when already cached
            !mapOfResources.containsKey(path)) {

            /**
             * check again, and create inside
             * #CachedWebResource constructor reads webResource.createInputStream()
             */
            synchronized (mapOfResources) {
                // add to cache
                if (!mapOfResources.containsKey(path)) {
                    // Built while holding the lock, so this method reads a given path's stream at
                    // most once.
                    CachedWebResource cachedWebResource = new CachedWebResource(webResource);
                    mapOfResources.put(path, cachedWebResource);
                }
            }
        }

        // For a 6 MiB resource (6291456 bytes, over the 5242880 limit) nothing is added and this
        // yields null; otherwise it returns whichever call's entry was stored first.
        return mapOfResources.get(path);
    }






}
