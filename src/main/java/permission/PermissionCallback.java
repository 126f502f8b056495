/*
 * Receives the outcome of a permission request, tagged with its request code.
 */
package permission;

public interface PermissionCallback {
    void onAllow(int requestCode);

    void onRefuse(int requestCode);
}
