// Stand-in for the ad service's overlay, which is not rebuilt: it shows no ads and only lets the code run.
package add.xnos;

public final class _XnosOverlayView {
	private _XnosOverlayView() {
	}

	public static void setScene(int scene) {
	}
}
