package unnamed;

public interface ProfileListener extends AuthListener {

	void onProfile(PlayerProfile profile);
}
