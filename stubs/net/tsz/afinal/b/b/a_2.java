// Stands in for afinal's bitmap displayer (net.tsz.afinal.b.b.a_2 in the app's shrunk calls; afinal is not
// served): own code written from its callers: the type SplashImageLoadCallback implements.
package net.tsz.afinal.b.b;

import android.graphics.Bitmap;
import android.view.View;

import net.tsz.afinal.b.a.e;

public interface a_2 {
	/** Shows the failed-image bitmap after a load failed. */
	void a(View view, Bitmap failedBitmap);

	/** Shows a loaded bitmap as the config says. */
	void a(View view, Bitmap bitmap, e config);
}
