// Stand-in for Play services DynamiteModule: only the version-policy types its implementors use.
package com.google.android.gms.dynamite;

import android.content.Context;

import unnamed.ModuleDescriptorSource;
import unnamed.ModuleVersionResult;

/**
 * Has no load method, unlike Play services' DynamiteModule.
 */
public class DynamiteModule {
    public static class LoadingException extends Exception {
        public LoadingException(String message) { super(message); }
    }

    public static class c extends LoadingException {
        public c(String message) { super(message); }
    }

    public interface VersionPolicy {
        ModuleVersionResult selectModule(Context context, String moduleId, ModuleDescriptorSource source) throws LoadingException;
    }

    public interface d {
        ModuleVersionResult a(Context context, String moduleId, ModuleDescriptorSource source) throws c;
    }
}
