package unnamed;

final class NoOpListener implements ActionListener, MarkerListener, EmptyListener,
		NoopListener, CompletionMarker {

	public NoOpListener() {
	}

	public final void onClassLoadedFlag(Class clazz, boolean b) {
	}

	public final void onClassLoaded(Class clazz) {
	}

}
