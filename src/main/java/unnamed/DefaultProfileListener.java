package unnamed;

// default listener that stores the received profile
final class DefaultProfileListener implements ProfileListener {
	public final void onProfile(PlayerProfile profile) {
		if(profile != null) UserSession.setCountry(profile);
	}

	public final void onOperationStarted(Class nodeClass) {} 

	public final void onOperationCancelled(Class nodeClass, boolean flag) {}
}
