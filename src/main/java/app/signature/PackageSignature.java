/*
 * Holds a package name together with the PackageInfo it was paired with, both fixed at
 * construction.
 */
package app.signature;

import android.content.pm.PackageInfo;

public class PackageSignature {
    public final String packageName;
    public final PackageInfo packageInfo;

    public PackageSignature(String packageName, PackageInfo packageInfo) {
        this.packageName = packageName;
        this.packageInfo = packageInfo;
    }
}
