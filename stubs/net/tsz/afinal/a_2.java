// Stands in for afinal's image loader as some callers type it (net.tsz.afinal.a_2 in the app's shrunk calls;
// afinal is not served). FinalBitmap implements it.
package net.tsz.afinal;

import android.graphics.Bitmap;
import android.view.View;

public interface a_2 {
	/** Resumes loading (onResume). */
	void a();

	/** Pauses loading (onPause). */
	void b();

	/** Loads the image at uri into the view, showing loadingBitmap meanwhile and failedBitmap on failure. */
	void display(View view, String uri, Bitmap loadingBitmap, Bitmap failedBitmap);

	/** Same as display. */
	void a(View view, String uri, Bitmap loadingBitmap, Bitmap failedBitmap);
}
