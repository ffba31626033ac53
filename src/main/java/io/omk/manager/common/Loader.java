/*
 * Lazily builds one shared instance, whose construction calls the shared accessors of ViewService,
 * Device and DataService.
 */
package io.omk.manager.common;

public class Loader {
	private static Loader _loader = null;
	private boolean loaded = false;

	private Loader() {
		if (!loaded) {
			ViewService.shared();
			Device.shared();
			DataService.shared();
			loaded = true;
		}
	}

	public static Loader shared() {
		if (_loader == null) {
			_loader = new Loader();
		}
		return _loader;
	}
}
