// Stands in for afinal's bitmap display config (net.tsz.afinal.b.a.e in the app's shrunk calls; afinal is not
// served): own code written from its callers. It tells a displayer how to show a loaded bitmap.
package net.tsz.afinal.b.a;

public class e {
	/** Show the bitmap with the animation resource of c(). */
	public static final int ANIMATION_USER_DEFINED = 0;
	/** Fade the bitmap in. */
	public static final int ANIMATION_FADE_IN = 1;

	private final int animationId;
	private final int animationType;

	public e(int animationId, int animationType) {
		this.animationId = animationId;
		this.animationType = animationType;
	}

	/** Animation resource to show the bitmap with, for ANIMATION_USER_DEFINED. */
	public int c() {
		return animationId;
	}

	/** How the bitmap is shown: ANIMATION_USER_DEFINED or ANIMATION_FADE_IN. */
	public int d() {
		return animationType;
	}
}
