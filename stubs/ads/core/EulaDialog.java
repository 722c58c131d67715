// Stand-in for the ad SDK's EulaDialog: asks the user to accept the ad terms and records the answer.
package ads.core;

import android.app.AlertDialog;
import android.content.Context;

final class EulaDialog {
    static void show(Context c, AdListener listener) {
        BaseAdManager.eulaShowing = true;
        new AlertDialog.Builder(c)
                .setTitle("Ad terms")
                .setMessage("This app is free because it shows ads. To pick the ads, the ad service receives "
                        + "details of your device and this app. Accept to allow ads.")
                .setCancelable(false)
                .setPositiveButton("Accept", (d, w) -> answer(c, true, listener))
                .setNegativeButton("Decline", (d, w) -> answer(c, false, listener))
                .setOnDismissListener(d -> BaseAdManager.eulaShowing = false)
                .show();
    }

    private static void answer(Context c, boolean accepted, AdListener listener) {
        BaseAdManager.setEulaAnswer(c, accepted);
        if (!accepted) {
            listener.onAdError("EULA declined");
        }
    }
}
