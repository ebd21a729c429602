/*
 * Stand-in for the GCM client library's GCMRegistrar. There is no push server here, so register
 * makes the registration id itself and unregister drops it, each delivered as the push service
 * would: as a registration intent to the app's GCMIntentService.
 */
package google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.UUID;

public final class GCMRegistrar {

    private GCMRegistrar() {
    }

    /** Nothing to check: the stand-in needs no Google services on the device. */
    public static void checkDevice(Context context) {
    }

    /** Throws when the manifest does not declare the app's C2D_MESSAGE permission. */
    public static void checkManifest(Context context) {
        String permission = context.getPackageName() + ".permission.C2D_MESSAGE";
        try {
            context.getPackageManager().getPermissionInfo(permission, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Application does not define permission " + permission);
        }
    }

    public static void register(Context context, String... senderIds) {
        deliver(context, GCMBaseIntentService.EXTRA_REGISTRATION_ID, UUID.randomUUID().toString());
    }

    public static void unregister(Context context) {
        deliver(context, GCMBaseIntentService.EXTRA_UNREGISTERED, context.getPackageName());
    }

    /** No app server is told of registrations here. */
    public static boolean isRegisteredOnServer(Context context) {
        return false;
    }

    private static void deliver(Context context, String extra, String value) {
        Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
        intent.setClassName(context.getPackageName(), context.getPackageName() + ".GCMIntentService");
        intent.putExtra(extra, value);
        context.startService(intent);
    }
}
